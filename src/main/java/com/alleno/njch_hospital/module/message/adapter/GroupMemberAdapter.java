/*
 * Shows a group's members in a RecyclerView with one extra trailing tile for adding members. Each
 * member tile binds the name and a round avatar, with a generated default avatar from name and
 * gender, and opens that member's contact page on tap. The trailing tile opens the department
 * contact picker. That only happens when the count stored with setSize is below 3000 and the
 * contact-load tag is false.
 */
package com.alleno.njch_hospital.module.message.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.activity.ContactDeptListActivity;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.utils.IMSPUtil;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.RongGenerate;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ViewHolder> {

    private List<ContactDoctor> datas;
    private Activity activity;
    private String groupId;
    /**
     * Member count used for the cap and passed to the picker. It stays 0 until setSize is called,
     * so the cap check passes by default.
     */
    private int size = 0;

    public GroupMemberAdapter(List<ContactDoctor> datas, Activity activity, String groupId) {
        this.datas = datas;
        this.activity = activity;
        this.groupId = groupId;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_group_member, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //最后一个加号特殊处理
        if (position == getItemCount() - 1) {
            holder.tvName.setText("");
            ImageUtils.getInstance().setRoundView(holder.ivAvatar.getContext(), holder.ivAvatar, R.drawable.ic_member_add);
        } else {
            ContactDoctor model = datas.get(position);
            holder.tvName.setText(model.getName());
            ImageUtils.setRoundView(holder.ivAvatar.getContext(), holder.ivAvatar, model.getBitmapAvatar(), RongGenerate.generateDefaultAvatar(model.getName(), model.getGender()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. Any index below the final slot maps to
                // a member in datas.
                if (position < getItemCount() - 1) {
                    ContactInfoActivity.start(activity, datas.get(position));
                } else {
                    // Example: a size of 2999 still opens the picker, while 3000 or more stops
                    // with a limit toast.
                    if (size >= 3000) {
                        Toast.makeText(holder.itemView.getContext(), "群人数已达上限，无法添加", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (IMSPUtil.getContactLoadTag(holder.itemView.getContext())) {
                        Toast.makeText(holder.itemView.getContext(), "通讯录尚未加载完成，请稍后", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The picker receives one string joining group id and count, e.g. group "g7"
                    // with 12 members gives "g7,12".
                    ContactDeptListActivity.start(activity, groupId + "," + size);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the add tile.
        if (datas == null) {
            return 0;
        }
        // The extra slot is the add tile. For example, 3 members give 4 items: positions 0 to 2
        // are members and 3 is the add tile.
        return datas.size() + 1;
    }

    public int getSize() {
        return size;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public GroupMemberAdapter setSize(int size) {
        this.size = size;
        return this;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }
}
