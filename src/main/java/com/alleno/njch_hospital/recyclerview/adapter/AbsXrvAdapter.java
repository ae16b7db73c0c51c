package com.alleno.njch_hospital.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for lists shown in an XRecyclerView. XRecyclerView puts its refresh header and header
 * views in front of this adapter's rows, so positions seen by the list (getAdapterPosition of a
 * holder) are ahead of the data index by getHeaderLayoutCount(), and the list passes row change
 * notices on unshifted: notify list positions. Item clicks are reported with the data index;
 * expand/collapse take list positions, like BaseQuickAdapter's.
 * The rows are the given list itself: change it in place, then notify.
 */
public abstract class AbsXrvAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> datas;
    private final int mLayoutResId;
    private XRecyclerView xRecyclerView;
    /**
     * Rows the list shows before this adapter's first row, as seen when binding.
     */
    private int headerCount;
    private OnItemClickListener onItemClickListener;

    public AbsXrvAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.datas = data == null ? new ArrayList<T>() : data;
    }

    protected AbsXrvAdapter(List<T> data) {
        this(0, data);
    }

    /**
     * Binds one row.
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    /**
     * Layout used for rows of the given view type.
     */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        final BaseViewHolder holder = new BaseViewHolder(itemView);
        // Set here so a listener that convert() puts on itemView replaces this one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener == null) {
                    return;
                }
                int position = holder.getLayoutPosition() - headerCount;
                if (position >= 0 && position < datas.size()) {
                    onItemClickListener.onItemClick(AbsXrvAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder's list position minus the data index is the number of rows in front.
        int layoutPosition = holder.getLayoutPosition();
        if (layoutPosition >= position) {
            headerCount = layoutPosition - position;
        }
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * @return the row at the data index, or null when out of range
     */
    public T getItem(int position) {
        if (position >= 0 && position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }

    /**
     * Shows this list (kept, not copied) instead of the current one; callers notify afterwards.
     */
    public void setDatas(List<T> data) {
        this.datas = data == null ? new ArrayList<T>() : data;
    }

    /**
     * The XRecyclerView this adapter is shown in.
     */
    public void setXRecyclerView(XRecyclerView xRecyclerView) {
        this.xRecyclerView = xRecyclerView;
    }

    /**
     * @return rows the list shows in front of this adapter's rows (refresh header, header views);
     * 0 when the adapter is not in an XRecyclerView
     */
    public int getHeaderLayoutCount() {
        return xRecyclerView == null ? 0 : headerCount;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Opens the group at the list position: its sub items (and those of sub groups already
     * marked expanded) are inserted after it.
     *
     * @return number of rows inserted
     */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        int index = position - getHeaderLayoutCount();
        AbstractExpandableItem expandable = getExpandableItem(index);
        if (expandable == null) {
            return 0;
        }
        int count = 0;
        if (!expandable.isExpanded()) {
            List<T> subItems = expandable.getSubItems();
            if (subItems != null && !subItems.isEmpty()) {
                datas.addAll(index + 1, subItems);
                count = subItems.size() + expandSubGroups(index + 1, subItems);
            }
            expandable.setExpanded(true);
        }
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeInserted(position + 1, count);
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private int expandSubGroups(int index, List<T> items) {
        int count = 0;
        int pos = index + items.size() - 1;
        for (int i = items.size() - 1; i >= 0; i--, pos--) {
            T item = items.get(i);
            if (item instanceof AbstractExpandableItem) {
                AbstractExpandableItem group = (AbstractExpandableItem) item;
                List<T> subItems = group.getSubItems();
                if (group.isExpanded() && subItems != null && !subItems.isEmpty()) {
                    datas.addAll(pos + 1, subItems);
                    count += subItems.size() + expandSubGroups(pos + 1, subItems);
                }
            }
        }
        return count;
    }

    /**
     * Closes the group at the list position, removing all rows below it that belong to it.
     *
     * @return number of rows removed
     */
    public int collapse(int position) {
        int index = position - getHeaderLayoutCount();
        AbstractExpandableItem expandable = getExpandableItem(index);
        if (expandable == null) {
            return 0;
        }
        int count = removeSubItems(index);
        expandable.setExpanded(false);
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private int removeSubItems(int index) {
        AbstractExpandableItem expandable = getExpandableItem(index);
        if (expandable == null || !expandable.isExpanded()) {
            return 0;
        }
        List<T> subItems = expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        int count = 0;
        for (int i = subItems.size() - 1; i >= 0; i--) {
            T sub = subItems.get(i);
            int subIndex = indexAfter(index, sub);
            if (subIndex < 0) {
                continue;
            }
            if (sub instanceof AbstractExpandableItem) {
                count += removeSubItems(subIndex);
            }
            datas.remove(subIndex);
            count++;
        }
        return count;
    }

    private int indexAfter(int index, T item) {
        for (int i = index + 1; i < datas.size(); i++) {
            if (datas.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    private AbstractExpandableItem getExpandableItem(int index) {
        T item = getItem(index);
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem) item : null;
    }

    /**
     * @return data index of the group the row belongs to (the row itself for a top level group),
     * or -1
     */
    public int getParentPosition(T item) {
        int position = datas.indexOf(item);
        if (position < 0) {
            return -1;
        }
        int level = item instanceof AbstractExpandableItem
                ? ((AbstractExpandableItem) item).getLevel() : Integer.MAX_VALUE;
        if (level == 0) {
            return position;
        } else if (level < 0) {
            return -1;
        }
        for (int i = position; i >= 0; i--) {
            T temp = datas.get(i);
            if (temp instanceof AbstractExpandableItem) {
                int tempLevel = ((AbstractExpandableItem) temp).getLevel();
                if (tempLevel >= 0 && tempLevel < level) {
                    return i;
                }
            }
        }
        return -1;
    }

    public interface OnItemClickListener {
        /**
         * @param position data index of the clicked row
         */
        void onItemClick(AbsXrvAdapter adapter, View view, int position);
    }
}
