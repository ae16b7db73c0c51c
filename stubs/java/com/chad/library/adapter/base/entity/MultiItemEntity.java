// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): small working replacement written from this app's calls.
package com.chad.library.adapter.base.entity;

/**
 * A row that tells a multi-type adapter which of its registered layouts it uses.
 */
public interface MultiItemEntity {
    int getItemType();
}
