/*
 * Binds a fixed "群组" entry row with a group icon, ignoring the String item's value. Clicks go to
 * the optional listener, which receives only the view because the row carries no data.
 */
package com.alleno.njch_hospital.module.contacts.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;

import me.drakeet.multitype.ItemViewBinder;

public class GroupFinalViewHolder extends ItemViewBinder<String, GroupFinalViewHolder.ItemHolder> {
    private OnItemClickListener onItemClickListener;


    @Override
    protected ItemHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_contact_dept, null);
        return new ItemHolder(view);
    }

    /**
     * Every item binds the same way; the index label is made visible but given empty text rather
     * than hidden, unlike the department and conversation rows.
     */
    @Override
    protected void onBindViewHolder(final ItemHolder itemHolder, String dept) {
        itemHolder.tvName.setText("群组");
        ImageUtils.getInstance().setRoundView(itemHolder.itemView.getContext(), itemHolder.ivHeader, R.drawable.ic_group_tag);
        itemHolder.tvIndex.setVisibility(View.VISIBLE);
        itemHolder.tvIndex.setText("");
        // The listener is read at click time, so one set later still applies, and a null listener
        // turns clicks into no-ops.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v);
                }
            }
        });
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView ivHeader;
        TextView tvName;
        TextView tvIndex;

        public ItemHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_contact_dept);
            tvIndex = itemView.findViewById(R.id.tv_index);
            ivHeader = itemView.findViewById(R.id.iv_header);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Click callback with only the clicked view, since the row has no item data to pass on.
     */
    public interface OnItemClickListener {
        public void onClick(View view);
    }
}
