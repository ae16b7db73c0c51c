/*
 * Fills LockActivity's view fields by looking each id up in a source view, casting it to the
 * field's type, and routes clicks on the cancel and retry-fingerprint views to
 * LockActivity.onViewClicked. The two clickable views are kept so unbind can remove their
 * listeners. unbind nulls every field it set and may run only once.
 */
package com.alleno.njch_hospital.module.security_verify;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.alleno.njch_hospital.R;

public class LockActivity_ViewBinding implements Unbinder {
    private LockActivity target;

    private View viewCustomDialogCancel;
    private View viewRetryFinger;

    /**
     * Uses the activity window's decor view as the source for every lookup.
     */
    public LockActivity_ViewBinding(LockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws if the id is missing from the source or the view has another
     * type, naming the field or method in the message.
     */
    public LockActivity_ViewBinding(final LockActivity target, View source) {
        this.target = target;

        View view;
        target.tvCustomDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_custom_dialog_title, "field 'tvCustomDialogTitle'", TextView.class);
        target.tvCustomDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_custom_dialog_content, "field 'tvCustomDialogContent'", TextView.class);
        // The cancel view serves both as a field and as a click source, so it is fetched first and
        // then cast.
        view = Utils.findRequiredView(source, R.id.tv_custom_dialog_cancel, "field 'tvCustomDialogCancel' and method 'onViewClicked'");
        target.tvCustomDialogCancel = Utils.castView(view, R.id.tv_custom_dialog_cancel, "field 'tvCustomDialogCancel'", TextView.class);
        viewCustomDialogCancel = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before passing
        // the view to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvCustomDialogConfirm = Utils.findRequiredViewAsType(source, R.id.tv_custom_dialog_confirm, "field 'tvCustomDialogConfirm'", TextView.class);
        target.vFingerDialog = Utils.findRequiredViewAsType(source, R.id.v_finger_dialog, "field 'vFingerDialog'", LinearLayout.class);
        target.mPatternLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mPatternLockView'", PatternLockView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.tvPain = Utils.findRequiredViewAsType(source, R.id.tv_pain_again, "field 'tvPain'", TextView.class);
        target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        target.viewShow = Utils.findRequiredView(source, R.id.ll_show, "field 'viewShow'");
        // The retry view is bound only for clicks and has no field in LockActivity.
        view = Utils.findRequiredView(source, R.id.tv_retry_finger, "method 'onViewClicked'");
        viewRetryFinger = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LockActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCustomDialogTitle = null;
        target.tvCustomDialogContent = null;
        target.tvCustomDialogCancel = null;
        target.tvCustomDialogConfirm = null;
        target.vFingerDialog = null;
        target.mPatternLockView = null;
        target.tvTips = null;
        target.tvPain = null;
        target.tvCommit = null;
        target.viewShow = null;

        // Removing the listeners drops the references they hold to the activity.
        viewCustomDialogCancel.setOnClickListener(null);
        viewCustomDialogCancel = null;
        viewRetryFinger.setOnClickListener(null);
        viewRetryFinger = null;
    }
}
