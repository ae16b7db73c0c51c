/*
 * ButterKnife binding for the refresh-list activity. It assigns xrv and flBaseRefresh from a root
 * view and clears both on unbind. This lets the activity's callbacks detect a torn-down screen by
 * testing xrv for null.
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

public class BaseNewRefreshListTitleActivity_ViewBinding implements Unbinder {
  private BaseNewRefreshListTitleActivity target;

  @UiThread
  public BaseNewRefreshListTitleActivity_ViewBinding(BaseNewRefreshListTitleActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseNewRefreshListTitleActivity_ViewBinding(BaseNewRefreshListTitleActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the requested
    // type, so the layout must contain both views.
    target.xrv = Utils.findRequiredViewAsType(source, R.id.xrv, "field 'xrv'", XRecyclerView.class);
    target.flBaseRefresh = Utils.findRequiredViewAsType(source, R.id.fl_base_refresh, "field 'flBaseRefresh'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNewRefreshListTitleActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrv = null;
    target.flBaseRefresh = null;
  }
}
