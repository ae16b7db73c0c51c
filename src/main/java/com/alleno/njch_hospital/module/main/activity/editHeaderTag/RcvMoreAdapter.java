/*
 * Binds the lower grid of channels that are not yet chosen to the activity's mListMore, which it
 * holds by reference. It uses the same tile layout as RcvEditAdapter but shows an add icon.
 * Tapping anywhere on a tile passes its position and bean to OnClickSwitchListener, and the
 * activity then moves the bean into the chosen list. This grid has no drag support.
 */
package com.alleno.njch_hospital.module.main.activity.editHeaderTag;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.netease.nim.uikit.business.model.SectionBean;

import java.util.List;

public class RcvMoreAdapter extends RecyclerView.Adapter<RcvMoreAdapter.ItemViewHolder> {
    private List<SectionBean> mList;
    private OnClickSwitchListener mOnClickSwitchListener;

    public RcvMoreAdapter(List<SectionBean> list) {
        mList = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_header_tag, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.text.setText(mList.get(position).getName());
        holder.iv_right_top_corner.setImageResource(R.mipmap.ic_corner_add);

        // The position captured here stays correct only because the activity calls
        // notifyDataSetChanged after each move. The listener must be set before the first tap.
        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickSwitchListener.onClick(position, mList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty grid.
        return mList == null ? 0 : mList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private RelativeLayout rl_root;
        private ImageView iv_right_top_corner;

        ItemViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.item_list_text_textView);
            rl_root = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            iv_right_top_corner = (ImageView) itemView.findViewById(R.id.iv_right_top_corner);
        }
    }

    public void setOnClickSwitchListener(OnClickSwitchListener onClickSwitchListener) {
        this.mOnClickSwitchListener = onClickSwitchListener;
    }

    public interface OnClickSwitchListener {
        void onClick(int position, SectionBean bean);
    }
}
