/*
 * Assigns each view field of the activity from a root view by resource id, and sets them back to
 * null on unbind. The constructors must run before the activity's code touches those fields.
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

public class ContactMultiDeptSelectActivity_ViewBinding implements Unbinder {
    private ContactMultiDeptSelectActivity target;

    /**
     * Uses the window's decor view as the root, so every id is searched across the whole activity
     * layout.
     */
    public ContactMultiDeptSelectActivity_ViewBinding(ContactMultiDeptSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws if the id is missing, and the typed form also throws if the
     * view is the wrong class; the quoted string names the field in the error message.
     */
    public ContactMultiDeptSelectActivity_ViewBinding(ContactMultiDeptSelectActivity target, View source) {
        this.target = target;

        target.xrv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'xrv'", XRecyclerView.class);
        target.vSelectShow = Utils.findRequiredView(source, R.id.rl_select_show, "field 'vSelectShow'");
        target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
        target.rvSelect = Utils.findRequiredViewAsType(source, R.id.recycler_select_view, "field 'rvSelect'", RecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.sv_simple, "field 'searchView'", SimpleSearchView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.rc_sidebar, "field 'sideBar'", SideBar.class);
        target.tvPopup = Utils.findRequiredViewAsType(source, R.id.tv_rc_popup_bg, "field 'tvPopup'", TextView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loading_indicatorview, "field 'loadingView'");
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    }

    @Override
    public void unbind() {
        ContactMultiDeptSelectActivity target = this.target;
        // A second unbind throws IllegalStateException. The target is cleared before the fields
        // are nulled, so the binding cannot be reused.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrv = null;
        target.vSelectShow = null;
        target.tvSelectCount = null;
        target.rvSelect = null;
        target.searchView = null;
        target.sideBar = null;
        target.tvPopup = null;
        target.loadingView = null;
        target.tvError = null;
    }
}
