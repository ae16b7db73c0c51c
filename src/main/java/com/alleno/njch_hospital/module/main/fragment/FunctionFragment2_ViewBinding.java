/*
 * Connects FunctionFragment2 to its layout. It looks up rv and four clickable rows in the given
 * root, sends clicks on each row to onViewClicked, and keeps each row so unbind can detach its
 * listener. unbind clears the fragment's rv field and the four listeners, and it may run only
 * once.
 */
package com.alleno.njch_hospital.module.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class FunctionFragment2_ViewBinding implements Unbinder {
  private FunctionFragment2 target;

  private View operationManageView;

  private View reportQueryView;

  private View adverseEventView;

  private View medicineAccidentView;

  public FunctionFragment2_ViewBinding(FunctionFragment2 target, View source) {
    this.target = target;

    // Throws if the view with id rv is missing or is not a RecyclerView, and the message names the
    // field.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_operation_manage, "method 'onViewClicked'");
    operationManageView = view;
    // DebouncingOnClickListener ignores clicks that come too close after one it has just handled,
    // so one tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report_query, "method 'onViewClicked'");
    reportQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_adverse_event, "method 'onViewClicked'");
    adverseEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_medicine_accident, "method 'onViewClicked'");
    medicineAccidentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FunctionFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;

    // Removing each listener drops its reference to the fragment, and nulling the field drops the
    // binding's reference to the view.
    operationManageView.setOnClickListener(null);
    operationManageView = null;
    reportQueryView.setOnClickListener(null);
    reportQueryView = null;
    adverseEventView.setOnClickListener(null);
    adverseEventView = null;
    medicineAccidentView.setOnClickListener(null);
    medicineAccidentView = null;
  }
}
