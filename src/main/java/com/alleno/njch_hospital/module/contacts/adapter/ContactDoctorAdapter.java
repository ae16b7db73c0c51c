/*
 * Binds ContactDoctor rows showing the name, a bracketed employee id, the department, a round
 * avatar and, in select mode, a check button. The check button flips the item's checked flag,
 * reports the new state to the optional listener and rebinds the row. Taps on the info icon are
 * routed to the adapter's child-click listener. When the item has no usable avatar, a default one
 * is generated from name and gender.
 */
package com.alleno.njch_hospital.module.contacts.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.RongGenerate;

import java.util.List;

public class ContactDoctorAdapter extends AbsXrvAdapter<ContactDoctor> {

    public interface OnItemCheckListener {
        void onItemCheck(ContactDoctor item, boolean isCheck);
    }

    /**
     * Fixed at construction. When false the check button is hidden and its selected state is not
     * refreshed on bind.
     */
    private boolean isSelect;

    private OnItemCheckListener onItemCheckListener;

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    /**
     * Returns the listener given to setOnItemCheckListener, or null if none was set.
     */
    public OnItemCheckListener getOnItemCheckListener() {
        return onItemCheckListener;
    }

    public ContactDoctorAdapter(List<ContactDoctor> data, boolean isSelect) {
        super(R.layout.item_contact_doctor, data);

        this.isSelect = isSelect;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ContactDoctor item) {

        helper.setText(R.id.tv_contact_doctor, item.getName());

        String employee_id = item.getEmployee_id();
        // An empty id clears the text so a recycled row does not keep the previous doctor's id.
        // Otherwise an id such as 1024 is shown as "(1024)".
        if (TextUtils.isEmpty(item.getEmployee_id())) {
            helper.setText(R.id.tv_employee_id, "");
        } else {
            helper.setText(R.id.tv_employee_id, "(" + employee_id + ")");
        }
        helper.setText(R.id.tv_dept_name, item.getDept_name());

        ImageView rbtSelect = helper.getView(R.id.rbt_select);
        rbtSelect.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        if (isSelect) {
            rbtSelect.setSelected(item.isChecked());
        }
        // Rebound on each bind so the toggle always acts on the current item. notifyItemChanged
        // then redraws the row with the flipped selected state.
        rbtSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = item.isChecked();
                item.setChecked(!isChecked);

                if (onItemCheckListener != null) {
                    onItemCheckListener.onItemCheck(item, !isChecked);
                }
                notifyItemChanged(helper.getLayoutPosition());
            }
        });

        helper.addOnClickListener(R.id.iv_contact_info);

        final ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        Object avatar = item.getBitmapAvatar();
        // The avatar counts as set only when it is non-null and its string form is non-empty, so
        // an empty string also falls through to the generated one.
        if (avatar != null && !TextUtils.isEmpty(String.valueOf(avatar))) {
            ImageUtils.setRoundView(ivAvatar.getContext(), ivAvatar, avatar);
        } else {
            // Fall back to a generated avatar when none is set
            ImageUtils.setRoundView(ivAvatar.getContext(), ivAvatar, avatar, RongGenerate.generateDefaultAvatar(item.getName(), item.getGender()));
        }
    }
}
