/*
 * Binds PrivateActivity's switch and privacy row, and sends clicks on the statement row to
 * onViewClicked. unbind clears them and may run only once.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class PrivateActivity_ViewBinding implements Unbinder {
  private PrivateActivity target;

  private View view7f090491;

  public PrivateActivity_ViewBinding(PrivateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivateActivity_ViewBinding(final PrivateActivity target, View source) {
    this.target = target;

    View view;
    target.scPhoneState = Utils.findRequiredViewAsType(source, R.id.sc_phone, "field 'scPhoneState'", SwitchCompat.class);
    // Bound as a plain View with no type cast, because only its click listener is used.
    target.privateView = Utils.findRequiredView(source, R.id.ll_private, "field 'privateView'");
    // Only the statement row gets a listener here; the privacy row's listener is set in initView.
    view = Utils.findRequiredView(source, R.id.ll_private_statement, "method 'onViewClicked'");
    view7f090491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PrivateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scPhoneState = null;
    target.privateView = null;

    // Detaches the statement row's listener, which holds a reference to the activity.
    view7f090491.setOnClickListener(null);
    view7f090491 = null;
  }
}
