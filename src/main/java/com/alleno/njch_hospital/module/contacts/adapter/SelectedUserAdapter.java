/*
 * Shows each selected ContactDoctor as a round avatar only. Tapping an avatar opens
 * ContactInfoActivity for that contact.
 */
package com.alleno.njch_hospital.module.contacts.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;

import java.util.List;

public class SelectedUserAdapter extends AbsXrvAdapter<ContactDoctor> {

    public SelectedUserAdapter(List<ContactDoctor> data) {
        super(R.layout.item_select_user, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ContactDoctor item) {
        final ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        // Passes getBitmapAvatar straight through, with no generated fallback, unlike the contact
        // list adapters.
        ImageUtils.setRoundView(ivAvatar.getContext(), ivAvatar, item.getBitmapAvatar());

        // The listener is rebound on each bind so it captures the item currently shown in this
        // recycled view, and uses that view's context to start the activity.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactInfoActivity.start(ivAvatar.getContext(), item);
            }
        });
    }
}
