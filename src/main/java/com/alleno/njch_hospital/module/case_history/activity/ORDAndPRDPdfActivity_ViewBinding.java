/*
 * Attaches ORDAndPRDPdfActivity's pdfView and tvError fields to the views with ids pdfView and
 * tv_error, and clears them again. The one-argument constructor searches the activity window's
 * decor view, and a lookup throws if an id is missing or has the wrong type. unbind may run once;
 * a second call throws IllegalStateException.
 */
package com.alleno.njch_hospital.module.case_history.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.github.barteksc.pdfviewer.PDFView;

public class ORDAndPRDPdfActivity_ViewBinding implements Unbinder {
  private ORDAndPRDPdfActivity target;

  public ORDAndPRDPdfActivity_ViewBinding(ORDAndPRDPdfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ORDAndPRDPdfActivity_ViewBinding(ORDAndPRDPdfActivity target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  public void unbind() {
    ORDAndPRDPdfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.tvError = null;
  }
}
