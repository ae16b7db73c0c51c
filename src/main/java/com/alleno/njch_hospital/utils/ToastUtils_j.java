/*
 * Shows toasts through one shared Toast that every overload reuses, so a new message replaces the
 * visible one instead of queuing behind it. Overloads without a Context take it from TxUtils, and
 * all of them funnel into the two three-argument show methods. Setting isShow to false silences
 * every call, and an empty message or a resource id of 0 is ignored.
 */
package com.alleno.njch_hospital.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alleno.txutils.TxUtils;

/**
 * Toast统一管理类
 */
public class ToastUtils_j {
    public static boolean isShow = true;

    private static Toast mToast;
    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class and throws
     * if that thread has none.
     */
    private static Handler mHandler = new Handler();
    /**
     * Cancels the shared toast; each show first removes any pending post of it so a fresh message
     * is not cut short by an older one.
     */
    private static Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };

    public static void show(CharSequence message) {
        show(TxUtils.getInstance().getContext(), message, Toast.LENGTH_SHORT);
    }

    public static void show( int resId) {
        show(TxUtils.getInstance().getContext(), resId);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }
    public static void show(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(int resId) {
        show(TxUtils.getInstance().getContext(), resId, Toast.LENGTH_LONG);
    }

    public static void showLong(CharSequence message) {
        show(TxUtils.getInstance().getContext(), message, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }
    public static void showLong(Context context, int resId) {
        show(context, resId, Toast.LENGTH_LONG);
    }

    public static void show(Context context, CharSequence message, int duration) {
        if (!TextUtils.isEmpty(message) && isShow) {
            mHandler.removeCallbacks(hideRunnable);
            // The Context of the first call is kept by the shared Toast; later contexts are
            // ignored here.
            if (mToast != null) {
                mToast.setDuration(duration);
                mToast.setText(message);
                mToast.show();
            } else {
                mToast = Toast.makeText(context, message, duration);
                mToast.show();
            }
        }
    }
    public static void show(Context context, int resId, int duration) {
        // 0 is never a valid resource id, so it doubles as "nothing to show".
        if (resId != 0 && isShow) {
            mHandler.removeCallbacks(hideRunnable);
            if (mToast != null) {
                mToast.setDuration(duration);
                mToast.setText(resId);
                mToast.show();
            } else {
                mToast = Toast.makeText(context, resId, duration);
                mToast.show();
            }
        }
    }
}
