/*
 * Attaches ReportQueryActivity.onViewClicked to the two query rows and detaches it again. The
 * constructor looks up each row by id under a source view and gives it a debouncing click
 * listener. It keeps both views so that unbind can clear their listeners and drop every reference.
 * unbind may run only once per instance.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class ReportQueryActivity_ViewBinding implements Unbinder {
  private ReportQueryActivity target;

  private View view2131297355;

  private View view2131297366;

  public ReportQueryActivity_ViewBinding(ReportQueryActivity target) {
    // Uses the activity window's decor view as the root, so both row ids are searched across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ReportQueryActivity_ViewBinding(final ReportQueryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent; the text names the method being bound, for the
    // error message.
    view = Utils.findRequiredView(source, R.id.ll_check_query, "method 'onViewClicked'");
    view2131297355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_examine_query, "method 'onViewClicked'");
    view2131297366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind finds target already null and throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297355.setOnClickListener(null);
    view2131297355 = null;
    view2131297366.setOnClickListener(null);
    view2131297366 = null;
  }
}
