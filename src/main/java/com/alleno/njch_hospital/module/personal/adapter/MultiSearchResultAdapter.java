/*
 * Binds search results to the row layout that ContactMultiAdapter uses. Each MultiSearchResult
 * wraps a department, doctor, workbench function, group or recent IM session. The wrapper supplies
 * the header text and the payload, and convert picks a binding by payload type. Functions, groups
 * and sessions get a fixed kind label on the secondary line. Session avatars come from getAvatar,
 * and department check state is kept on the ContactDept and reported through a
 * ContactMultiAdapter.OnItemCheckListener. The SectionIndexer methods look through the wrapper via
 * payloadAt.
 */
package com.alleno.njch_hospital.module.personal.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.function.model.FuncItem;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.module.personal.model.MultiSearchResult;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.IMManagerUtils;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.RongGenerate;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * @description 多类型搜索结果adapter
 */
public class MultiSearchResultAdapter extends AbsXrvAdapter<MultiSearchResult> implements SectionIndexer {

    /**
     * Typed with ContactMultiAdapter's interface, so one listener object can serve both adapters.
     */
    private ContactMultiAdapter.OnItemCheckListener onItemCheckListener;
    private boolean isSelect;
    private boolean isShowOnlineStatus;

    public MultiSearchResultAdapter(List<MultiSearchResult> datas, boolean isSelect, boolean isShowOnlineStatus) {
        super(R.layout.item_contact_multi_dept, datas);
        this.isSelect = isSelect;
        this.isShowOnlineStatus = isShowOnlineStatus;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, MultiSearchResult item) {
        Object object = item.getObject();
        String indexTag = item.getIndexTag();
        // Headers come from the wrapper's indexTag rather than from department letters, so
        // grouping is decided by whoever builds the list.
        if (!TextUtils.isEmpty(indexTag)) {
            baseViewHolder.setVisible(R.id.tv_index, true);
            baseViewHolder.setText(R.id.tv_index, indexTag);
        } else {
            baseViewHolder.setVisible(R.id.tv_index, false);
        }
        // Hidden up front for every payload type; only the department branch can show it again, so
        // other rows never keep a recycled toggle.
        baseViewHolder.getView(R.id.rbt_select).setVisibility(View.GONE);
        if (object instanceof ContactDept) {
            final ContactDept childItem = (ContactDept) object;
            baseViewHolder.setVisible(R.id.tv_dept_name, false);
            baseViewHolder.setImageResource(R.id.iv_header, R.drawable.ic_contact_dept);
            baseViewHolder.setText(R.id.tv_contact_dept, childItem.getDept_name());
            baseViewHolder.addOnClickListener(R.id.iv_contact_dept_member);

            ImageView rbtSelect = baseViewHolder.getView(R.id.rbt_select);
            // Same view as above, shown again only in select mode.
            rbtSelect.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            if (isSelect) {
                rbtSelect.setSelected(childItem.isChecked());
            }
            // Replaced on each bind so the closure refers to this row's ContactDept; it flips that
            // flag, reports the new value and rebinds the row.
            rbtSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean isCheck = childItem.isChecked();
                    childItem.setChecked(!isCheck);
                    if (onItemCheckListener != null) {
                        onItemCheckListener.onItemCheck(childItem, !isCheck);
                    }
                    notifyItemChanged(baseViewHolder.getLayoutPosition());
                }
            });

            // Departments never show the online badge.
            baseViewHolder.setVisible(R.id.tv_online_state, false);
        } else if (object instanceof ContactDoctor) {
            ContactDoctor doctor = (ContactDoctor) object;
            baseViewHolder.setVisible(R.id.tv_dept_name, true);
            // Title format is name followed by the employee id in parentheses.
            baseViewHolder.setText(R.id.tv_contact_dept, doctor.getName() + "(" + doctor.getEmployee_id() + ")");
            baseViewHolder.setText(R.id.tv_dept_name, doctor.getDept_name());

            ImageView ivAvatar = baseViewHolder.getView(R.id.iv_header);
            // Passes both the doctor's bitmap and a default avatar built from name and gender.
            ImageUtils.setRoundView(ivAvatar.getContext(), ivAvatar, doctor.getBitmapAvatar(), RongGenerate.generateDefaultAvatar(doctor.getName(), doctor.getGender()));

            if (isShowOnlineStatus) {
                baseViewHolder.setVisible(R.id.tv_online_state, true);
                TextView tvOnline = baseViewHolder.getView(R.id.tv_online_state);
                // Status 0 gives the blue "online" badge; any other value gives the grey "offline"
                // badge.
                if (doctor.getOnline_status() == 0) {
                    tvOnline.setText("在线");
                    tvOnline.setTextColor(Color.parseColor("#ffffff"));
                    tvOnline.setBackgroundColor(Color.parseColor("#5E7FF6"));
                } else {
                    tvOnline.setText("离线");
                    tvOnline.setTextColor(Color.parseColor("#B5B5B5"));
                    tvOnline.setBackgroundColor(Color.parseColor("#DADADA"));
                }
            } else {
                baseViewHolder.setVisible(R.id.tv_online_state, false);
            }

        } else if (object instanceof FuncItem) {
            // Function rows use the fixed "workbench" label and pass the item's icon to
            // setRoundView.
            FuncItem funcItem = (FuncItem) object;
            baseViewHolder.setVisible(R.id.tv_dept_name, true);
            baseViewHolder.setText(R.id.tv_contact_dept, funcItem.getName());
            baseViewHolder.setText(R.id.tv_dept_name, "工作台");
            ImageView ivAvatar = baseViewHolder.getView(R.id.iv_header);
            ImageUtils.setRoundView(ivAvatar.getContext(), ivAvatar, funcItem.getIcon());
            baseViewHolder.setVisible(R.id.tv_online_state, false);
        } else if (object instanceof Group) {
            Group group = (Group) object;
            baseViewHolder.setVisible(R.id.tv_dept_name, true);
            baseViewHolder.setText(R.id.tv_contact_dept, group.getName());
            baseViewHolder.setText(R.id.tv_dept_name, "群组");
            ImageView ivAvatar = baseViewHolder.getView(R.id.iv_header);
            // Group rows always use the bundled group header image.
            ImageUtils.setRoundView(ivAvatar.getContext(), ivAvatar, R.mipmap.ic_group_item_header);
            baseViewHolder.setVisible(R.id.tv_online_state, false);
        } else if (object instanceof RecentContact) {
            RecentContact recentContact = (RecentContact) object;
            baseViewHolder.setVisible(R.id.tv_dept_name, true);
            // Session rows take their title from IMManagerUtils and their avatar from getAvatar.
            baseViewHolder.setText(R.id.tv_contact_dept, IMManagerUtils.getContentTitle(recentContact));
            baseViewHolder.setText(R.id.tv_dept_name, "会话");
            ImageView ivAvatar = baseViewHolder.getView(R.id.iv_header);
            ImageUtils.setRoundView(ivAvatar.getContext(), ivAvatar, getAvatar(recentContact));
            baseViewHolder.setVisible(R.id.tv_online_state, false);
        }
    }


    /**
     * One-to-one sessions return whatever HeadImageView.getBuddyAvatar gives for the contact id.
     * Other session types return the team's icon string, or the group mipmap resource id when the
     * team is unknown or has no icon. The return type is Object so setRoundView gets either form.
     * A HeadImageView is created on each call only for its lookup.
     */
    protected Object getAvatar(RecentContact recent) {
        HeadImageView imageView = new HeadImageView(mContext);
        if (recent.getSessionType() == SessionTypeEnum.P2P) {
            return imageView.getBuddyAvatar(recent.getContactId());
        } else {
            Object avatarObj = R.mipmap.ic_group_item_header;
            // A null team from the provider leaves the default resource in place.
            Team team = NimUIKit.getTeamProvider().getTeamById(recent.getContactId());
            if (team != null && !TextUtils.isEmpty(team.getIcon())) {
                avatarObj = team.getIcon();
            }
            return avatarObj;
        }
    }


    @Override
    public Object[] getSections() {
        // Returns an empty array; lookups go through character codes instead.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans the wrapped payloads in order and returns the first department whose uppercased
        // letter starts with the given code, or -1. convert does not call it, because headers come
        // from indexTag.
        for (int i = 0; i < getItemCount(); i++) {
            Object dept = payloadAt(i);
            if (dept instanceof ContactDept) {
                String sortStr = ((ContactDept) dept).getLetter().toUpperCase();
                char firstChar = sortStr.charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        Object dept = payloadAt(position);
        // Returns the letter's first character code for a department, or -1 for any other payload.
        return dept instanceof ContactDept ? ((ContactDept) dept).getLetter().charAt(0) : -1;
    }

    /**
     * A null wrapper yields null, which fails the instanceof checks so the callers return -1.
     */
    private Object payloadAt(int position) {
        MultiSearchResult result = getItem(position);
        return result != null ? result.getObject() : null;
    }

    public void setOnItemCheckListener(ContactMultiAdapter.OnItemCheckListener onItemCheckListener) {
        // Read at click time, so setting it later still affects rows that are already bound.
        this.onItemCheckListener = onItemCheckListener;
    }

    public interface OnItemCheckListener {
        void onItemCheck(ContactDept item, boolean isCheck);
    }

}
