/*
 * Connects a DoctorAdviceActivity's tab strip and pager fields to the views with matching ids, and
 * clears them again on unbind. The one-argument constructor searches the activity window's decor
 * view, so it must run after the content view is set. A missing or wrongly typed view fails at
 * binding time, not at first use.
 */
package com.alleno.njch_hospital.module.doctor_advice.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.flyco.tablayout.SlidingTabLayout;

public class DoctorAdviceActivity_ViewBinding implements Unbinder {
  private DoctorAdviceActivity target;

  public DoctorAdviceActivity_ViewBinding(DoctorAdviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DoctorAdviceActivity_ViewBinding(DoctorAdviceActivity target, View source) {
    this.target = target;

    target.stlPatient = Utils.findRequiredViewAsType(source, R.id.stl_patient, "field 'stlPatient'", SlidingTabLayout.class);
    target.vpPatient = Utils.findRequiredViewAsType(source, R.id.vp_patient, "field 'vpPatient'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DoctorAdviceActivity target = this.target;
    // target is nulled on the first unbind, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stlPatient = null;
    target.vpPatient = null;
  }
}
