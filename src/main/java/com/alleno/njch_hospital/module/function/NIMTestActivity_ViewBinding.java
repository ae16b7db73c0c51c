/*
 * Binds NIMTestActivity's account field and chat button to views found under a root view and
 * routes button clicks to onViewClicked. unbind undoes this and may be called only once.
 */
package com.alleno.njch_hospital.module.function;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

/**
 * 网易云信 demo
 */

public class NIMTestActivity_ViewBinding implements Unbinder {
  private NIMTestActivity target;

  private View view2131296512;

  public NIMTestActivity_ViewBinding(NIMTestActivity target) {
    // Uses the window's decor view as the search root for the target's views.
    this(target, target.getWindow().getDecorView());
  }

  public NIMTestActivity_ViewBinding(final NIMTestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the view is missing or of another
    // type.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_chat, "field 'btChat' and method 'onViewClicked'");
    target.btChat = Utils.castView(view, R.id.bt_chat, "field 'btChat'", Button.class);
    // Kept so unbind can remove the click listener from the same button.
    view2131296512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NIMTestActivity target = this.target;
    // A second unbind fails here because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.btChat = null;

    view2131296512.setOnClickListener(null);
    view2131296512 = null;
  }
}
