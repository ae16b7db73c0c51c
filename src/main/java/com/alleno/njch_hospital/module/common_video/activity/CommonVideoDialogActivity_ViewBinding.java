/*
 * Butter Knife view binding for CommonVideoDialogActivity. The constructor finds each required
 * view under a root view, which is the window's decor view by default, and stores it in the
 * activity's fields. Both answer views get debounced click listeners that call onViewClicked.
 * unbind clears the fields and listeners, and a second call throws.
 */
package com.alleno.njch_hospital.module.common_video.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class CommonVideoDialogActivity_ViewBinding implements Unbinder {
  private CommonVideoDialogActivity target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View vAnswer1View;
  private View vAnswer0View;

  @UiThread
  public CommonVideoDialogActivity_ViewBinding(CommonVideoDialogActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonVideoDialogActivity_ViewBinding(final CommonVideoDialogActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field in the
    // error.
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_answer_1, "field 'vAnswer1' and method 'onViewClicked'");
    target.vAnswer1 = Utils.castView(view, R.id.v_answer_1, "field 'vAnswer1'", TextView.class);
    vAnswer1View = view;
    // The debouncing listener drops repeat taps that arrive before the first click has finished
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both answer views share onViewClicked, so the handler has to branch on the view passed to
    // it.
    view = Utils.findRequiredView(source, R.id.v_answer_0, "field 'vAnswer0' and method 'onViewClicked'");
    target.vAnswer0 = Utils.castView(view, R.id.v_answer_0, "field 'vAnswer0'", TextView.class);
    vAnswer0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonVideoDialogActivity target = this.target;
    // target is cleared first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.vAnswer1 = null;
    target.vAnswer0 = null;
    target.ivAvatar = null;

    // Removing the listeners drops the views' references to the activity.
    vAnswer1View.setOnClickListener(null);
    vAnswer1View = null;
    vAnswer0View.setOnClickListener(null);
    vAnswer0View = null;
  }
}
