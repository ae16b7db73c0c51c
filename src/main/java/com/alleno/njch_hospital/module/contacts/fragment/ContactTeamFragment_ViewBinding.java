/*
 * Connects ContactTeamFragment to its views. The constructor looks up five ids in the inflated
 * source view and assigns them to the fragment's fields, and unbind nulls the same five. Unlike
 * the department fragment's binding, this one has no error text view. A missing id or a wrong view
 * type fails the lookup.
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

public class ContactTeamFragment_ViewBinding implements Unbinder {
    private ContactTeamFragment target;

    public ContactTeamFragment_ViewBinding(ContactTeamFragment target, View source) {
        this.target = target;

        target.xrv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'xrv'", XRecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.sv_simple, "field 'searchView'", SimpleSearchView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.rc_sidebar, "field 'sideBar'", SideBar.class);
        target.tvPopup = Utils.findRequiredViewAsType(source, R.id.tv_rc_popup_bg, "field 'tvPopup'", TextView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loading_indicatorview, "field 'loadingView'");
    }

    @Override
    public void unbind() {
        ContactTeamFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields makes any repeated unbind throw instead of
        // touching the fragment again.
        this.target = null;

        target.xrv = null;
        target.searchView = null;
        target.sideBar = null;
        target.tvPopup = null;
        target.loadingView = null;
    }
}
