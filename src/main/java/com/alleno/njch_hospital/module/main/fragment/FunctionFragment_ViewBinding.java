/*
 * Wires eight clickable rows of FunctionFragment's layout to its onViewClicked handler and removes
 * those listeners on unbind. The constructor finds each row by id in the given root, failing if
 * any is absent. It gives each row a debounced listener that forwards the clicked view and stores
 * the row in its own field. unbind walks the same eight fields, detaching and clearing each one.
 * No fragment fields are assigned, because every binding here is a click handler.
 */
package com.alleno.njch_hospital.module.main.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class FunctionFragment_ViewBinding implements Unbinder {
  private FunctionFragment target;

  private View operationManageView;

  private View reportQueryView;

  private View meetingInfoView;

  private View assureManageView;

  private View antibioticManageView;

  private View medicineManageView;

  private View adverseEventView;

  private View medicineAccidentView;

  public FunctionFragment_ViewBinding(FunctionFragment target, View source) {
    this.target = target;

    // One local variable is reused for each lookup, and the per-row field is what keeps the view
    // available for unbind.
    View view;
    // The description string names the handler, so the error for a missing id says which method
    // needed that view.
    view = Utils.findRequiredView(source, R.id.ll_operation_manage, "method 'onViewClicked'");
    operationManageView = view;
    // The listener captures the constructor parameter target, so it keeps calling that fragment
    // even after the field is set to null. Only removing the listener in unbind stops it.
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
    view = Utils.findRequiredView(source, R.id.ll_meeting_info, "method 'onViewClicked'");
    meetingInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_assure_manage, "method 'onViewClicked'");
    assureManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_antibiotic_manage, "method 'onViewClicked'");
    antibioticManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_medicine_manage, "method 'onViewClicked'");
    medicineManageView = view;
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
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listeners are removed in the same order they were set, and each field is then nulled so
    // the binding holds no views.
    operationManageView.setOnClickListener(null);
    operationManageView = null;
    reportQueryView.setOnClickListener(null);
    reportQueryView = null;
    meetingInfoView.setOnClickListener(null);
    meetingInfoView = null;
    assureManageView.setOnClickListener(null);
    assureManageView = null;
    antibioticManageView.setOnClickListener(null);
    antibioticManageView = null;
    medicineManageView.setOnClickListener(null);
    medicineManageView = null;
    adverseEventView.setOnClickListener(null);
    adverseEventView = null;
    medicineAccidentView.setOnClickListener(null);
    medicineAccidentView = null;
  }
}
