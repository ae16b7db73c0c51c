/*
 * Binds a mixed list in which each element is a ContactDept or a ContactDoctor, both sharing one
 * row layout. convert picks a branch by runtime type, and each branch sets or hides every shared
 * view, because a recycled row may last have shown the other type. Department rows get an index
 * header from getPositionForSection, which looks only at department rows, so doctors never start a
 * section. In both branches a check-button tap flips the item's checked flag, tells the optional
 * listener and rebinds the row. Doctor rows can also show an online label.
 */
package com.alleno.njch_hospital.module.contacts.adapter;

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
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.RongGenerate;

import java.util.List;

public class ContactMultiDeptAdapter extends AbsXrvAdapter<Object> implements SectionIndexer {

    public interface OnItemCheckListener {
        void onItemCheck(Object item, boolean isCheck);
    }

    /**
     * Both flags are fixed at construction: isSelect shows the check buttons, and
     * isShowOnlineStatus shows the doctor online labels.
     */
    private boolean isSelect;
    private boolean isShowOnlineStatus;

    private OnItemCheckListener onItemCheckListener;

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    /**
     * The list is typed Object. Elements that are neither ContactDept nor ContactDoctor get no
     * binding in convert.
     */
    public ContactMultiDeptAdapter(List<Object> data, boolean isSelect, boolean isShowOnlineStatus) {
        super(R.layout.item_contact_multi_dept, data);
        this.isSelect = isSelect;
        this.isShowOnlineStatus = isShowOnlineStatus;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Object obj) {
        if (obj instanceof ContactDept) {
            final ContactDept item = (ContactDept) obj;
            // The department-name line belongs to doctor rows. It is hidden here and shown again
            // in the doctor branch.
            helper.setVisible(R.id.tv_dept_name, false);
            // A fixed department icon replaces any avatar left in iv_header by a recycled doctor
            // row.
            helper.setImageResource(R.id.iv_header, R.drawable.ic_contact_dept);
            helper.setText(R.id.tv_contact_dept, item.getDept_name());
            helper.addOnClickListener(R.id.iv_contact_dept_member);

            ImageView rbtSelect = helper.getView(R.id.rbt_select);
            rbtSelect.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            if (isSelect) {
                rbtSelect.setSelected(item.isChecked());
            }
            // Rebound each time so the toggle acts on this department. It passes the flipped value
            // to the listener, then rebinds the row to redraw the selected state.
            rbtSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = item.isChecked();
                    item.setChecked(!isChecked);

                    if (onItemCheckListener != null) {
                        onItemCheckListener.onItemCheck(item, !isChecked);
                    }
                    notifyItemChanged(helper.getLayoutPosition());
                }
            });

            // Show the index letter only on the first department of its section
            if (TextUtils.isEmpty(item.getLetter())) {
                helper.setVisible(R.id.tv_index, false);
            } else {
                // Example with list [doctor, dept "c", dept "C"]: the call gets 67 and skips index
                // 0 as a doctor. Index 1 then matches, so only the department at index 1 shows
                // header "c".
                int section = getPositionForSection(item.getLetter().toUpperCase().charAt(0));
                if (datas.indexOf(item) == section) {
                    helper.setVisible(R.id.tv_index, true);
                    helper.setText(R.id.tv_index, String.valueOf(item.getLetter().charAt(0)));
                } else {
                    helper.setVisible(R.id.tv_index, false);
                }
            }
            // Department rows never show online status.
            helper.setVisible(R.id.tv_online_state, false);
        } else if (obj instanceof ContactDoctor) {
            // Doctors never carry an index header, so it is hidden in case this row last showed
            // one.
            helper.setVisible(R.id.tv_index, false);
            final ContactDoctor item = (ContactDoctor) obj;
            helper.setVisible(R.id.tv_dept_name, true);
            String employee_id = item.getEmployee_id();
            // The employee id is appended to the name in the same text view, e.g. the name
            // followed by "(1024)". An empty id adds nothing.
            if (TextUtils.isEmpty(employee_id)) {
                employee_id = "";
            } else {
                employee_id = "(" + employee_id + ")";
            }
            helper.setText(R.id.tv_contact_dept, item.getName() + employee_id);
            helper.setText(R.id.tv_dept_name, item.getDept_name());
            ImageView ivAvatar = helper.getView(R.id.iv_header);
            ImageView rbtSelect = helper.getView(R.id.rbt_select);
            rbtSelect.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            if (isSelect) {
                rbtSelect.setSelected(item.isChecked());
            }
            // Same toggle as for departments, but the listener receives the ContactDoctor.
            rbtSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = item.isChecked();
                    item.setChecked(!isChecked);

                    if (onItemCheckListener != null) {
                        onItemCheckListener.onItemCheck(item, !isChecked);
                    }
                    notifyItemChanged(helper.getLayoutPosition());
                }
            });
            // The avatar counts as set only when it is non-null and its string form is non-empty.
            // Otherwise a default is generated from name and gender.
            Object avatar = item.getBitmapAvatar();
            if (avatar != null && !TextUtils.isEmpty(String.valueOf(avatar))) {
                ImageUtils.setRoundView(ivAvatar.getContext(), ivAvatar, avatar);
            } else {
                // Fall back to a generated avatar when none is set
                ImageUtils.setRoundView(ivAvatar.getContext(), ivAvatar, avatar, RongGenerate.generateDefaultAvatar(item.getName(), item.getGender()));
            }

            if (isShowOnlineStatus) {
                helper.setVisible(R.id.tv_online_state, true);
                TextView tvOnlineState = helper.getView(R.id.tv_online_state);
                // Status 0 shows the online label "在线" in white on blue. Any other value,
                // including unknown ones, shows the offline label "离线" in grey.
                if (item.getOnline_status() == 0) {
                    tvOnlineState.setText("在线");
                    tvOnlineState.setTextColor(Color.parseColor("#ffffff"));
                    tvOnlineState.setBackgroundColor(Color.parseColor("#5E7FF6"));
                } else {
                    tvOnlineState.setText("离线");
                    tvOnlineState.setTextColor(Color.parseColor("#B5B5B5"));
                    tvOnlineState.setBackgroundColor(Color.parseColor("#DADADA"));
                }
            } else {
                helper.setVisible(R.id.tv_online_state, false);
            }
        }
    }

    /**
     * Get the position for section
     */
    @Override
    public int getPositionForSection(int i) {
        for (int index = 0; index < getItemCount(); index++) {
            Object obj = getItem(index);
            // Doctor rows are skipped, so a section always starts at a department row. Returns -1
            // when no department letter matches i.
            if (obj instanceof ContactDept) {
                ContactDept item = (ContactDept) getItem(index);
                if (item.getLetter().toUpperCase().charAt(0) == i) {
                    return index;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        Object obj = getItem(i);
        if (obj instanceof ContactDept) {
            ContactDept item = (ContactDept) obj;
            // Returns the raw, non-upper-cased first char code of a department's letter. Doctor
            // rows report -1.
            return item.getLetter().charAt(0);
        } else {
            return -1;
        }
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }
}
