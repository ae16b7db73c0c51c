/*
 * Binds the four view fields of PersonalInfoActivity by id and wires the change-avatar and QR rows
 * to its onViewClicked. The two row views are kept in fields because unbind must remove their
 * click listeners as well as null the activity's fields. unbind may run only once.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * The change-avatar row, kept so that unbind can detach its listener.
   */
  private View view7f090449;

  /**
   * The QR-code row, kept for the same reason.
   */
  private View view7f090484;

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvPerInfoEmployeeId = Utils.findRequiredViewAsType(source, R.id.tv_perInfo_employee_id, "field 'tvPerInfoEmployeeId'", TextView.class);
    target.tvPerInfoDocLevel = Utils.findRequiredViewAsType(source, R.id.tv_perInfo_doc_level, "field 'tvPerInfoDocLevel'", TextView.class);
    target.tvPerInfoDeptName = Utils.findRequiredViewAsType(source, R.id.tv_perInfo_dept_name, "field 'tvPerInfoDeptName'", TextView.class);
    target.ivPerInfoAvatar = Utils.findRequiredViewAsType(source, R.id.iv_perInfo_avatar, "field 'ivPerInfoAvatar'", ImageView.class);
    // The quoted method text names onViewClicked in the error raised if this row is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.ll_chang_avatar, "method 'onViewClicked'");
    view7f090449 = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the main thread has
    // reset it after the previous click, so a quick double tap does not act twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view along so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_qrcode, "method 'onViewClicked'");
    view7f090484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw at the check above.
    this.target = null;

    target.tvPerInfoEmployeeId = null;
    target.tvPerInfoDocLevel = null;
    target.tvPerInfoDeptName = null;
    target.ivPerInfoAvatar = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the
    // activity.
    view7f090449.setOnClickListener(null);
    view7f090449 = null;
    view7f090484.setOnClickListener(null);
    view7f090484 = null;
  }
}
