/*
 * Connects ContactMultiSelectActivity's view fields to views found by id in a source view, and
 * clears them again in unbind. The one-argument constructor uses the activity window's decor view
 * as the source. Each lookup is required, so a missing id or a view of the wrong type makes
 * construction fail. unbind can run once: a second call throws IllegalStateException because
 * target is already null.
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

public class ContactMultiSelectActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind and is null after it, which is how a repeated unbind is
     * detected.
     */
    private ContactMultiSelectActivity target;

    public ContactMultiSelectActivity_ViewBinding(ContactMultiSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ContactMultiSelectActivity_ViewBinding(ContactMultiSelectActivity target, View source) {
        this.target = target;

        // Here xrv is bound as an XRecyclerView, unlike the plain RecyclerView used in the share
        // screen's binding.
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
        ContactMultiSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are, so any later unbind call fails the null check
        // above.
        this.target = null;

        // Nulling each field drops the activity's references to the views of its layout.
        target.xrv = null;
        target.vSelectShow = null;
        target.tvSelectCount = null;
        target.rvSelect = null;
        target.searchView = null;
        target.sideBar = null;
        target.tvPopup = null;
    }
}
