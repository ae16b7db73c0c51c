/*
 * Binds DeptPatientFragment1's list and the pinned header's layout, texts and arrow from the given
 * view in the constructor, and clears all five fields in unbind.
 */
package com.alleno.njch_hospital.module.patient.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.ExpandStickyRecyclerView;

public class DeptPatientFragment1_ViewBinding implements Unbinder {
  private DeptPatientFragment1 target;

  public DeptPatientFragment1_ViewBinding(DeptPatientFragment1 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, so the
    // layout must contain each of these ids.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", ExpandStickyRecyclerView.class);
    target.tvDept0 = Utils.findRequiredViewAsType(source, R.id.tv_dept0, "field 'tvDept0'", TextView.class);
    target.llPatientExplv0 = Utils.findRequiredViewAsType(source, R.id.ll_patient_explv0, "field 'llPatientExplv0'", LinearLayout.class);
    target.tvDeptCount = Utils.findRequiredViewAsType(source, R.id.tv_dept_count, "field 'tvDeptCount'", TextView.class);
    // The id iv_patient_arrow0 feeds the field ivArrowDept0.
    target.ivArrowDept0 = Utils.findRequiredViewAsType(source, R.id.iv_patient_arrow0, "field 'ivArrowDept0'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeptPatientFragment1 target = this.target;
    // A second unbind call fails, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the fragment.
    this.target = null;

    target.rv = null;
    target.tvDept0 = null;
    target.llPatientExplv0 = null;
    target.tvDeptCount = null;
    target.ivArrowDept0 = null;
  }
}
