// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): small working replacement written from this app's calls.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A parent row with its own child rows; the adapter inserts the children below it when it is
 * expanded and takes them out again when it is collapsed.
 */
public abstract class AbstractExpandableItem<T> {
    private boolean mExpandable = false;
    private List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void setSubItems(List<T> list) {
        mSubItems = list;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    /**
     * Depth of this row in the tree, 0 for the top.
     */
    public abstract int getLevel();
}
