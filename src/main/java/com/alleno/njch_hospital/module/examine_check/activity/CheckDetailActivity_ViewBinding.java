/*
 * Binds the six TextView fields of CheckDetailActivity to their layout ids and sets them back to
 * null on unbind.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class CheckDetailActivity_ViewBinding implements Unbinder {
  private CheckDetailActivity target;

  public CheckDetailActivity_ViewBinding(CheckDetailActivity target) {
    // With only an activity, lookups start from its window's decor view, so the content view has
    // to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CheckDetailActivity_ViewBinding(CheckDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view is not a
    // TextView, so a layout that drops one of these ids fails here at bind time.
    target.tvCheckTime = Utils.findRequiredViewAsType(source, R.id.tv_check_time, "field 'tvCheckTime'", TextView.class);
    target.tvCheckDoctor = Utils.findRequiredViewAsType(source, R.id.tv_check_doctor, "field 'tvCheckDoctor'", TextView.class);
    target.tvCheckName = Utils.findRequiredViewAsType(source, R.id.tv_check_name, "field 'tvCheckName'", TextView.class);
    target.tvCheckPoint = Utils.findRequiredViewAsType(source, R.id.tv_check_point, "field 'tvCheckPoint'", TextView.class);
    target.tvCheckDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_check_diagnosis, "field 'tvCheckDiagnosis'", TextView.class);
    target.tvCheckDesc = Utils.findRequiredViewAsType(source, R.id.tv_check_desc, "field 'tvCheckDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckDetailActivity target = this.target;
    // target is cleared before the fields, so a second unbind call hits this check and throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckTime = null;
    target.tvCheckDoctor = null;
    target.tvCheckName = null;
    target.tvCheckPoint = null;
    target.tvCheckDiagnosis = null;
    target.tvCheckDesc = null;
  }
}
