/*
 * Connects PersonalFragment's view fields and click handling to its inflated layout, and undoes
 * the connection on unbind. The constructor looks up each required id under source, casts the
 * views that back a fragment field to the declared type, and gives every clickable entry a
 * debounced listener that passes the clicked view to target.onClick, so onClick must tell the
 * entries apart by the view it receives. The clickable views are also kept in this object's own
 * fields, because unbind needs them to remove the listeners after the fragment's fields have been
 * cleared. unbind may run only once; a second call throws.
 */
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
 * Binds the annotated views of PersonalFragment and routes the seventeen entries to onClick.
 */
public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private PersonalFragment target;

  /**
   * The clickable views are held here, apart from the fragment's fields, so their listeners can be
   * removed in unbind even for entries such as this one that have no fragment field.
   */
  private View viewLlPersonalCaManager;

  private View viewRlAvatar;

  private View viewLlPersonalInfo;

  private View viewLlPersonalSchedule;

  private View viewLlChatRecord;

  private View viewLlPersonalDailysign;

  private View viewLlPersonalECard;

  private View viewLlPersonalShare;

  private View viewLlPersonalHelp;

  private View viewLlPersonalAppointment;

  private View viewLlPersonalInfoManagement;

  private View viewLlPersonalSalary;

  private View viewLlPersonalSetting;

  private View viewLlPersonalStudy;

  private View viewLlPersonalToolkit;

  private View viewLlPersonalTrainManagement;

  private View viewLlPersonalWork;

  /**
   * source is the root of the fragment's inflated layout; every lookup below searches inside it,
   * and each id must exist there.
   */
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    // Reused for each lookup in turn; each view is copied into its own field right after lookup,
    // before the next assignment replaces it.
    View view;
    // findRequiredView throws, naming the description text, when the id is missing, so a layout
    // change that drops an id fails at binding time rather than on a later tap.
    view = Utils.findRequiredView(source, R.id.ll_personal_ca_manager, "method 'onClick'");
    viewLlPersonalCaManager = view;
    // Debounced, so rapid repeated taps are dropped instead of calling onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_avatar is both a field and a click entry: the same view is cast to RelativeLayout for the
    // field and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.rl_avatar, "field 'rlAvatar' and method 'onClick'");
    // castView throws if the layout's view is not a RelativeLayout, so the field's declared type
    // and the layout element must agree.
    target.rlAvatar = Utils.castView(view, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    viewRlAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_info, "field 'llPersonalInfo' and method 'onClick'");
    target.llPersonalInfo = Utils.castView(view, R.id.ll_personal_info, "field 'llPersonalInfo'", LinearLayout.class);
    viewLlPersonalInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_schedule, "field 'llPersonalSchedule' and method 'onClick'");
    target.llPersonalSchedule = Utils.castView(view, R.id.ll_personal_schedule, "field 'llPersonalSchedule'", LinearLayout.class);
    viewLlPersonalSchedule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // chat_record has no fragment field; only its listener is bound, so the fragment reaches it
    // only through the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.ll_chat_record, "method 'onClick'");
    viewLlChatRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_dailysign, "field 'llPersonalDailysign' and method 'onClick'");
    target.llPersonalDailysign = Utils.castView(view, R.id.ll_personal_dailysign, "field 'llPersonalDailysign'", LinearLayout.class);
    viewLlPersonalDailysign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like ca_manager and chat_record, the e_card, share and help entries are click-only and have
    // no fragment field.
    view = Utils.findRequiredView(source, R.id.ll_personal_e_card, "method 'onClick'");
    viewLlPersonalECard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_share, "method 'onClick'");
    viewLlPersonalShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_help, "method 'onClick'");
    viewLlPersonalHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every field-plus-click entry from here on follows the same steps: look up, cast to
    // LinearLayout for the field, keep the raw view, then attach a listener.
    view = Utils.findRequiredView(source, R.id.ll_personal_appointment, "field 'llPersonalAppointment' and method 'onClick'");
    target.llPersonalAppointment = Utils.castView(view, R.id.ll_personal_appointment, "field 'llPersonalAppointment'", LinearLayout.class);
    viewLlPersonalAppointment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_info_management, "field 'llPersonalInfoManagement' and method 'onClick'");
    target.llPersonalInfoManagement = Utils.castView(view, R.id.ll_personal_info_management, "field 'llPersonalInfoManagement'", LinearLayout.class);
    viewLlPersonalInfoManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_salary, "field 'llPersonalSalary' and method 'onClick'");
    target.llPersonalSalary = Utils.castView(view, R.id.ll_personal_salary, "field 'llPersonalSalary'", LinearLayout.class);
    viewLlPersonalSalary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_setting, "field 'llPersonalSetting' and method 'onClick'");
    target.llPersonalSetting = Utils.castView(view, R.id.ll_personal_setting, "field 'llPersonalSetting'", LinearLayout.class);
    viewLlPersonalSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_study, "field 'llPersonalStudy' and method 'onClick'");
    target.llPersonalStudy = Utils.castView(view, R.id.ll_personal_study, "field 'llPersonalStudy'", LinearLayout.class);
    viewLlPersonalStudy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_toolkit, "field 'llPersonalToolkit' and method 'onClick'");
    target.llPersonalToolkit = Utils.castView(view, R.id.ll_personal_toolkit, "field 'llPersonalToolkit'", LinearLayout.class);
    viewLlPersonalToolkit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_train_management, "field 'llPersonalTrainManagement' and method 'onClick'");
    target.llPersonalTrainManagement = Utils.castView(view, R.id.ll_personal_train_management, "field 'llPersonalTrainManagement'", LinearLayout.class);
    viewLlPersonalTrainManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last clickable entry; its stored view is also the last whose listener unbind removes.
    view = Utils.findRequiredView(source, R.id.ll_personal_work, "field 'llPersonalWork' and method 'onClick'");
    target.llPersonalWork = Utils.castView(view, R.id.ll_personal_work, "field 'llPersonalWork'", LinearLayout.class);
    viewLlPersonalWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here on are fields only: found and cast in one step and given no listener, so
    // taps on them are not routed to onClick.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    // The id view is bound to a plain View field, so the cast accepts any element type in the
    // layout.
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", View.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.tvFmPersonalName = Utils.findRequiredViewAsType(source, R.id.tv_fm_personal_name, "field 'tvFmPersonalName'", TextView.class);
    target.tvFmPersonalEmployeeId = Utils.findRequiredViewAsType(source, R.id.tv_fm_personal_employee_id, "field 'tvFmPersonalEmployeeId'", TextView.class);
    target.tvWorkState = Utils.findRequiredViewAsType(source, R.id.tv_work_state, "field 'tvWorkState'", TextView.class);
    target.llService = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'llService'", LinearLayout.class);
  }

  /**
   * The fragment reference is taken into a local first, the fragment's fields are cleared through
   * it, and only then are the stored views released.
   */
  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so nothing can reach the fragment through this binding any
    // more.
    this.target = null;

    // Clears all nineteen fragment fields the constructor assigned, so the fragment holds no views
    // once it has been unbound.
    target.ivAvatar = null;
    target.view = null;
    target.linearLayout = null;
    target.tvFmPersonalName = null;
    target.tvFmPersonalEmployeeId = null;
    target.tvWorkState = null;
    target.llPersonalInfo = null;
    target.llPersonalAppointment = null;
    target.llPersonalWork = null;
    target.llPersonalSchedule = null;
    target.llPersonalDailysign = null;
    target.llPersonalToolkit = null;
    target.llPersonalStudy = null;
    target.llPersonalSetting = null;
    target.llPersonalSalary = null;
    target.llPersonalInfoManagement = null;
    target.llPersonalTrainManagement = null;
    target.rlAvatar = null;
    target.llService = null;

    // Each listener captures target, so removing it lets the views stop keeping the fragment
    // reachable; nulling the stored view then leaves this binding holding no views either.
    viewLlPersonalCaManager.setOnClickListener(null);
    viewLlPersonalCaManager = null;
    viewRlAvatar.setOnClickListener(null);
    viewRlAvatar = null;
    viewLlPersonalInfo.setOnClickListener(null);
    viewLlPersonalInfo = null;
    viewLlPersonalSchedule.setOnClickListener(null);
    viewLlPersonalSchedule = null;
    viewLlChatRecord.setOnClickListener(null);
    viewLlChatRecord = null;
    viewLlPersonalDailysign.setOnClickListener(null);
    viewLlPersonalDailysign = null;
    viewLlPersonalECard.setOnClickListener(null);
    viewLlPersonalECard = null;
    viewLlPersonalShare.setOnClickListener(null);
    viewLlPersonalShare = null;
    viewLlPersonalHelp.setOnClickListener(null);
    viewLlPersonalHelp = null;
    viewLlPersonalAppointment.setOnClickListener(null);
    viewLlPersonalAppointment = null;
    viewLlPersonalInfoManagement.setOnClickListener(null);
    viewLlPersonalInfoManagement = null;
    viewLlPersonalSalary.setOnClickListener(null);
    viewLlPersonalSalary = null;
    viewLlPersonalSetting.setOnClickListener(null);
    viewLlPersonalSetting = null;
    viewLlPersonalStudy.setOnClickListener(null);
    viewLlPersonalStudy = null;
    viewLlPersonalToolkit.setOnClickListener(null);
    viewLlPersonalToolkit = null;
    viewLlPersonalTrainManagement.setOnClickListener(null);
    viewLlPersonalTrainManagement = null;
    // Last of the seventeen stored views; each one kept in the constructor has now lost its
    // listener and been released.
    viewLlPersonalWork.setOnClickListener(null);
    viewLlPersonalWork = null;
  }
}
