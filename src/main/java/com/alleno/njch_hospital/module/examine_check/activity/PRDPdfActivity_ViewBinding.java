/*
 * Looks up pdfView and tvError in the activity's decor view, or in a given root, and assigns them
 * to the activity's fields; unbind clears them and may run only once.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.github.barteksc.pdfviewer.PDFView;

public class PRDPdfActivity_ViewBinding implements Unbinder {
    private PRDPdfActivity target;

    @UiThread
    public PRDPdfActivity_ViewBinding(PRDPdfActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PRDPdfActivity_ViewBinding(PRDPdfActivity target, View source) {
        this.target = target;

        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PRDPdfActivity target = this.target;
        // target is nulled right after this check, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pdfView = null;
        target.tvError = null;
    }
}
