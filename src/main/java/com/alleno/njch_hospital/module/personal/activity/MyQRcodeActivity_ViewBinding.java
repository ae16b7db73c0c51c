/*
 * Connects the five view fields of a MyQRcodeActivity to the views in its layout by id, and clears
 * them again in unbind, which may run only once per binding object.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class MyQRcodeActivity_ViewBinding implements Unbinder {
  private MyQRcodeActivity target;

  public MyQRcodeActivity_ViewBinding(MyQRcodeActivity target) {
    // With no root given, lookups search the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MyQRcodeActivity_ViewBinding(MyQRcodeActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given type. The quoted text names the
    // field in the error ButterKnife raises when either check fails.
    target.ivZxingAvatar = Utils.findRequiredViewAsType(source, R.id.iv_zxing_avatar, "field 'ivZxingAvatar'", ImageView.class);
    target.tvZxingUsername = Utils.findRequiredViewAsType(source, R.id.tv_zxing_username, "field 'tvZxingUsername'", TextView.class);
    target.tvZxingDeptName = Utils.findRequiredViewAsType(source, R.id.tv_zxing_dept_name, "field 'tvZxingDeptName'", TextView.class);
    target.tvZxingDocLevel = Utils.findRequiredViewAsType(source, R.id.tv_zxing_doc_level, "field 'tvZxingDocLevel'", TextView.class);
    target.ivZxingImage = Utils.findRequiredViewAsType(source, R.id.iv_zxing_image, "field 'ivZxingImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyQRcodeActivity target = this.target;
    // A second unbind fails fast instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivZxingAvatar = null;
    target.tvZxingUsername = null;
    target.tvZxingDeptName = null;
    target.tvZxingDocLevel = null;
    target.ivZxingImage = null;
  }
}
