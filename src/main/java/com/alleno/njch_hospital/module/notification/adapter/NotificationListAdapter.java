/*
 * Binds MessageModel rows for a quick list adapter, giving every row the same card background and
 * the same indicator color whatever the item holds.
 */
package com.alleno.njch_hospital.module.notification.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.notification.model.MessageModel;
import com.alleno.njch_hospital.utils.ShapeDrawableUtils;

import java.util.List;

public class NotificationListAdapter extends BaseQuickAdapter<MessageModel, BaseViewHolder> {
    public NotificationListAdapter(int layoutResId, @Nullable List<MessageModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageModel item) {

        // The color is set on every bind because a recycled row view may be reused for any
        // position.
        CardView cvCardView = helper.getView(R.id.cv_item_list_notification);
        cvCardView.setCardBackgroundColor(Color.parseColor("#009cff"));

        // Color.parseColor throws IllegalArgumentException on a malformed string. A new
        // ShapeDrawableUtils is made for each row bound.
        new ShapeDrawableUtils().setColor(helper.getView(R.id.view_item_notification), Color.parseColor("#00a1e9"));

    }
}
