/*
 * Connects ResetNewPwdActivity's fields to the views of its layout and wires the done button to
 * onViewClicked, then undoes both in unbind. The fields must not be used after unbind, which sets
 * them to null.
 */
package com.alleno.njch_hospital.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.txutils.widget.PasswordLevelBar;

public class ResetNewPwdActivity_ViewBinding implements Unbinder {
  private ResetNewPwdActivity target;

  /**
   * Keeps the done button so unbind can detach its click listener.
   */
  private View view2131298441;

  public ResetNewPwdActivity_ViewBinding(ResetNewPwdActivity target) {
    // Without an explicit root, views are looked up under the window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ResetNewPwdActivity_ViewBinding(final ResetNewPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or has the wrong type, so the layout and the
    // fields must match.
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    target.editPwdconfirm = Utils.findRequiredViewAsType(source, R.id.edit_pwdconfirm, "field 'editPwdconfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_activity_done, "field 'tvActivityDone' and method 'onViewClicked'");
    target.tvActivityDone = Utils.castView(view, R.id.tv_activity_done, "field 'tvActivityDone'", TextView.class);
    view2131298441 = view;
    // The debouncing listener filters rapid repeat taps before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.plb = Utils.findRequiredViewAsType(source, R.id.plb, "field 'plb'", PasswordLevelBar.class);
  }

  @Override
  public void unbind() {
    ResetNewPwdActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPwd = null;
    target.editPwdconfirm = null;
    target.tvActivityDone = null;
    target.plb = null;

    view2131298441.setOnClickListener(null);
    view2131298441 = null;
  }
}
