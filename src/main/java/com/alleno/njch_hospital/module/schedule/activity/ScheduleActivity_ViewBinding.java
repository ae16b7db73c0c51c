/*
 * Binds and clears ScheduleActivity's three view fields. The constructors look up each id under a
 * root view, the window decor view by default, and assign it with a type check. unbind nulls the
 * fields and works only once.
 */
package com.alleno.njch_hospital.module.schedule.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.WaveView;

public class ScheduleActivity_ViewBinding implements Unbinder {
  private ScheduleActivity target;

  public ScheduleActivity_ViewBinding(ScheduleActivity target) {
    // Uses the activity's whole window decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleActivity_ViewBinding(ScheduleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent under source or the view has the wrong
    // type; the quoted text names the field in that error.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_schedule, "field 'rv'", RecyclerView.class);
    target.ivScheduleAvatar = Utils.findRequiredViewAsType(source, R.id.iv_schedule_avatar, "field 'ivScheduleAvatar'", ImageView.class);
    target.wvSchedule = Utils.findRequiredViewAsType(source, R.id.wv_schedule, "field 'wvSchedule'", WaveView.class);
  }

  @Override
  public void unbind() {
    ScheduleActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any repeat call is detected.
    this.target = null;

    target.rv = null;
    target.ivScheduleAvatar = null;
    target.wvSchedule = null;
  }
}
