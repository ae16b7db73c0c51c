/*
 * Wires a DeviceDetailInfoActivity to its views. The constructor finds four text views and the
 * unbind button, stores them in the activity's fields, and sends unbind-button taps to the
 * activity's onViewClicked through a debouncing listener. unbind may run only once: it clears
 * those fields and removes the listener, which holds the activity.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class DeviceDetailInfoActivity_ViewBinding implements Unbinder {
  private DeviceDetailInfoActivity target;

  /**
   * Kept so that unbind can later remove this view's click listener.
   */
  private View view7f090997;

  public DeviceDetailInfoActivity_ViewBinding(DeviceDetailInfoActivity target) {
    // With no root given, the lookup searches the whole window, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceDetailInfoActivity_ViewBinding(final DeviceDetailInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not a TextView. The quoted text names
    // the field in that error.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tvDeviceVersion'", TextView.class);
    target.tvDeviceNumber = Utils.findRequiredViewAsType(source, R.id.tv_device_number, "field 'tvDeviceNumber'", TextView.class);
    target.tvDeviceLastLogin = Utils.findRequiredViewAsType(source, R.id.tv_device_last_login, "field 'tvDeviceLastLogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unbind, "method 'onViewClicked'");
    view7f090997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceDetailInfoActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvDeviceVersion = null;
    target.tvDeviceNumber = null;
    target.tvDeviceLastLogin = null;

    view7f090997.setOnClickListener(null);
    view7f090997 = null;
  }
}
