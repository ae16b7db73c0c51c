/*
 * Connects the case detail screen's four TextView fields to their layout ids and releases them
 * again on unbind.
 */
package com.alleno.njch_hospital.module.case_history.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class CaseDetailActivity_ViewBinding implements Unbinder {
    private CaseDetailActivity target;

    public CaseDetailActivity_ViewBinding(CaseDetailActivity target) {
        // Without an explicit root, the views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CaseDetailActivity_ViewBinding(CaseDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with a message naming the field when the id is missing or
        // the view has another type.
        target.tvCaseDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_time, "field 'tvCaseDetailTime'", TextView.class);
        target.tvCaseDetailDoctor = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_doctor, "field 'tvCaseDetailDoctor'", TextView.class);
        target.tvCaseDetailType = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_type, "field 'tvCaseDetailType'", TextView.class);
        target.tvCaseDetailDetail = Utils.findRequiredViewAsType(source, R.id.tv_case_detail_detail, "field 'tvCaseDetailDetail'", TextView.class);
    }

    @Override
    public void unbind() {
        CaseDetailActivity target = this.target;
        // unbind works once: the first call sets target to null, so a second call throws instead
        // of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCaseDetailTime = null;
        target.tvCaseDetailDoctor = null;
        target.tvCaseDetailType = null;
        target.tvCaseDetailDetail = null;
    }
}
