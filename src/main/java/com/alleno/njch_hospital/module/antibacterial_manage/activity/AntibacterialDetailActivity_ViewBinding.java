/*
 * Generated ButterKnife binder that looks up AntibacterialDetailActivity's two annotated views in
 * its layout and assigns them to its fields. unbind clears them again.
 */
package com.alleno.njch_hospital.module.antibacterial_manage.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.TabLayout;

public class AntibacterialDetailActivity_ViewBinding implements Unbinder {
  private AntibacterialDetailActivity target;

  @UiThread
  public AntibacterialDetailActivity_ViewBinding(AntibacterialDetailActivity target) {
    // With no explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AntibacterialDetailActivity_ViewBinding(AntibacterialDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view has another
    // type.
    target.tlAntibioticDetail = Utils.findRequiredViewAsType(source, R.id.tl_antibiotic_detail, "field 'tlAntibioticDetail'", TabLayout.class);
    target.llAntibioticDetailBottom = Utils.findRequiredViewAsType(source, R.id.ll_antibiotic_detail_bottom, "field 'llAntibioticDetailBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AntibacterialDetailActivity target = this.target;
    // A second unbind call is rejected because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlAntibioticDetail = null;
    target.llAntibioticDetailBottom = null;
  }
}
