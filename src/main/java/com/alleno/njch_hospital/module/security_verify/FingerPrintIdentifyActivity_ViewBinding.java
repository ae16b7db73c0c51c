/*
 * Links FingerPrintIdentifyActivity's annotated fields and its cancel click to the views in its
 * layout, and undoes that link in unbind.
 */
package com.alleno.njch_hospital.module.security_verify;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class FingerPrintIdentifyActivity_ViewBinding implements Unbinder {
  private FingerPrintIdentifyActivity target;

  private View view2131298466;

  public FingerPrintIdentifyActivity_ViewBinding(FingerPrintIdentifyActivity target) {
    // With only an activity given, its window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public FingerPrintIdentifyActivity_ViewBinding(final FingerPrintIdentifyActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvCustomDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_dialog_title, "field 'tvCustomDialogTitle'", TextView.class);
    target.tvCustomDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_custom_dialog_content, "field 'tvCustomDialogContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // The cancel view is kept so that unbind can detach its click listener after the target's
    // fields are cleared.
    view2131298466 = view;
    // The debouncing listener drops clicks that come too close together, then calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FingerPrintIdentifyActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomDialogTitle = null;
    target.tvCustomDialogContent = null;
    target.tvCancel = null;

    view2131298466.setOnClickListener(null);
    view2131298466 = null;
  }
}
