/*
 * Finds the required FrameLayout with id container and assigns it to
 * ContactMultiDeptListActivity.container; unbind clears the field and the stored activity, and a
 * second unbind throws.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class ContactMultiDeptListActivity_ViewBinding implements Unbinder {
  private ContactMultiDeptListActivity target;

  public ContactMultiDeptListActivity_ViewBinding(ContactMultiDeptListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactMultiDeptListActivity_ViewBinding(ContactMultiDeptListActivity target,
      View source) {
    this.target = target;

    // Fails at bind time if the layout has no container view or it is not a FrameLayout.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ContactMultiDeptListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
