/*
 * Butter Knife view binding for `MessageSetActivity`. The constructor looks up the header image,
 * name, intro, both switches and the enter button by id, and stores them in the activity's fields.
 * It routes enter-button clicks to `enterOnclick`. `unbind` clears the same fields and the click
 * listener, and may be called only once.
 */
package com.alleno.njch_hospital.module.function.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class MessageSetActivity_ViewBinding implements Unbinder {
  private MessageSetActivity target;

  private View view7f09010b;

  public MessageSetActivity_ViewBinding(MessageSetActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public MessageSetActivity_ViewBinding(final MessageSetActivity target, View source) {
    this.target = target;

    View view;
    // The "required" lookups fail at once when the layout lacks a view with that id, naming the
    // field in the error text.
    target.imSetHead = Utils.findRequiredViewAsType(source, R.id.iv_message_set_head, "field 'imSetHead'", ImageView.class);
    target.tvSetName = Utils.findRequiredViewAsType(source, R.id.tv_message_set_name, "field 'tvSetName'", TextView.class);
    target.tvSetIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_message_set_introduction, "field 'tvSetIntroduction'", TextView.class);
    target.scSetNotice = Utils.findRequiredViewAsType(source, R.id.sc_message_set_notice, "field 'scSetNotice'", Switch.class);
    target.scSetTop = Utils.findRequiredViewAsType(source, R.id.sc_message_set_top, "field 'scSetTop'", Switch.class);
    view = Utils.findRequiredView(source, R.id.bt_message_set_enter, "method 'enterOnclick'");
    // Kept so `unbind` can detach the click listener later.
    view7f09010b = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterOnclick();
      }
    });
  }

  @Override
  public void unbind() {
    MessageSetActivity target = this.target;
    // A second call finds `target` already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imSetHead = null;
    target.tvSetName = null;
    target.tvSetIntroduction = null;
    target.scSetNotice = null;
    target.scSetTop = null;

    view7f09010b.setOnClickListener(null);
    view7f09010b = null;
  }
}
