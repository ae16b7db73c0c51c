/*
 * Binds SimplePatientListActivity's xrv field to the view with id xrv under a root view, and
 * clears it again on unbind.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SimplePatientListActivity_ViewBinding implements Unbinder {
    private SimplePatientListActivity target;

    public SimplePatientListActivity_ViewBinding(SimplePatientListActivity target) {
        // The window's decor view serves as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    public SimplePatientListActivity_ViewBinding(SimplePatientListActivity target, View source) {
        this.target = target;

        target.xrv = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'xrv'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        SimplePatientListActivity target = this.target;
        // Calling unbind twice throws here, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrv = null;
    }
}
