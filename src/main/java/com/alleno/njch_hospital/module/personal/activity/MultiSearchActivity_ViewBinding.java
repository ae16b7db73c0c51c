/*
 * Connects MultiSearchActivity's annotated fields and click method to views found by id under a
 * root view, and undoes that in unbind. The constructor looks up each required view and stores it
 * in the activity. It then attaches debounced click listeners to the history-clear and back views,
 * and both call onViewClicked. Those two views are kept in fields so unbind can remove their
 * listeners; unbind also nulls every bound field and may be called only once.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.txutils.widget.CleanableEditText;

public class MultiSearchActivity_ViewBinding implements Unbinder {
  private MultiSearchActivity target;

  private View view7f090988;

  private View view7f0903bf;

  public MultiSearchActivity_ViewBinding(MultiSearchActivity target) {
    // The one-argument form binds against the window's decor view, so views are found anywhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public MultiSearchActivity_ViewBinding(final MultiSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another type raises an exception naming
    // the field, so layout and fields must agree.
    target.cetSearch = Utils.findRequiredViewAsType(source, R.id.cet_search, "field 'cetSearch'", CleanableEditText.class);
    target.rcvSearch = Utils.findRequiredViewAsType(source, R.id.rcv_search, "field 'rcvSearch'", RecyclerView.class);
    target.tvTagHistory = Utils.findRequiredViewAsType(source, R.id.tv_tag_history, "field 'tvTagHistory'", TextView.class);
    target.rcvSearchResult = Utils.findRequiredViewAsType(source, R.id.rcv_search_result, "field 'rcvSearchResult'", RecyclerView.class);
    target.tvTagResult = Utils.findRequiredViewAsType(source, R.id.tv_tag_result, "field 'tvTagResult'", TextView.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'llHistory'", RelativeLayout.class);
    target.btKey0 = Utils.findRequiredViewAsType(source, R.id.bt_key0, "field 'btKey0'", CheckBox.class);
    target.btKey1 = Utils.findRequiredViewAsType(source, R.id.bt_key1, "field 'btKey1'", CheckBox.class);
    target.btKey2 = Utils.findRequiredViewAsType(source, R.id.bt_key2, "field 'btKey2'", CheckBox.class);
    target.btKey3 = Utils.findRequiredViewAsType(source, R.id.bt_key3, "field 'btKey3'", CheckBox.class);
    target.btKey4 = Utils.findRequiredViewAsType(source, R.id.bt_key4, "field 'btKey4'", CheckBox.class);
    target.btKey5 = Utils.findRequiredViewAsType(source, R.id.bt_key5, "field 'btKey5'", CheckBox.class);
    target.llTools = Utils.findRequiredViewAsType(source, R.id.ll_tools, "field 'llTools'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_tag_history_clear, "method 'onViewClicked'");
    view7f090988 = view;
    // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so rapid taps
    // call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_back, "method 'onViewClicked'");
    view7f0903bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MultiSearchActivity target = this.target;
    // target is cleared first, so a second unbind fails here with IllegalStateException instead of
    // touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetSearch = null;
    target.rcvSearch = null;
    target.tvTagHistory = null;
    target.rcvSearchResult = null;
    target.tvTagResult = null;
    target.llHistory = null;
    target.btKey0 = null;
    target.btKey1 = null;
    target.btKey2 = null;
    target.btKey3 = null;
    target.btKey4 = null;
    target.btKey5 = null;
    target.llTools = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners.
    view7f090988.setOnClickListener(null);
    view7f090988 = null;
    view7f0903bf.setOnClickListener(null);
    view7f0903bf = null;
  }
}
