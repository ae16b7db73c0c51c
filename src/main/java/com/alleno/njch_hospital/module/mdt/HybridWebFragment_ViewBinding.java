/*
 * Wires the views of HybridWebFragment's layout into the fragment's fields, and releases them
 * again. The constructor looks up eleven views by id in the given root view, and unbind nulls the
 * same eleven fields. The binder holds a reference to the fragment until unbind runs, and that
 * reference is how unbind detects a repeated call.
 */
package com.alleno.njch_hospital.module.mdt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

import wendu.dsbridge.DWebView;

public class HybridWebFragment_ViewBinding implements Unbinder {
    private HybridWebFragment target;

    public HybridWebFragment_ViewBinding(HybridWebFragment target, View source) {
        this.target = target;
        // Butter Knife's findRequiredView methods throw an IllegalStateException naming the field
        // when an id is missing from the layout, so every id here must exist in the inflated view.
        target.webView = Utils.findRequiredViewAsType(source, R.id.bridge_view, "field 'webView'", DWebView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loading_view,"field 'loadingView'");
        target.ivClose = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
        target.errorView = Utils.findRequiredView(source, R.id.rl_error,  "field 'errorView'");
        target.toastView = Utils.findRequiredView(source, R.id.view_toast, "field 'toastView'");
        target.console = Utils.findRequiredView(source, R.id.ll_console,  "field 'console'");
        target.tvConsole = Utils.findRequiredViewAsType(source, R.id.tv_console, "field 'tvConsole'", TextView.class);
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
        target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    }

    @Override
    public void unbind() {
        HybridWebFragment target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binder no longer holds the fragment
        // afterward.
        this.target = null;

        target.webView = null;
        target.loadingView = null;
        target.ivClose = null;
        target.errorView = null;
        target.toastView = null;
        target.console = null;
        target.tvConsole = null;
        target.tvClear = null;
        target.tvClose = null;
        target.tvCopy = null;
        target.ivLoading = null;
    }
}
