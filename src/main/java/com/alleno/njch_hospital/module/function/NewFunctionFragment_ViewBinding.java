/*
 * Binds the three views the fragment marks with @BindView. The constructor finds each one by id in
 * the source view, checks its type and stores it in the fragment's field, failing when one is
 * absent. unbind() sets those fields to null and drops the fragment reference, so it works only
 * once.
 */
package com.alleno.njch_hospital.module.function;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewFunctionFragment_ViewBinding implements Unbinder {
  private NewFunctionFragment target;

  public NewFunctionFragment_ViewBinding(NewFunctionFragment target, View source) {
    this.target = target;

    target.recentView = Utils.findRequiredViewAsType(source, R.id.recent_view, "field 'recentView'", RecyclerView.class);
    target.allView = Utils.findRequiredViewAsType(source, R.id.all_view, "field 'allView'", XRecyclerView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  public void unbind() {
    NewFunctionFragment target = this.target;
    // A second unbind call ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recentView = null;
    target.allView = null;
    target.tvError = null;
  }
}
