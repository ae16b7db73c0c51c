/*
 * Adds a listener to the avatar flow of ChangeUserHead_j; the listener hears the AvatarEvent
 * posted on RxBus after an upload. The subscription is kept in a static field shared by all
 * instances, so only the most recent changeHead call has a live listener.
 */
package com.alleno.txutils.util.avatar;

import android.app.Activity;
import android.widget.ImageView;

import com.alleno.njch_hospital.module.personal.event.AvatarEvent;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.widget.avatar.ChangeUserHead_j;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 修改头像：选图、编辑、上传的整个流程就是 ChangeUserHead_j 的流程，这里只加上完成回调。
 * 和 ChangeUserHead_j 一样，宿主 Activity 要把 onActivityResult / onRequestPermissionsResult 转给这个对象。
 */
public class ChangeUserHead extends ChangeUserHead_j {

    public interface OnAvatarUpdateListener {
        /**
         * 新头像已上传并保存到当前用户，imgUrl 为新头像地址。
         */
        void onAvatarUpdate(String imgUrl);
    }

    private static Subscription sAvatarSubscription;

    public ChangeUserHead(Activity activity, ImageView head) {
        super(activity, head);
    }

    /**
     * 打开选图弹窗；上传成功时（ChangeUserHead_j 发出 AvatarEvent）回调 listener 一次。
     */
    public void changeHead(final OnAvatarUpdateListener listener) {
        // Ends any earlier subscription so a previous listener does not also fire for this upload.
        if (sAvatarSubscription != null && !sAvatarSubscription.isUnsubscribed()) {
            sAvatarSubscription.unsubscribe();
        }
        sAvatarSubscription = null;
        if (listener != null) {
            // take(1) ends the subscription after the first AvatarEvent, whoever posts it. Until
            // then, the static field keeps the listener referenced.
            sAvatarSubscription = RxBus.getInstance().toObserverable(AvatarEvent.class)
                    .take(1)
                    .subscribe(new Action1<AvatarEvent>() {
                        @Override
                        public void call(AvatarEvent event) {
                            listener.onAvatarUpdate(event.imgUrl);
                        }
                    });
        }
        // The popup opens only after subscribing, so an event that follows the upload is not
        // missed.
        showPopupWindow();
    }
}
