/*
 * Connects CommonQueryActivity's views and click handler to its layout. The constructor finds each
 * required view by id, stores it in the activity's fields, and routes clicks on the two date
 * fields and the search button to onViewClicked. unbind reverses this one time only.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class CommonQueryActivity_ViewBinding implements Unbinder {
  private CommonQueryActivity target;

  /**
   * These three fields keep the clickable views, so unbind can remove their listeners after the
   * activity's own fields are cleared.
   */
  private View view2131298680;
  private View view2131298537;
  private View view2131296552;

  public CommonQueryActivity_ViewBinding(CommonQueryActivity target) {
    // With no root given, views are looked up under the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CommonQueryActivity_ViewBinding(final CommonQueryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view2131298680 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view2131298537 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    target.tvStartData = Utils.findRequiredViewAsType(source, R.id.tv_start_data, "field 'tvStartData'", TextView.class);
    target.tvEndData = Utils.findRequiredViewAsType(source, R.id.tv_end_data, "field 'tvEndData'", TextView.class);
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommonQueryActivity target = this.target;
    // A second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvEndTime = null;
    target.btnSearch = null;
    target.llEndTime = null;
    target.tvStartData = null;
    target.tvEndData = null;
    target.llStartTime = null;

    // Listeners are detached so the views no longer point back to the activity.
    view2131298680.setOnClickListener(null);
    view2131298680 = null;
    view2131298537.setOnClickListener(null);
    view2131298537 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
  }
}
