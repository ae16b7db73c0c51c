/*
 * Connects OperationActivity to its views. The constructor finds the tab strip and pager by id and
 * stores them in the activity's fields. unbind nulls those fields and may run only once.
 */
package com.alleno.njch_hospital.module.operation_narcosis.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.flyco.tablayout.SlidingTabLayout;

public class OperationActivity_ViewBinding implements Unbinder {
  private OperationActivity target;

  @UiThread
  public OperationActivity_ViewBinding(OperationActivity target) {
    // The one-argument form searches from the window's decor view, which covers the whole
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperationActivity_ViewBinding(OperationActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type. The quoted field name goes
    // into that error message.
    target.stlOperation = Utils.findRequiredViewAsType(source, R.id.stl_operation, "field 'stlOperation'", SlidingTabLayout.class);
    target.vpOperation = Utils.findRequiredViewAsType(source, R.id.vp_operation, "field 'vpOperation'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationActivity target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlOperation = null;
    target.vpOperation = null;
  }
}
