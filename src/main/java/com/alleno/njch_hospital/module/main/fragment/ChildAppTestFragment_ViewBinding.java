/*
 * Finds the view with id tv in the given root and assigns it to ChildAppTestFragment's tv field,
 * then sets that field back to null on unbind.
 */
package com.alleno.njch_hospital.module.main.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class ChildAppTestFragment_ViewBinding implements Unbinder {
  private ChildAppTestFragment target;

  public ChildAppTestFragment_ViewBinding(ChildAppTestFragment target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChildAppTestFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
