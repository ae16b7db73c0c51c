/*
 * Connects ShareListActivity's @BindView fields to views looked up by id, either in a given source
 * view or, through the one-argument constructor, in the window's decor view, and clears them in
 * unbind. Each lookup is required, so a missing id or a view of the wrong type makes construction
 * fail. A second unbind call throws IllegalStateException because target is cleared first.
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

public class ShareListActivity_ViewBinding implements Unbinder {
    private ShareListActivity target;

    public ShareListActivity_ViewBinding(ShareListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShareListActivity_ViewBinding(ShareListActivity target, View source) {
        this.target = target;

        // xrv is looked up as a plain RecyclerView, which matches the field type declared in
        // ShareListActivity.
        target.xrv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'xrv'", RecyclerView.class);
        target.vSelectShow = Utils.findRequiredView(source, R.id.rl_select_show, "field 'vSelectShow'");
        target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'tvSelectCount'", TextView.class);
        target.rvSelect = Utils.findRequiredViewAsType(source, R.id.recycler_select_view, "field 'rvSelect'", RecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.sv_simple, "field 'searchView'", SimpleSearchView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.rc_sidebar, "field 'sideBar'", SideBar.class);
        target.tvPopup = Utils.findRequiredViewAsType(source, R.id.tv_rc_popup_bg, "field 'tvPopup'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any later unbind call fail the null check.
        this.target = null;

        // After this, every bound view field in the activity is null, so none may be used once
        // unbound.
        target.xrv = null;
        target.vSelectShow = null;
        target.tvSelectCount = null;
        target.rvSelect = null;
        target.searchView = null;
        target.sideBar = null;
        target.tvPopup = null;
    }
}
