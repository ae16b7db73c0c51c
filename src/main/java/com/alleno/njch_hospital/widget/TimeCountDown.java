package com.alleno.njch_hospital.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 验证码倒计时按钮：initTimer 后 60 秒内显示剩余秒数，结束后恢复原文字。
 */
public class TimeCountDown extends TextView {

    private static final int COUNT_SECONDS = 60;

    private CountDownTimer timer;
    private CharSequence normalText;
    private OnTimerCountDownListener onTimerCountDownListener;

    public TimeCountDown(Context context) {
        super(context);
    }

    public TimeCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeCountDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTimerCountDownListener(OnTimerCountDownListener onTimerCountDownListener) {
        this.onTimerCountDownListener = onTimerCountDownListener;
    }

    /**
     * 开始倒计时；正在计时时重新开始
     */
    public void initTimer() {
        if (timer != null) {
            timer.cancel();
        } else {
            normalText = getText();
        }
        timer = new CountDownTimer(COUNT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int lastCount = (int) Math.round(millisUntilFinished / 1000.0);
                setText(lastCount + "s");
                if (onTimerCountDownListener != null) {
                    onTimerCountDownListener.onCountDownLoading(lastCount);
                }
            }

            @Override
            public void onFinish() {
                stopTimer();
                if (onTimerCountDownListener != null) {
                    onTimerCountDownListener.onCountDownFinish();
                }
            }
        };
        if (onTimerCountDownListener != null) {
            onTimerCountDownListener.onCountDownStart();
        }
        timer.start();
    }

    /**
     * 取消倒计时并恢复原文字
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            stopTimer();
        }
    }

    private void stopTimer() {
        timer = null;
        setText(normalText);
    }

    public interface OnTimerCountDownListener {
        void onCountDownStart();

        void onCountDownLoading(int lastCount);

        void onCountDownFinish();

        void onCountDownError();
    }
}
