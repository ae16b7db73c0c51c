/*
 * Binds the five annotated view fields of ContactDoctorListActivity and nulls them in unbind.
 * Views are looked up under the window's decor view or a given root and cast to each field's type.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.SimpleSearchView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ContactDoctorListActivity_ViewBinding implements Unbinder {
  private ContactDoctorListActivity target;

  public ContactDoctorListActivity_ViewBinding(ContactDoctorListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required, so a missing id or a view of the wrong type fails here rather than
   * leaving a field null.
   */
  public ContactDoctorListActivity_ViewBinding(ContactDoctorListActivity target, View source) {
    this.target = target;

    target.xrv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'xrv'", XRecyclerView.class);
    target.vSelectShow = Utils.findRequiredView(source, R.id.rl_select_show, "field 'vSelectShow'");
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
    target.rvSelect = Utils.findRequiredViewAsType(source, R.id.recycler_select_view, "field 'rvSelect'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.sv_simple, "field 'searchView'", SimpleSearchView.class);
  }

  @Override
  public void unbind() {
    ContactDoctorListActivity target = this.target;
    // A second unbind throws, because the first call has already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrv = null;
    target.vSelectShow = null;
    target.tvSelectCount = null;
    target.rvSelect = null;
    target.searchView = null;
  }
}
