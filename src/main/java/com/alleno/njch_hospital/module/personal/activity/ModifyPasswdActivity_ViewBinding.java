/*
 * Binds and releases the four view fields of ModifyPasswdActivity. Each constructor looks up the
 * three password inputs and the strength bar by id under the given view and stores them on the
 * activity, and unbind clears them again.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.txutils.widget.CleanableEditText;
import com.alleno.txutils.widget.PasswordLevelBar;

public class ModifyPasswdActivity_ViewBinding implements Unbinder {
  private ModifyPasswdActivity target;

  public ModifyPasswdActivity_ViewBinding(ModifyPasswdActivity target) {
    // Uses the window's decor view as the search root, so all four views must be in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPasswdActivity_ViewBinding(ModifyPasswdActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.etOldPasswd = Utils.findRequiredViewAsType(source, R.id.et_oldPasswd, "field 'etOldPasswd'", CleanableEditText.class);
    target.etNewPasswd = Utils.findRequiredViewAsType(source, R.id.et_newPasswd, "field 'etNewPasswd'", CleanableEditText.class);
    target.etNewPasswd2 = Utils.findRequiredViewAsType(source, R.id.et_newPasswd2, "field 'etNewPasswd2'", CleanableEditText.class);
    target.plb = Utils.findRequiredViewAsType(source, R.id.plb, "field 'plb'", PasswordLevelBar.class);
  }

  @Override
  public void unbind() {
    ModifyPasswdActivity target = this.target;
    // A second unbind fails rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPasswd = null;
    target.etNewPasswd = null;
    target.etNewPasswd2 = null;
    target.plb = null;
  }
}
