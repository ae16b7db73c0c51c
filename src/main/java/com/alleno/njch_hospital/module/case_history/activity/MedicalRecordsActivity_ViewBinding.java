/*
 * Connects the medical records screen's scroll view, error text and FrameLayout fields to their
 * layout ids and clears them again on unbind.
 */
package com.alleno.njch_hospital.module.case_history.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class MedicalRecordsActivity_ViewBinding implements Unbinder {

    private MedicalRecordsActivity target;

    public MedicalRecordsActivity_ViewBinding(MedicalRecordsActivity target) {
        // Without an explicit root, the views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MedicalRecordsActivity_ViewBinding(MedicalRecordsActivity target, View view) {
        this.target = target;
        // The scroll view is bound as a plain View, so no type check is made; the other two are
        // bound and checked against their declared types.
        target.scroll_view = Utils.findRequiredView(view, R.id.scroll_view, "field 'scroll_view'");
        target.tvError = Utils.findRequiredViewAsType(view, R.id.tv_error, "field 'tvError'", TextView.class);
        target.frameLayout = Utils.findRequiredViewAsType(view, R.id.frame_medical, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MedicalRecordsActivity target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.scroll_view = null;
        target.tvError = null;
        target.frameLayout = null;
    }


}
