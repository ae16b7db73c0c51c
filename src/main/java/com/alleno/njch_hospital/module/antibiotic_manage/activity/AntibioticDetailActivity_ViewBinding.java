/*
 * Generated ButterKnife binder for AntibioticDetailActivity. It assigns every @BindView field from
 * the layout and wires the three clickable rows to the matching onViewClicked overloads. It keeps
 * those rows so unbind can detach their listeners. The binder must be created after the activity's
 * layout is set, since every lookup is required to succeed. unbind is valid only once.
 */
package com.alleno.njch_hospital.module.antibiotic_manage.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.TabLayout;
import com.alleno.txutils.widget.CleanableEditText;

public class AntibioticDetailActivity_ViewBinding implements Unbinder {
  private AntibioticDetailActivity target;

  /**
   * Holds the level row so unbind can remove its click listener.
   */
  private View view2131297343;

  /**
   * Holds the end-date row for listener removal in unbind.
   */
  private View view2131297364;

  /**
   * Holds the start-date row for listener removal in unbind.
   */
  private View view2131297438;

  @UiThread
  public AntibioticDetailActivity_ViewBinding(AntibioticDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AntibioticDetailActivity_ViewBinding(final AntibioticDetailActivity target, View source) {
    this.target = target;

    View view;
    target.etAntibioticDetailName = Utils.findRequiredViewAsType(source, R.id.et_antibiotic_detail_name, "field 'etAntibioticDetailName'", CleanableEditText.class);
    target.tvAntibioticDetailDegree = Utils.findRequiredViewAsType(source, R.id.tv_antibiotic_detail_degree, "field 'tvAntibioticDetailDegree'", TextView.class);
    // Looked up as a plain View first because the same reference is cast for the field, stored for
    // unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_antibiotic_detail_degree, "field 'llAntibioticDetailDegree' and method 'onViewClicked'");
    target.llAntibioticDetailDegree = Utils.castView(view, R.id.ll_antibiotic_detail_degree, "field 'llAntibioticDetailDegree'", LinearLayout.class);
    view2131297343 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The level row calls the no-argument overload, which opens the level popup.
        target.onViewClicked();
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_start_time, "field 'llStartTime' and method 'onViewClicked'");
    target.llStartTime = Utils.castView(view, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    view2131297438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The date rows pass the clicked view so onViewClicked(View) can switch on its id to pick
        // the start or end field.
        target.onViewClicked(p0);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_end_time, "field 'llEndTime' and method 'onViewClicked'");
    target.llEndTime = Utils.castView(view, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    view2131297364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tlAntibioticDetail = Utils.findRequiredViewAsType(source, R.id.tl_antibiotic_detail, "field 'tlAntibioticDetail'", TabLayout.class);
    target.llAntibioticDetailBottom = Utils.findRequiredViewAsType(source, R.id.ll_antibiotic_detail_bottom, "field 'llAntibioticDetailBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AntibioticDetailActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAntibioticDetailName = null;
    target.tvAntibioticDetailDegree = null;
    target.llAntibioticDetailDegree = null;
    target.tvStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.llEndTime = null;
    target.tlAntibioticDetail = null;
    target.llAntibioticDetailBottom = null;

    // Listeners are removed so the retained views no longer reference the activity through the
    // anonymous click handlers.
    view2131297343.setOnClickListener(null);
    view2131297343 = null;
    view2131297364.setOnClickListener(null);
    view2131297364 = null;
    view2131297438.setOnClickListener(null);
    view2131297438 = null;
  }
}
