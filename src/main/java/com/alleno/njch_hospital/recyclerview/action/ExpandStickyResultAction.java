package com.alleno.njch_hospital.recyclerview.action;

/**
 * Told by ExpandStickyRecyclerView which group the pinned header now stands for, and whether that
 * group is expanded or collapsed, so the caller can redraw the header.
 */
public interface ExpandStickyResultAction<T> {

    void collapse(T data);

    void expand(T data);
}
