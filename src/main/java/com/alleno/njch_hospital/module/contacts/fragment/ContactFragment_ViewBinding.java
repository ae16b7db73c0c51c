/*
 * Binds the recycler view, search view, side bar, popup text view and loading view of
 * ContactFragment from an inflated layout into its fields; unbind nulls them again, and a second
 * unbind throws IllegalStateException.
 */
package com.alleno.njch_hospital.module.contacts.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.SimpleSearchView;
import com.alleno.txutils.widget.SideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing from the layout or, for the typed ones,
    // holds a view of another type, so binding fails instead of leaving a null field.
    target.xrv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'xrv'", XRecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.sv_simple, "field 'searchView'", SimpleSearchView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.rc_sidebar, "field 'sideBar'", SideBar.class);
    target.tvPopup = Utils.findRequiredViewAsType(source, R.id.tv_rc_popup_bg, "field 'tvPopup'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_indicatorview, "field 'loadingView'");
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrv = null;
    target.searchView = null;
    target.sideBar = null;
    target.tvPopup = null;
    target.loadingView = null;
  }
}
