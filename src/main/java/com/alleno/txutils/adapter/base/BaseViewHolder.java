package com.alleno.txutils.adapter.base;

import android.view.View;

/**
 * The library's row holder: the same holder as the list adapter library's, under the library's
 * own name.
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
