package com.alleno.njch_hospital.module.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

/**
 * Binds the profile header and the menu rows. Every row in onClick's list shares one debouncing
 * listener; the views are kept so that unbind can remove it.
 */
public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  private View[] clickViews;

  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.tvFmPersonalName = Utils.findRequiredViewAsType(source, R.id.tv_fm_personal_name, "field 'tvFmPersonalName'", TextView.class);
    target.tvFmPersonalEmployeeId = Utils.findRequiredViewAsType(source, R.id.tv_fm_personal_employee_id, "field 'tvFmPersonalEmployeeId'", TextView.class);
    target.tvWorkState = Utils.findRequiredViewAsType(source, R.id.tv_work_state, "field 'tvWorkState'", TextView.class);
    target.llService = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'llService'", LinearLayout.class);

    int[] ids = {R.id.ll_personal_ca_manager, R.id.rl_avatar, R.id.ll_personal_info, R.id.ll_personal_schedule,
        R.id.ll_chat_record, R.id.ll_personal_dailysign, R.id.ll_personal_e_card, R.id.ll_personal_share,
        R.id.ll_personal_help, R.id.ll_personal_appointment, R.id.ll_personal_info_management,
        R.id.ll_personal_salary, R.id.ll_personal_setting, R.id.ll_personal_study,
        R.id.ll_personal_toolkit, R.id.ll_personal_train_management, R.id.ll_personal_work};
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i].setOnClickListener(listener);
    }
    target.rlAvatar = Utils.castView(clickViews[1], R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    target.llPersonalInfo = Utils.castView(clickViews[2], R.id.ll_personal_info, "field 'llPersonalInfo'", LinearLayout.class);
    target.llPersonalSchedule = Utils.castView(clickViews[3], R.id.ll_personal_schedule, "field 'llPersonalSchedule'", LinearLayout.class);
    target.llPersonalDailysign = Utils.castView(clickViews[5], R.id.ll_personal_dailysign, "field 'llPersonalDailysign'", LinearLayout.class);
    target.llPersonalAppointment = Utils.castView(clickViews[9], R.id.ll_personal_appointment, "field 'llPersonalAppointment'", LinearLayout.class);
    target.llPersonalInfoManagement = Utils.castView(clickViews[10], R.id.ll_personal_info_management, "field 'llPersonalInfoManagement'", LinearLayout.class);
    target.llPersonalSalary = Utils.castView(clickViews[11], R.id.ll_personal_salary, "field 'llPersonalSalary'", LinearLayout.class);
    target.llPersonalSetting = Utils.castView(clickViews[12], R.id.ll_personal_setting, "field 'llPersonalSetting'", LinearLayout.class);
    target.llPersonalStudy = Utils.castView(clickViews[13], R.id.ll_personal_study, "field 'llPersonalStudy'", LinearLayout.class);
    target.llPersonalToolkit = Utils.castView(clickViews[14], R.id.ll_personal_toolkit, "field 'llPersonalToolkit'", LinearLayout.class);
    target.llPersonalTrainManagement = Utils.castView(clickViews[15], R.id.ll_personal_train_management, "field 'llPersonalTrainManagement'", LinearLayout.class);
    target.llPersonalWork = Utils.castView(clickViews[16], R.id.ll_personal_work, "field 'llPersonalWork'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.view = null;
    target.linearLayout = null;
    target.tvFmPersonalName = null;
    target.tvFmPersonalEmployeeId = null;
    target.tvWorkState = null;
    target.llService = null;
    target.rlAvatar = null;
    target.llPersonalInfo = null;
    target.llPersonalSchedule = null;
    target.llPersonalDailysign = null;
    target.llPersonalAppointment = null;
    target.llPersonalInfoManagement = null;
    target.llPersonalSalary = null;
    target.llPersonalSetting = null;
    target.llPersonalStudy = null;
    target.llPersonalToolkit = null;
    target.llPersonalTrainManagement = null;
    target.llPersonalWork = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
