/*
 * Connects the activity's recycler view and search view fields to views found by id in a layout,
 * and clears them again on unbind.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.SimpleSearchView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DeptPatientListAcitvity_ViewBinding implements Unbinder {
  private DeptPatientListAcitvity target;

  public DeptPatientListAcitvity_ViewBinding(DeptPatientListAcitvity target) {
    // When only the activity is given, the views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeptPatientListAcitvity_ViewBinding(DeptPatientListAcitvity target, View source) {
    this.target = target;

    target.xrv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'xrv'", XRecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.sv_simple, "field 'searchView'", SimpleSearchView.class);
  }

  @Override
  public void unbind() {
    DeptPatientListAcitvity target = this.target;
    // Unbinding a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrv = null;
    target.searchView = null;
  }
}
