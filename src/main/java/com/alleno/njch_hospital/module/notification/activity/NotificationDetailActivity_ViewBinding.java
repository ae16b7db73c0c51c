/*
 * ButterKnife binding for NotificationDetailActivity. The constructor finds the bottom bar and the
 * tab layout by id in the given view (the window's decor view by default) and assigns them to the
 * activity's fields. unbind nulls those fields and drops the reference to the activity.
 */
package com.alleno.njch_hospital.module.notification.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.widget.TabLayout;

public class NotificationDetailActivity_ViewBinding implements Unbinder {
  private NotificationDetailActivity target;

  public NotificationDetailActivity_ViewBinding(NotificationDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationDetailActivity_ViewBinding(NotificationDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name appears in that error.
    target.llNotificationDetailBottom = Utils.findRequiredViewAsType(source, R.id.ll_notification_detail_bottom, "field 'llNotificationDetailBottom'", LinearLayout.class);
    target.tlNotificationDetail = Utils.findRequiredViewAsType(source, R.id.tl_notification_detail, "field 'tlNotificationDetail'", TabLayout.class);
  }

  @Override
  public void unbind() {
    NotificationDetailActivity target = this.target;
    // A second unbind call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNotificationDetailBottom = null;
    target.tlNotificationDetail = null;
  }
}
