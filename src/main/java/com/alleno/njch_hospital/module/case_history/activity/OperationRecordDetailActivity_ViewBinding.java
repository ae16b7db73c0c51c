/*
 * Attaches OperationRecordDetailActivity's six text fields to their layout views and routes taps
 * on tv_pdf to its onClick. Lookups run against the activity window's decor view unless another
 * root is passed, and they throw if an id is missing or has the wrong type. unbind clears every
 * field and the click listener, and may run only once.
 */
package com.alleno.njch_hospital.module.case_history.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class OperationRecordDetailActivity_ViewBinding implements Unbinder {

    private OperationRecordDetailActivity target;

    /**
     * Holds the tv_pdf view after binding so unbind can remove the click listener set on it.
     */
    private View view7f090952;

    public OperationRecordDetailActivity_ViewBinding(OperationRecordDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OperationRecordDetailActivity_ViewBinding(
            final OperationRecordDetailActivity target,
            View source) {
        this.target = target;

        View view;
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvOperationName =
                Utils.findRequiredViewAsType(source, R.id.tv_operation_name, "field 'mTvOperationName'", TextView.class);
        target.mTvOperationStartTime =
                Utils.findRequiredViewAsType(source, R.id.tv_operation_start_time,
                        "field 'mTvOperationStartTime'",
                        TextView.class);
        target.mTvNarcosisWay =
                Utils.findRequiredViewAsType(source, R.id.tv_narcosis_way, "field 'mTvNarcosisWay'", TextView.class);
        target.mTvOperationProcess =
                Utils.findRequiredViewAsType(source, R.id.tv_operation_process,
                        "field 'mTvOperationProcess'",
                        TextView.class);
        // tv_pdf is fetched once as a plain View, so the same object serves as the field, the
        // stored view and the listener owner.
        view = Utils.findRequiredView(source, R.id.tv_pdf, "field 'mTvPdf' and method 'onClick'");
        target.mTvPdf = Utils.castView(view, R.id.tv_pdf, "field 'mTvPdf'", TextView.class);
        view7f090952 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a double tap opens the PDF screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        OperationRecordDetailActivity target = this.target;
        // A second unbind finds target null and throws, which also keeps the listener removal
        // below from running on a view already cleared to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTime = null;
        target.mTvOperationName = null;
        target.mTvOperationStartTime = null;
        target.mTvNarcosisWay = null;
        target.mTvOperationProcess = null;
        target.mTvPdf = null;

        view7f090952.setOnClickListener(null);
        view7f090952 = null;
    }
}
