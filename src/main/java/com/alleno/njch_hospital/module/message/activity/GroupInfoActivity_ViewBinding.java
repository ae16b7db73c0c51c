/*
 * Links the activity's ten annotated view fields to views in a source view and releases them
 * again. Each one is found by its resource id and, where needed, cast to its declared type.
 * Calling unbind nulls every field, and a second call throws.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class GroupInfoActivity_ViewBinding implements Unbinder {
  private GroupInfoActivity target;

  /**
   * Uses the window's decor view as the source, so any view in the activity's layout can be found.
   */
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required, so a missing id or a wrong view type stops the binding with an
   * exception that names the field.
   */
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.vMemberItem = Utils.findRequiredView(source, R.id.group_member_size_item, "field 'vMemberItem'");
    target.tvMemberSize = Utils.findRequiredViewAsType(source, R.id.tv_group_member_size, "field 'tvMemberSize'", TextView.class);
    target.ivGroupHeader = Utils.findRequiredViewAsType(source, R.id.iv_group_header, "field 'ivGroupHeader'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.btnSwTop = Utils.findRequiredViewAsType(source, R.id.sc_group_top, "field 'btnSwTop'", SwitchCompat.class);
    target.btnSwNotif = Utils.findRequiredViewAsType(source, R.id.sc_group_notification, "field 'btnSwNotif'", SwitchCompat.class);
    target.btnDeleteGroup = Utils.findRequiredViewAsType(source, R.id.btn_group_quit, "field 'btnDeleteGroup'", Button.class);
    target.vGroupPort = Utils.findRequiredView(source, R.id.ll_group_port, "field 'vGroupPort'");
    target.vGroupName = Utils.findRequiredView(source, R.id.ll_group_name, "field 'vGroupName'");
  }

  @Override
  public void unbind() {
    GroupInfoActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.vMemberItem = null;
    target.tvMemberSize = null;
    target.ivGroupHeader = null;
    target.tvGroupName = null;
    target.btnSwTop = null;
    target.btnSwNotif = null;
    target.btnDeleteGroup = null;
    target.vGroupPort = null;
    target.vGroupName = null;
  }
}
