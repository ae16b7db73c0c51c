/*
 * Binds each Notification to a row of a draggable list. The picture is made square to the measured
 * height of the row's text block and loaded with rounded corners. The title, content and time are
 * set, and a red dot shows the unread count. The canDrag flag is set from outside and read on
 * every bind, so a change affects only rows bound after it.
 */
package com.alleno.njch_hospital.module.notification.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.notification.model.Notification;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.MeasureUtils;
import com.alleno.njch_hospital.widget.RedDotView;

import java.util.List;

public class NotificationAdapter extends BaseItemDraggableAdapter<Notification, BaseViewHolder> {

    private boolean canDrag;
    String[] strings = {"啦啦啦", "德马西亚", "我的锅XXXKDFJKDJFKJDKF", "工目目在古上上不在此列丰古三上三睚睚"};

    public NotificationAdapter(int layoutResId, @Nullable List<Notification> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Notification notification) {
        ImageView imageView = helper.getView(R.id.iv_pic);
        // The picture's side comes from the measured height of R.id.linearLayout, so the image
        // becomes a square as tall as that block.
        int measureHeight = MeasureUtils.getMeasureHeight(helper.getView(R.id.linearLayout));
        MeasureUtils.setSquareLayout(imageView, measureHeight);
        ImageUtils.getInstance().setRoundView(imageView.getContext(), imageView, notification.getPicId());
        helper.setVisible(R.id.iv_drag, isCanDrag());
        helper.setText(R.id.tv_notice_title, notification.getTitle());
        // The dot shows only for a positive count, and counts above 99 become "...". For example,
        // 7 shows as "7" and 120 shows as "...".
        helper.setVisible(R.id.tv_dot, notification.getNum() > 0);
        ((RedDotView) helper.getView(R.id.tv_dot)).setText(10, notification.getNum() > 99 ? "..." : "" + notification.getNum());
        helper.setText(R.id.avstv_detail, notification.getContent());
        helper.setText(R.id.tv_time, notification.getTime());
    }

    public boolean isCanDrag() {
        return canDrag;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }
}
