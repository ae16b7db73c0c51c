/*
 * ButterKnife binding that finds the RecyclerView with id rv under a root view, assigns it to the
 * activity's rv field, and sets the field back to null on unbind.
 */
package com.alleno.njch_hospital.common.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class BaseListTitleActivity_ViewBinding implements Unbinder {
  private BaseListTitleActivity target;

  @UiThread
  public BaseListTitleActivity_ViewBinding(BaseListTitleActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseListTitleActivity_ViewBinding(BaseListTitleActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a RecyclerView.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListTitleActivity target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
