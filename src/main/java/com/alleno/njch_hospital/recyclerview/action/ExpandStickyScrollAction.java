package com.alleno.njch_hospital.recyclerview.action;

/**
 * Scroll state of the pinned header of ExpandStickyRecyclerView.
 */
public interface ExpandStickyScrollAction {

    /**
     * The pinned header is shown.
     */
    void visible();

    /**
     * The pinned header is hidden.
     */
    void gone();

    /**
     * The pinned header is being pushed up by the next group.
     */
    void scroll();
}
