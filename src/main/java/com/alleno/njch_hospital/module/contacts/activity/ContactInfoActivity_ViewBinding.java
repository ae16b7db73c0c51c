/*
 * Connects ContactInfoActivity's view fields and click methods to its layout. The constructor
 * looks each required view up by id, assigns it to the activity's field, and attaches debouncing
 * click listeners that call callPhone and sendMessage. unbind clears the fields and listeners and
 * may run only once.
 */
package com.alleno.njch_hospital.module.contacts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class ContactInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private ContactInfoActivity target;

  /**
   * Phone icon kept so unbind can remove its click listener.
   */
  private View view7f0903a3;

  /**
   * Message button kept so unbind can remove its click listener.
   */
  private View view7f0908ba;

  public ContactInfoActivity_ViewBinding(ContactInfoActivity target) {
    // Binds against the window's decor view, so any view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ContactInfoActivity_ViewBinding(final ContactInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tvPhone'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_contact_level, "field 'tvLevel'", TextView.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tv_contact_dept, "field 'tvDept'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_contact_avatar, "field 'ivAvatar'", ImageView.class);
    // The phone icon is both the activity's 'view' field and the source of callPhone clicks.
    view = Utils.findRequiredView(source, R.id.iv_contact_phone, "field 'view' and method 'callPhone'");
    target.view = view;
    view7f0903a3 = view;
    // The debouncing listener drops taps that follow another too closely, so one quick double tap
    // calls callPhone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone(p0);
      }
    });
    target.phoneView = Utils.findRequiredView(source, R.id.rl_phone, "field 'phoneView'");
    target.deptView = Utils.findRequiredView(source, R.id.rl_dept, "field 'deptView'");
    target.levelView = Utils.findRequiredView(source, R.id.rl_level, "field 'levelView'");
    view = Utils.findRequiredView(source, R.id.tv_contact_message, "field 'tvContactMessage' and method 'sendMessage'");
    // castView checks that the message view is a TextView before storing it.
    target.tvContactMessage = Utils.castView(view, R.id.tv_contact_message, "field 'tvContactMessage'", TextView.class);
    view7f0908ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactInfoActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPhone = null;
    target.tvLevel = null;
    target.tvDept = null;
    target.ivAvatar = null;
    target.view = null;
    target.phoneView = null;
    target.deptView = null;
    target.levelView = null;
    target.tvContactMessage = null;

    // Listeners are removed so the views stop holding references to the activity.
    view7f0903a3.setOnClickListener(null);
    view7f0903a3 = null;
    view7f0908ba.setOnClickListener(null);
    view7f0908ba = null;
  }
}
