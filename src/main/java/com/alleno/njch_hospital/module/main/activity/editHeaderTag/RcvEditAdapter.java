/*
 * Binds the chosen-channel grid to the activity's list, which it holds by reference, so moves and
 * removals here change that list directly. The corner icon on each tile reports a removal through
 * OnClickSwitchListener, and pressing a tile asks the OnStartDragListener to start a drag. During
 * a drag, the item touch callback calls onItemMove. When the drag ends, the view holder's
 * onItemClear calls onEndDrag so the activity can rebind the grid.
 */
package com.alleno.njch_hospital.module.main.activity.editHeaderTag;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.main.activity.editHeaderTag.recyclerviewHelper.IItemTouchHelperAdapter;
import com.alleno.njch_hospital.module.main.activity.editHeaderTag.recyclerviewHelper.IItemTouchHelperViewHolder;
import com.alleno.njch_hospital.module.main.activity.editHeaderTag.recyclerviewHelper.OnStartDragListener;
import com.netease.nim.uikit.business.model.SectionBean;

import java.util.Collections;
import java.util.List;

public class RcvEditAdapter extends RecyclerView.Adapter<RcvEditAdapter.ItemViewHolder> implements IItemTouchHelperAdapter {

    private List<SectionBean> mList;
    /**
     * The activity supplies this listener; it starts drags and is told when they end.
     */
    private final OnStartDragListener mDragListener;
    private OnClickSwitchListener mOnClickSwitchListener;

    public RcvEditAdapter(List<SectionBean> list, OnStartDragListener dragListener) {
        mList = list;
        mDragListener = dragListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_header_tag, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final SectionBean item = mList.get(position);
        holder.text.setText(item.getName());
        holder.iv_right_top_corner.setImageResource(R.mipmap.ic_corner_delete);
        holder.iv_right_top_corner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. setOnClickSwitchListener must have been
                // called before any icon is tapped.
                mOnClickSwitchListener.onClick(position, item);
            }
        });
        holder.rl_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the tile, so the tile itself never
                // receives a click and a drag starts as soon as it is pressed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDragListener.onStartDrag(holder);
                }
                return true;
            }
        });

        // Tiles whose alias is "yhgzz" hide the delete icon, so they cannot be removed by tapping.
        // The else branch restores the icon because recycled holders may have been hidden before.
        if (TextUtils.equals(item.getAlias(), "yhgzz")){
            holder.iv_right_top_corner.setVisibility(View.GONE);
        }else {
            holder.iv_right_top_corner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty grid.
        return mList == null ? 0 : mList.size();
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The item moves by adjacent swaps so that every tile in between shifts by one. For
        // example, moving from 0 to 2 turns [A,B,C] into [B,A,C] and then [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes the item from the activity's shared list, not from a copy.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnClickSwitchListener(OnClickSwitchListener onClickSwitchListener) {
        this.mOnClickSwitchListener = onClickSwitchListener;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements IItemTouchHelperViewHolder {
        private TextView text;
        private RelativeLayout rl_root;
        private ImageView iv_right_top_corner;

        ItemViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.item_list_text_textView);
            rl_root = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            iv_right_top_corner = (ImageView) itemView.findViewById(R.id.iv_right_top_corner);
        }

        @Override
        public void onItemSelected() {
            itemView.setTranslationZ(10);
        }

        @Override
        public void onItemClear() {
            // The activity is notified before the tile is lowered again.
            mDragListener.onEndDrag();
            itemView.setTranslationZ(0);
        }
    }

    public interface OnClickSwitchListener {
        void onClick(int position, SectionBean bean);
    }
}
