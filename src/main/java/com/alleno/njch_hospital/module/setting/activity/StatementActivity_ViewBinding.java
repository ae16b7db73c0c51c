/*
 * Binds the statement screen's views to fields of a StatementActivity and sends clicks on four
 * views to its single onViewClicked method. The constructor looks up each required view under the
 * source view and casts it where a field needs it. It keeps every clicked view in a field and
 * attaches a DebouncingOnClickListener that forwards the view to onViewClicked. unbind reverses
 * all of this and may run only once, because it clears target and a second call throws.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class StatementActivity_ViewBinding implements Unbinder {
  private StatementActivity target;

  private View view2131755559;

  private View view2131755560;

  private View view2131755563;

  private View view2131755561;

  public StatementActivity_ViewBinding(StatementActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public StatementActivity_ViewBinding(final StatementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method, so that error says which binding broke.
    view = Utils.findRequiredView(source, R.id.iv_statement_check, "field 'ivStatementCheck' and method 'onViewClicked'");
    target.ivStatementCheck = Utils.castView(view, R.id.iv_statement_check, "field 'ivStatementCheck'", ImageView.class);
    // Kept only so unbind can detach this listener later.
    view2131755559 = view;
    // The debouncing listener ignores rapid repeat clicks, so onViewClicked is not run twice for
    // one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_statement_url, "field 'tvStatementUrl' and method 'onViewClicked'");
    target.tvStatementUrl = Utils.castView(view, R.id.tv_statement_url, "field 'tvStatementUrl'", TextView.class);
    view2131755560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'onViewClicked'");
    target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
    view2131755563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are bound as fields only and get no click handler.
    target.tvStatementContent = Utils.findRequiredViewAsType(source, R.id.tv_statement_content, "field 'tvStatementContent'", TextView.class);
    target.tvStatementContentList = Utils.findRequiredViewAsType(source, R.id.tv_statement_content_list, "field 'tvStatementContentList'", TextView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    // tv_exit gets a click handler but no field, so view2131755561 is the only reference to it.
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
    view2131755561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StatementActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatementCheck = null;
    target.tvStatementUrl = null;
    target.tvStart = null;
    target.tvStatementContent = null;
    target.tvStatementContentList = null;
    target.tvAppName = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131755559.setOnClickListener(null);
    view2131755559 = null;
    view2131755560.setOnClickListener(null);
    view2131755560 = null;
    view2131755563.setOnClickListener(null);
    view2131755563 = null;
    view2131755561.setOnClickListener(null);
    view2131755561 = null;
  }
}
