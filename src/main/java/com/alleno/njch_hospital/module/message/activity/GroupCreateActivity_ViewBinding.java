/*
 * Binds the group-creation screen's name field and submit button by id, failing if either view is
 * missing or has the wrong type, and unbind sets both fields back to null. The one-argument
 * constructor searches the window's decor view. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alleno.njch_hospital.R;

public class GroupCreateActivity_ViewBinding implements Unbinder {
    private GroupCreateActivity target;

    public GroupCreateActivity_ViewBinding(GroupCreateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupCreateActivity_ViewBinding(GroupCreateActivity target, View source) {
        this.target = target;

        target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditText.class);
        target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    }

    @Override
    public void unbind() {
        GroupCreateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etGroupName = null;
        target.btnSubmit = null;
    }
}
