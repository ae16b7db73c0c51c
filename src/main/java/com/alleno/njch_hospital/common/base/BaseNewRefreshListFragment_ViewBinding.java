/*
 * ButterKnife binding that assigns the fragment's XRecyclerView and FrameLayout from the root view
 * it is given, and nulls both fields on unbind.
 */
package com.alleno.njch_hospital.common.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class BaseNewRefreshListFragment_ViewBinding implements Unbinder {
  private BaseNewRefreshListFragment target;

  @UiThread
  public BaseNewRefreshListFragment_ViewBinding(BaseNewRefreshListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the root view or the view has a different type.
    target.xrv = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'xrv'", XRecyclerView.class);
    target.flBaseRefresh = Utils.findRequiredViewAsType(source, R.id.fl_base_refresh, "field 'flBaseRefresh'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNewRefreshListFragment target = this.target;
    // Unbind is single-use; after it, xrv is null, which the fragment's callbacks check for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrv = null;
    target.flBaseRefresh = null;
  }
}
