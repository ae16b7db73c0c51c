/*
 * Assigns BaseIconTabFragFragment's vpMain and tabs from a given root view by id, following
 * ButterKnife's Unbinder pattern. There is only the two-argument constructor, so the fragment's
 * inflated view must be passed in, as BaseFragment does with mView. Missing or mistyped views make
 * findRequiredViewAsType fail. unbind nulls both fields and throws IllegalStateException if called
 * a second time.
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

public class BaseIconTabFragFragment_ViewBinding implements Unbinder {
  private BaseIconTabFragFragment target;

  @UiThread
  public BaseIconTabFragFragment_ViewBinding(BaseIconTabFragFragment target, View source) {
    this.target = target;

    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", APSTSViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", AdvancedPagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseIconTabFragFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMain = null;
    target.tabs = null;
  }
}
