package com.alleno.njch_hospital.recyclerview;

import android.view.View;

import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;

/**
 * Item click listener that drops a click coming within MIN_CLICK_DELAY_TIME of the previous one,
 * so a quick double tap opens a page only once.
 */
public abstract class NoDoubleItemClickListener implements AbsXrvAdapter.OnItemClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(adapter, view, position);
        }
    }

    protected abstract void onNoDoubleClick(AbsXrvAdapter adapter, View view, int position);
}
