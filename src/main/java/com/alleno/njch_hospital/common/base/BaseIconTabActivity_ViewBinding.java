/*
 * Assigns BaseIconTabActivity's vpMain and tabs to the views with ids vp_main and tabs, following
 * ButterKnife's Unbinder pattern. The one-argument constructor searches the activity window's
 * decor view. findRequiredViewAsType fails if a view is missing or has the wrong type. unbind
 * nulls both fields and may run once; a second call throws IllegalStateException.
 */
package com.alleno.njch_hospital.common.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.pagerslidingtabstrip.APSTSViewPager;
import com.alleno.njch_hospital.widget.pagerslidingtabstrip.AdvancedPagerSlidingTabStrip;

public class BaseIconTabActivity_ViewBinding implements Unbinder {
  private BaseIconTabActivity target;

  @UiThread
  public BaseIconTabActivity_ViewBinding(BaseIconTabActivity target) {
    // Searches the whole window, so both views can sit anywhere in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseIconTabActivity_ViewBinding(BaseIconTabActivity target, View source) {
    this.target = target;

    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", APSTSViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", AdvancedPagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseIconTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, which makes any later unbind call fail the check
    // above.
    this.target = null;

    target.vpMain = null;
    target.tabs = null;
  }
}
