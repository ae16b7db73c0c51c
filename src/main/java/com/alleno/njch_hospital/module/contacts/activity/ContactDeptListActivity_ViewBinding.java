/*
 * Binds the view fields of ContactDeptListActivity to views in its layout, and clears them again
 * on unbind. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each id under the given root, casts the view to the field's type and
 * assigns it. unbind nulls the same seven fields.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.SimpleSearchView;
import com.alleno.txutils.widget.SideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ContactDeptListActivity_ViewBinding implements Unbinder {
  private ContactDeptListActivity target;

  /**
   * Passes the whole window as the search root, so every bound id must exist somewhere in the
   * activity's content.
   */
  public ContactDeptListActivity_ViewBinding(ContactDeptListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContactDeptListActivity_ViewBinding(ContactDeptListActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here instead of
    // leaving a null field.
    target.xrv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'xrv'", XRecyclerView.class);
    target.vSelectShow = Utils.findRequiredView(source, R.id.rl_select_show, "field 'vSelectShow'");
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
    target.rvSelect = Utils.findRequiredViewAsType(source, R.id.recycler_select_view, "field 'rvSelect'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.sv_simple, "field 'searchView'", SimpleSearchView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.rc_sidebar, "field 'sideBar'", SideBar.class);
    target.tvPopup = Utils.findRequiredViewAsType(source, R.id.tv_rc_popup_bg, "field 'tvPopup'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactDeptListActivity target = this.target;
    // Calling unbind a second time throws, because the first call has already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrv = null;
    target.vSelectShow = null;
    target.tvSelectCount = null;
    target.rvSelect = null;
    target.searchView = null;
    target.sideBar = null;
    target.tvPopup = null;
  }
}
