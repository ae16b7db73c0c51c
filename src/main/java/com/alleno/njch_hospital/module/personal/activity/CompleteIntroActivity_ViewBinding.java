/*
 * Binds CompleteIntroActivity's layout views to that activity's fields and sends taps on four
 * views to its onViewClicked method. The constructor looks up seven views as typed fields. It also
 * finds four clickable views and keeps its own references to them, so that unbind can detach their
 * listeners after the activity's fields are cleared. unbind may run only once; a second call
 * throws because the target has already been cleared.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class CompleteIntroActivity_ViewBinding implements Unbinder {
  private CompleteIntroActivity target;

  private View llPickSexView;
  private View llPickBirthdayView;
  private View tvCommitView;
  private View llPickFaceView;

  public CompleteIntroActivity_ViewBinding(CompleteIntroActivity target) {
    // The one-argument form searches from the window's decor view, so every id below must exist
    // somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public CompleteIntroActivity_ViewBinding(final CompleteIntroActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    // Only a local reference is kept for these four views, because the activity needs their
    // clicks, not the views themselves.
    view = Utils.findRequiredView(source, R.id.ll_pick_sex, "method 'onViewClicked'");
    llPickSexView = view;
    // Taps go through a debouncing listener, so a burst of quick taps reaches onViewClicked once.
    // All four views share one handler, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pick_birthday, "method 'onViewClicked'");
    llPickBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pick_face, "method 'onViewClicked'");
    llPickFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the activity's fields can
    // still be nulled below; a second unbind sees null and throws.
    CompleteIntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etIdCard = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.imageView2 = null;
    target.etPhone = null;
    target.ivHeader = null;

    // Removing each listener before dropping the reference stops the views from holding the
    // activity through the anonymous listeners.
    llPickSexView.setOnClickListener(null);
    llPickSexView = null;
    llPickBirthdayView.setOnClickListener(null);
    llPickBirthdayView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    llPickFaceView.setOnClickListener(null);
    llPickFaceView = null;
  }
}
