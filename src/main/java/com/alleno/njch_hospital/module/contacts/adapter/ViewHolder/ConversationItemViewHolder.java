/*
 * Binds each chat Conversation to a contact row, filling in its name and avatar from the local
 * database. Group chats are looked up in the group table by target id, and private chats are
 * looked up as a doctor by user name. The constructor's list is only used to decide which row
 * carries the section label. Clicks are passed, with the bound Conversation, to whatever listener
 * is set when the click happens.
 */
package com.alleno.njch_hospital.module.contacts.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.message.model.Group;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.RongGenerate;

import io.rong.imlib.model.Conversation;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class ConversationItemViewHolder extends ItemViewBinder<Conversation, ConversationItemViewHolder.ItemHolder> {
    /**
     * Read inside each click rather than at bind time, so a listener set after rows are bound
     * still receives their clicks; while it is null, clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * May be null, and then no row shows the section label.
     */
    private List<Conversation> conversations;

    public ConversationItemViewHolder(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    protected ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_contact_dept, null);
        return new ItemHolder(view);
    }

    @Override
    protected void onBindViewHolder(ItemHolder itemHolder, Conversation conversation) {
        // For GROUP this is used as the group's primary key; for PRIVATE it is used as the
        // doctor's user name.
        String id = conversation.getTargetId();
        String title = "";
        Object avatar = null;
        String defaultAvatar = null;
        // Any other conversation type leaves the title empty, the avatar null and no default
        // avatar, so the row shows blank text and the two-argument avatar call gets null.
        if (Conversation.ConversationType.GROUP.equals(conversation.getConversationType())) {
            Group group = DbUtils.getInstance().getDaoSession().getGroupDao().load(id);
            if (group != null) {
                title = group.getName();
                avatar = group.getAvatar();
            }
        } else if (Conversation.ConversationType.PRIVATE.equals(conversation.getConversationType())) {
            // The title joins the doctor's name and department name with one space, for example a
            // name and a department produce "name dept".
            ContactDoctor contactDoctor = DbUtils.getInstance().getDoctorByUserName(id);
            if (contactDoctor != null) {
                title = contactDoctor.getName() + " " + contactDoctor.getDept_name();
                avatar = contactDoctor.getBitmapAvatar();
                // Only private chats with a known doctor get a fallback avatar built from name and
                // gender; that is why the four-argument image call below is chosen only in this
                // case.
                defaultAvatar = RongGenerate.generateDefaultAvatar(contactDoctor.getName(), contactDoctor.getGender());
            }
        }
        itemHolder.tvName.setText(title);
        if (defaultAvatar != null) {
            ImageUtils.setRoundView(itemHolder.itemView.getContext(), itemHolder.ivHeader, avatar, defaultAvatar);
        } else {
            ImageUtils.setRoundView(itemHolder.itemView.getContext(), itemHolder.ivHeader, avatar);
        }

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, conversation);
                }
            }
        });
        // indexOf compares with equals and returns the first match, so only the item found at
        // index 0 gets the label. An item missing from the list gives -1 and stays hidden. GONE is
        // set explicitly because recycled rows may still show the label from an earlier bind.
        if (conversations != null && conversations.indexOf(conversation) == 0) {
            itemHolder.tvIndex.setVisibility(View.VISIBLE);
            itemHolder.tvIndex.setText("最近聊天");
        } else {
            itemHolder.tvIndex.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the three views looked up once per inflated row, so binding does not search the layout
     * again.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView ivHeader;
        TextView tvName;
        TextView tvIndex;

        public ItemHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_contact_dept);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvIndex = itemView.findViewById(R.id.tv_index);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback for a row click, given the clicked view and the conversation bound to that row.
     */
    public interface OnItemClickListener {
        public void onClick(View view, Conversation conversation);
    }
}
