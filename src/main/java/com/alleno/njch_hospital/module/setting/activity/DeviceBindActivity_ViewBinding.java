/*
 * Binds DeviceBindActivity's nine view fields from a source view and connects the SMS switch and
 * the bind button to its onViewClicked. The two clickable views are also kept in fields here so
 * that unbind can remove their listeners. unbind clears every view field on the activity and may
 * run only once.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class DeviceBindActivity_ViewBinding implements Unbinder {
  private DeviceBindActivity target;

  private View vSwitchSmsView;

  private View tvBindView;

  public DeviceBindActivity_ViewBinding(DeviceBindActivity target) {
    // With no explicit source, the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceBindActivity_ViewBinding(final DeviceBindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks that the view exists and casts it to the given class, so a
    // missing id or wrong type fails here at bind time instead of at first use.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tvDeviceVersion'", TextView.class);
    target.tvDeviceNumber = Utils.findRequiredViewAsType(source, R.id.tv_device_number, "field 'tvDeviceNumber'", TextView.class);
    target.tvEmployeeId = Utils.findRequiredViewAsType(source, R.id.tv_employee_id, "field 'tvEmployeeId'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvTipsBindDevice = Utils.findRequiredViewAsType(source, R.id.tv_tips_bind_device, "field 'tvTipsBindDevice'", TextView.class);
    target.ivSendSms = Utils.findRequiredViewAsType(source, R.id.iv_send_sms, "field 'ivSendSms'", ImageView.class);
    // The view is found once as a plain View and then cast, because the same view serves both as
    // the field and as the click source.
    view = Utils.findRequiredView(source, R.id.v_switch_sms, "field 'vSwitchSms' and method 'onViewClicked'");
    target.vSwitchSms = Utils.castView(view, R.id.v_switch_sms, "field 'vSwitchSms'", LinearLayout.class);
    vSwitchSmsView = view;
    // Debouncing drops rapid repeat taps, so a double tap on the bind button sends only one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied locally so this.target can be nulled first while the activity's fields
    // are still reachable for clearing.
    DeviceBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields from the activity throws NullPointerException instead of
    // touching a detached view.
    target.tvDeviceName = null;
    target.tvDeviceVersion = null;
    target.tvDeviceNumber = null;
    target.tvEmployeeId = null;
    target.tvPhone = null;
    target.tvTipsBindDevice = null;
    target.ivSendSms = null;
    target.vSwitchSms = null;
    target.tvBind = null;

    // Listeners are removed so the views stop referencing the activity through their click
    // handlers.
    vSwitchSmsView.setOnClickListener(null);
    vSwitchSmsView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
  }
}
