/*
 * Shows a toast-like view by adding it straight to the WindowManager and removing it after a
 * chosen number of milliseconds. A Builder creates the ExToast, sets its window parameters through
 * init, and collects the view, text, gravity and duration. Builder.show posts a show step and a
 * delayed cancel step on a Handler. The show step writes the text into the message view when there
 * is one, then adds the view after removing it if it is already attached. The cancel step removes
 * the view and clears the reference.
 */
package com.alleno.txutils.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alleno.txutils.R;

import java.lang.reflect.Field;

/**
 * Toast shown through the WindowManager with a custom duration.
 */
public class ExToast {
    private static final String TAG = ExToast.class.getSimpleName();

    /**
     * Shared by init, setGravity and setYOffset, and passed to addView on every show.
     */
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private WindowManager mWM;
    private View mNextView;
    private String text;
    /**
     * Created on the thread that builds the ExToast, so both runnables run on that thread's
     * Looper.
     */
    private Handler mHanlder = new Handler();

    /**
     * Durations in milliseconds, meant for setDuration.
     */
    public static final int LENGTH_SHORT = 2000;
    public static final int LENGTH_LONG = 3500;

    private Runnable showRunable = new Runnable() {
        @Override
        public void run() {
            // Text is set only when it is non-empty and the view has a child with id message. A
            // custom view without that child keeps its own content.
            if (!TextUtils.isEmpty(text) && mNextView.findViewById(R.id.message) != null)
                ((TextView) mNextView.findViewById(R.id.message)).setText(text);

            // Removing the view first lets a repeated show add the same view again while it is
            // still attached.
            if (mNextView.getParent() != null)
                mWM.removeView(mNextView);
            mWM.addView(mNextView, mParams);
        }
    };

    private void init(Context context) {
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.setTitle("Toast");
        // The window takes no focus and no touches, so input goes to the app below it, and it
        // keeps the screen on while shown.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        if (mWM == null) {
            mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // With BOTTOM gravity, y is measured up from the bottom edge, here 500 pixels.
        mParams.y = 500;
        mParams.packageName = context.getPackageName();
    }

    private void setGravity(int gravity) {
        mParams.gravity = gravity;
    }

    private void setYOffset(int y) {
        mParams.y = y;
    }

    private ExToast setView(View view) {
        mNextView = view;
        if (view != null) {
            // The view's own context is replaced by a SafeToastContext built from it.
            setContext(view, new SafeToastContext(view.getContext()));
        }
        return this;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void show(Context context, CharSequence text, long duration) {
        if (context == null)
            throw new RuntimeException("context is null");
        this.text = text == null ? null : text.toString();
        // Steps still pending from an earlier show are dropped, so a second show restarts the
        // timer instead of being cut short by the first cancel.
        mHanlder.removeCallbacks(cancelRunable);
        mHanlder.removeCallbacks(showRunable);
        mHanlder.post(showRunable);
        // Example: LENGTH_SHORT removes the view about 2000 ms after posting. The Builder's
        // default duration of 0 cancels right after the show step runs.
        mHanlder.postDelayed(cancelRunable, duration);
    }

    private Runnable cancelRunable = new Runnable() {

        @Override
        public void run() {
            cancel();
        }
    };

    private void cancel() {
        if (mNextView != null) {
            if (mNextView.getParent() != null) {
                mWM.removeViewImmediate(mNextView);
            }
            // Clearing the reference means the next Builder.show without its own view inflates a
            // fresh default layout.
            mNextView = null;
        }
    }

    /**
     * Writes the View's private mContext field by reflection. Any failure is printed, and the view
     * keeps its original context.
     */
    private static void setContext(View view, Context context) {
        try {
            Field mContext = View.class.getDeclaredField("mContext");
            mContext.setAccessible(true);
            mContext.set(view, context);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    public static class Builder {

        /**
         * Each Builder owns one ExToast, set up by init in the constructor.
         */
        private ExToast toast = new ExToast();
        private int gravity;
        private CharSequence text;
        private Context context;
        private long duration;
        private int resId;
        private View view;

        public Builder(Context context) {
            this.context = context;
            toast.init(context);
        }

        public Builder setView(View view) {
            this.view = view;
            this.toast.setView(view);
            return this;
        }

        @SuppressLint("InflateParams")
        public Builder setResId(int resId) {

            this.resId = resId;
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflate.inflate(resId, null);
            this.toast.setView(view);
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            // Unless the gravity includes BOTTOM, the default 500-pixel y offset is reset to 0.
            // Example: Gravity.TOP gives y 0, while CENTER_HORIZONTAL|BOTTOM keeps 500.
            if ((gravity & Gravity.BOTTOM) != Gravity.BOTTOM)
                this.toast.setYOffset(0);
            toast.setGravity(gravity);
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        @SuppressLint("InflateParams")
        public void show() {
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The text is used only when neither a view nor a layout resource was given, and the
            // default layout is inflated if no view is set yet. Otherwise null text is passed and
            // the custom view is shown as it is.
            if (view == null && resId == 0) {
                if (toast.mNextView == null)
                    toast.setView(inflate.inflate(R.layout.layout_toast, null));
                toast.show(context, this.text, duration);
            } else {
                toast.show(context, null, duration);
            }
        }

    }

}
