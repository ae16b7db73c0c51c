/*
 * Binds ResetPwdActivity's eight view fields and sends clicks on the done, resend and close views
 * to its single onViewClicked(View), which switches on the id. unbind clears the fields and the
 * three stored click views, and can run only once.
 */
package com.alleno.njch_hospital.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.TimeCountDown;
import com.alleno.txutils.widget.PasswordLevelBar;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  /**
   * The three view fields keep the clicked views so unbind can remove their listeners; the close
   * view has no activity field, so its field here is its only reference.
   */
  private View view2131298441;

  private View view2131298658;

  private View view2131297182;

  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Uses the decor view as the root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    // The done button is needed both as a field and as a click target, so it is found once as a
    // plain View and then cast.
    view = Utils.findRequiredView(source, R.id.tv_activity_done, "field 'tvActivityDone' and method 'onViewClicked'");
    target.tvActivityDone = Utils.castView(view, R.id.tv_activity_done, "field 'tvActivityDone'", TextView.class);
    view2131298441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewClicked can tell the three targets apart by
        // id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'onViewClicked'");
    // The cast fails unless the layout's resend view is a TimeCountDown.
    target.tvResend = Utils.castView(view, R.id.tv_resend, "field 'tvResend'", TimeCountDown.class);
    view2131298658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mEditCode'", EditText.class);
    target.llAnim = Utils.findRequiredViewAsType(source, R.id.ll_anim, "field 'llAnim'", LinearLayout.class);
    target.editRePwd = Utils.findRequiredViewAsType(source, R.id.edit_re_pwd, "field 'editRePwd'", EditText.class);
    target.plb = Utils.findRequiredViewAsType(source, R.id.plb, "field 'plb'", PasswordLevelBar.class);
    // Close has only a method binding: the lookup string names no field, and no target field is
    // assigned.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view2131297182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPwd = null;
    target.tvActivityDone = null;
    target.tvResend = null;
    target.mEtPhone = null;
    target.mEditCode = null;
    target.llAnim = null;
    target.editRePwd = null;
    target.plb = null;

    // Removing each listener drops the reference from the view back to the activity.
    view2131298441.setOnClickListener(null);
    view2131298441 = null;
    view2131298658.setOnClickListener(null);
    view2131298658 = null;
    view2131297182.setOnClickListener(null);
    view2131297182 = null;
  }
}
