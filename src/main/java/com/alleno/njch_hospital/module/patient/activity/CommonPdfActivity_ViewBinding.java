/*
 * Connects CommonPdfActivity to its views. It finds the PDF view and the error text by id and
 * stores them in the activity's fields. unbind nulls them and may run only once.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.github.barteksc.pdfviewer.PDFView;

public class CommonPdfActivity_ViewBinding implements Unbinder {
  private CommonPdfActivity target;

  @UiThread
  public CommonPdfActivity_ViewBinding(CommonPdfActivity target) {
    // Searches from the window's decor view, which covers the whole activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonPdfActivity_ViewBinding(CommonPdfActivity target, View source) {
    this.target = target;

    // A missing view or a wrong type throws, with the quoted field name in the error message.
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonPdfActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.tvError = null;
  }
}
