/*
 * Binds each annotated view of the detail activity from its decor view or a given root, and routes
 * tv_pdf clicks to the activity's onClick through a debouncing listener. The clicked view is also
 * kept in tvPdfView so unbind can remove that listener after the activity's fields are cleared.
 * unbind nulls every bound field and the target, and a second call throws IllegalStateException.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class PathologicalReportDetailActivity_ViewBinding implements Unbinder {
    private PathologicalReportDetailActivity target;

    /**
     * Held apart from target.mTvPdf because unbind nulls the activity field before removing the
     * listener.
     */
    private View tvPdfView;

    @UiThread
    public PathologicalReportDetailActivity_ViewBinding(PathologicalReportDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous click listener below can capture it.
     */
    @UiThread
    public PathologicalReportDetailActivity_ViewBinding(final PathologicalReportDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'mTvDoctorName'", TextView.class);
        target.mTvPrintState = Utils.findRequiredViewAsType(source, R.id.tv_print_state, "field 'mTvPrintState'", TextView.class);
        target.mTvGatherTime = Utils.findRequiredViewAsType(source, R.id.tv_gather_time, "field 'mTvGatherTime'", TextView.class);
        target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
        target.mTvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'mTvRoom'", TextView.class);
        target.mTvCheckDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_check_doctor_name, "field 'mTvCheckDoctorName'", TextView.class);
        target.mTvApplyDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_apply_doctor_name, "field 'mTvApplyDoctorName'", TextView.class);
        target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mFlRoot'", FrameLayout.class);
        // One lookup serves both the field and the click method; the description names both in the
        // error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.tv_pdf, "field 'mTvPdf' and method 'onClick'");
        // castView checks that the found view really is a TextView before assigning it.
        target.mTvPdf = Utils.castView(view, R.id.tv_pdf, "field 'mTvPdf'", TextView.class);
        tvPdfView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap opens the PDF
        // screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLlPdf = Utils.findRequiredViewAsType(source, R.id.ll_pdf, "field 'mLlPdf'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PathologicalReportDetailActivity target = this.target;
        // target is nulled right after this check, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTime = null;
        target.mTvDoctorName = null;
        target.mTvPrintState = null;
        target.mTvGatherTime = null;
        target.mTvDetail = null;
        target.mTvTips = null;
        target.mTvRoom = null;
        target.mTvCheckDoctorName = null;
        target.mTvApplyDoctorName = null;
        target.mFlRoot = null;
        target.mTvPdf = null;
        target.mLlPdf = null;
        target.mScrollView = null;
        target.tvError = null;

        // The listener is removed through the saved view, since target.mTvPdf is already null at
        // this point.
        tvPdfView.setOnClickListener(null);
        tvPdfView = null;
    }
}
