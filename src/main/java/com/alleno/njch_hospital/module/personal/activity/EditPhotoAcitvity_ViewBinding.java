/*
 * Binds EditPhotoAcitvity's crop view and five buttons to the activity's fields, and sends taps on
 * all five buttons to its onViewClicked method. This wiring is what puts the activity's @OnClick
 * handler into effect. Each button is found once, cast into its typed field, and kept in a local
 * reference so its listener can be removed later. unbind clears the fields and listeners, and it
 * throws if called a second time.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.edmodo.cropper.CropImageView;

public class EditPhotoAcitvity_ViewBinding implements Unbinder {
  private EditPhotoAcitvity target;

  private View tvEditPhotoCloseView;
  private View ivEditPhoneRotateView;
  private View ivEditPhoneResetView;
  private View ivEditPhoneScaleView;
  private View tvEditPhotoFinishView;

  public EditPhotoAcitvity_ViewBinding(EditPhotoAcitvity target) {
    // The one-argument form searches from the window's decor view, so every id must be present in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public EditPhotoAcitvity_ViewBinding(final EditPhotoAcitvity target, View source) {
    this.target = target;

    View view;
    // The crop view is only stored; its touches are handled by the view itself, not through this
    // binding.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_edit_photo_close, "field 'tvEditPhotoClose' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView, naming the field in the message.
    target.tvEditPhotoClose = Utils.castView(view, R.id.tv_edit_photo_close, "field 'tvEditPhotoClose'", TextView.class);
    // The view is kept here so unbind can detach the listener after the activity's field has been
    // nulled.
    tvEditPhotoCloseView = view;
    // A debouncing listener lets a burst of quick taps reach onViewClicked once. All five buttons
    // share this handler and are told apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_phone_rotate, "field 'ivEditPhoneRotate' and method 'onViewClicked'");
    target.ivEditPhoneRotate = Utils.castView(view, R.id.iv_edit_phone_rotate, "field 'ivEditPhoneRotate'", ImageView.class);
    ivEditPhoneRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_phone_reset, "field 'ivEditPhoneReset' and method 'onViewClicked'");
    target.ivEditPhoneReset = Utils.castView(view, R.id.iv_edit_phone_reset, "field 'ivEditPhoneReset'", ImageView.class);
    ivEditPhoneResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_phone_scale, "field 'ivEditPhoneScale' and method 'onViewClicked'");
    target.ivEditPhoneScale = Utils.castView(view, R.id.iv_edit_phone_scale, "field 'ivEditPhoneScale'", ImageView.class);
    ivEditPhoneScaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_photo_finish, "field 'tvEditPhotoFinish' and method 'onViewClicked'");
    target.tvEditPhotoFinish = Utils.castView(view, R.id.tv_edit_photo_finish, "field 'tvEditPhotoFinish'", TextView.class);
    tvEditPhotoFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditPhotoAcitvity target = this.target;
    // A second unbind finds the target already cleared and throws, instead of touching views that
    // have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so it no longer holds the views after unbind.
    target.cropImageView = null;
    target.tvEditPhotoClose = null;
    target.ivEditPhoneRotate = null;
    target.ivEditPhoneReset = null;
    target.ivEditPhoneScale = null;
    target.tvEditPhotoFinish = null;

    // Detaching each listener drops the reference the anonymous listener holds to the activity
    // before the view reference itself is released.
    tvEditPhotoCloseView.setOnClickListener(null);
    tvEditPhotoCloseView = null;
    ivEditPhoneRotateView.setOnClickListener(null);
    ivEditPhoneRotateView = null;
    ivEditPhoneResetView.setOnClickListener(null);
    ivEditPhoneResetView = null;
    ivEditPhoneScaleView.setOnClickListener(null);
    ivEditPhoneScaleView = null;
    tvEditPhotoFinishView.setOnClickListener(null);
    tvEditPhotoFinishView = null;
  }
}
