// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): small working replacement written from this app's calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list: every row is inflated from one layout and bound in
 * convert(helper, item). An optional header block comes before the rows, and an empty view
 * takes the place of the whole list while the data is empty. Expandable rows
 * (AbstractExpandableItem) put their sub items into the list on expand and take them out on
 * collapse. Positions given to the click listeners are data positions (header not counted);
 * expand/collapse take adapter positions (header counted).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x00000111;
    private static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
    }

    /**
     * Adds a view to the header block above the rows.
     */
    public void addHeaderView(View header) {
        boolean first = mHeaderLayout == null || mHeaderLayout.getChildCount() == 0;
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (first) {
            notifyItemInserted(0);
        }
    }

    /**
     * The view shown instead of the rows while the data is empty.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mEmptyLayout.addView(emptyView);
    }

    /**
     * 1 while the header block holds at least one view, else 0.
     */
    private int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showsEmptyView() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        return getDefItemViewType(position - getHeaderLayoutCount());
    }

    /**
     * View type of the row at a data position; one type unless a subclass has several.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /**
     * Layout of a row view type; one layout unless a subclass has several.
     */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    /**
     * Makes the holder for a row view; the txutils copy overrides it for its own holder type.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW) {
            detach(mHeaderLayout);
            return createBaseViewHolder(mHeaderLayout);
        }
        if (viewType == EMPTY_VIEW) {
            detach(mEmptyLayout);
            return createBaseViewHolder(mEmptyLayout);
        }
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        final K holder = createBaseViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                if (mOnItemClickListener != null && position >= 0) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getLayoutPosition() - getHeaderLayoutCount();
                return mOnItemLongClickListener != null && position >= 0
                        && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == EMPTY_VIEW) {
            return;
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    // ---- expandable rows ----

    private AbstractExpandableItem expandableAt(int dataPosition) {
        T item = getItem(dataPosition);
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem) item : null;
    }

    /**
     * Puts the sub items of the expandable row at this adapter position below it and returns how
     * many were put in.
     */
    public int expand(int position) {
        return expand(position, true);
    }

    @SuppressWarnings("unchecked")
    private int expand(int position, boolean notify) {
        int dataPosition = position - getHeaderLayoutCount();
        AbstractExpandableItem expandable = expandableAt(dataPosition);
        if (expandable == null) {
            return 0;
        }
        List<T> subItems = expandable.getSubItems();
        if (expandable.isExpanded() || subItems == null || subItems.isEmpty()) {
            expandable.setExpanded(true);
            if (notify) {
                notifyItemChanged(position);
            }
            return 0;
        }
        mData.addAll(dataPosition + 1, subItems);
        expandable.setExpanded(true);
        if (notify) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, subItems.size());
        }
        return subItems.size();
    }

    /**
     * Expands the row at this adapter position and every expandable row below it down to its
     * next sibling. With init true the list is not notified (the caller redraws once at the end).
     */
    public int expandAll(int position, boolean init) {
        int dataPosition = position - getHeaderLayoutCount();
        T endItem = getItem(dataPosition + 1);
        if (expandableAt(dataPosition) == null) {
            return 0;
        }
        int count = expand(position, false);
        for (int i = dataPosition + 1; i < mData.size(); i++) {
            T item = mData.get(i);
            if (item == endItem) {
                break;
            }
            if (item instanceof AbstractExpandableItem) {
                count += expand(i + getHeaderLayoutCount(), false);
            }
        }
        if (!init) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, count);
        }
        return count;
    }

    /**
     * Takes the sub items (and their own open sub items) of the row at this adapter position out
     * of the list and returns how many rows went.
     */
    public int collapse(int position) {
        int dataPosition = position - getHeaderLayoutCount();
        AbstractExpandableItem expandable = expandableAt(dataPosition);
        if (expandable == null) {
            return 0;
        }
        int count = expandable.isExpanded() ? removeSubItems(expandable) : 0;
        expandable.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    private int removeSubItems(AbstractExpandableItem expandable) {
        List subItems = expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        int count = 0;
        for (Object sub : subItems) {
            int index = mData.indexOf(sub);
            if (index < 0) {
                continue;
            }
            if (sub instanceof AbstractExpandableItem && ((AbstractExpandableItem) sub).isExpanded()) {
                count += removeSubItems((AbstractExpandableItem) sub);
                ((AbstractExpandableItem) sub).setExpanded(false);
            }
            mData.remove(index);
            count++;
        }
        return count;
    }

    /**
     * Data position of the expandable row the item sits under, the item's own position when it
     * is expandable itself, or -1.
     */
    public int getParentPosition(T item) {
        int position = mData.indexOf(item);
        if (position == -1 || item instanceof AbstractExpandableItem) {
            return position;
        }
        for (int i = position - 1; i >= 0; i--) {
            T candidate = mData.get(i);
            if (candidate instanceof AbstractExpandableItem) {
                List subItems = ((AbstractExpandableItem) candidate).getSubItems();
                if (subItems != null && subItems.contains(item)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
