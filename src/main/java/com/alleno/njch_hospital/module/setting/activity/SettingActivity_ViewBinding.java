/*
 * Connects a SettingActivity to its views. It fills the lock switch, about label and notification
 * switch fields, then gives each of nine clickable views a debouncing listener that passes the
 * tapped view to onViewClicked, where the view id picks the action. Each clickable view is kept in
 * its own field so that unbind can remove its listener. unbind may run once: it nulls the
 * activity's fields and every listener, and a second call throws.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each of these nine fields holds one clickable view, so that unbind can remove its listener
   * later.
   */
  private View view7f09049a;

  private View view7f09091d;

  private View view7f09044d;

  private View view7f090310;

  private View view7f090490;

  private View view7f090462;

  private View view7f090452;

  private View view7f090439;

  private View view7f09043a;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no root given, the lookups search the whole window, so the layout must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a required view is missing or has the wrong type. The quoted text names the field
    // in the error message.
    target.scLockView = Utils.findRequiredViewAsType(source, R.id.sc_lock_view, "field 'scLockView'", SwitchCompat.class);
    target.tvAppAbout = Utils.findRequiredViewAsType(source, R.id.tv_app_about, "field 'tvAppAbout'", TextView.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'", Switch.class);
    // Every listener passes the tapped view on, because onViewClicked switches on its id. The
    // debouncing base ignores repeat taps until the main thread enables clicks again.
    view = Utils.findRequiredView(source, R.id.ll_setting_about_us, "method 'onViewClicked'");
    view7f09049a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onViewClicked'");
    view7f09091d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
    view7f09044d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The hidden view is wired the same way; the tap counting happens in the activity.
    view = Utils.findRequiredView(source, R.id.hideView, "method 'onViewClicked'");
    view7f090310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_private, "method 'onViewClicked'");
    view7f090490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lock_view, "method 'onViewClicked'");
    view7f090462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_device_list, "method 'onViewClicked'");
    view7f090452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
    view7f090439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_device_safe, "method 'onViewClicked'");
    view7f09043a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so if anything below throws, the binding still
    // counts as cleared.
    this.target = null;

    target.scLockView = null;
    target.tvAppAbout = null;
    target.switchNotification = null;

    // Removing each listener releases the anonymous listener that holds the activity. Each view
    // field is then nulled.
    view7f09049a.setOnClickListener(null);
    view7f09049a = null;
    view7f09091d.setOnClickListener(null);
    view7f09091d = null;
    view7f09044d.setOnClickListener(null);
    view7f09044d = null;
    view7f090310.setOnClickListener(null);
    view7f090310 = null;
    view7f090490.setOnClickListener(null);
    view7f090490 = null;
    view7f090462.setOnClickListener(null);
    view7f090462 = null;
    view7f090452.setOnClickListener(null);
    view7f090452 = null;
    view7f090439.setOnClickListener(null);
    view7f090439 = null;
    view7f09043a.setOnClickListener(null);
    view7f09043a = null;
  }
}
