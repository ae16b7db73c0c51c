/*
 * Connects ContactMultiDeptFragment to its views. The constructor looks up each id in the inflated
 * source view and assigns it to the fragment's matching field, and unbind nulls those same fields.
 * findRequiredViewAsType fails when an id is missing or the view has another type, so the layout
 * must provide all six views.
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

public class ContactMultiDeptFragment_ViewBinding implements Unbinder {
    private ContactMultiDeptFragment target;

    public ContactMultiDeptFragment_ViewBinding(ContactMultiDeptFragment target, View source) {
        this.target = target;

        target.xrv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'xrv'", XRecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.sv_simple, "field 'searchView'", SimpleSearchView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.rc_sidebar, "field 'sideBar'", SideBar.class);
        target.tvPopup = Utils.findRequiredViewAsType(source, R.id.tv_rc_popup_bg, "field 'tvPopup'", TextView.class);
        // loadingView is looked up without a type check because the field is a plain View.
        target.loadingView = Utils.findRequiredView(source, R.id.loading_indicatorview, "field 'loadingView'");
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactMultiDeptFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind call reaches the IllegalStateException
        // above.
        this.target = null;

        target.xrv = null;
        target.searchView = null;
        target.sideBar = null;
        target.tvPopup = null;
        target.loadingView = null;
        target.tvError = null;
    }
}
