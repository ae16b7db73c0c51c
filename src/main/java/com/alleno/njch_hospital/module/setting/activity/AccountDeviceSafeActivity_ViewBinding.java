/*
 * Wires the three rows of AccountDeviceSafeActivity to its onViewClicked handler and undoes that
 * wiring on unbind. The constructor finds each row under a source view, keeps it in a field and
 * installs a debouncing click listener on it. unbind may run only once; it clears the target and
 * the row fields so the activity and its views are no longer referenced from here.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class AccountDeviceSafeActivity_ViewBinding implements Unbinder {
  private AccountDeviceSafeActivity target;

  private View llLockView;

  private View llDeviceList;

  private View llModifyPasswd;

  public AccountDeviceSafeActivity_ViewBinding(AccountDeviceSafeActivity target) {
    // With no explicit source, the activity's decor view is searched, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AccountDeviceSafeActivity_ViewBinding(final AccountDeviceSafeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the string names the
    // binding in that error message.
    view = Utils.findRequiredView(source, R.id.ll_lock_view, "method 'onViewClicked'");
    llLockView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_list, "method 'onViewClicked'");
    llDeviceList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_modify_passwd, "method 'onViewClicked'");
    llModifyPasswd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is removed before its view reference is dropped, so the views stop holding
    // listeners that capture target.
    llLockView.setOnClickListener(null);
    llLockView = null;
    llDeviceList.setOnClickListener(null);
    llDeviceList = null;
    llModifyPasswd.setOnClickListener(null);
    llModifyPasswd = null;
  }
}
