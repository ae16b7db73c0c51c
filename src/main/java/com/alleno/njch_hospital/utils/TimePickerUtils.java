/*
 * Builds and shows wheel date/time pickers from the pickerview library on the context given to the
 * constructor. The Calendar-based setTimePicker shows year, month and day wheels and hands the raw
 * Date to the caller's listener. The text-based setTimePicker parses start, end and initial values
 * with a pattern chosen by timeMode and reports the selection as text in that same pattern. A
 * listener passed to that call takes priority over the one stored with setOnTimePickerListener,
 * which is looked up only when a selection happens, so it may be set after the picker is shown.
 */
package com.alleno.njch_hospital.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerUtils {

    private Context mContext;
    /**
     * Fallback receiver for the text-based picker, used when a call passes a null listener.
     */
    private OnTimePickerListener onTimePickerListener;

    public TimePickerUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 设置日期选择器范围和默认时间
     *
     * @param title
     * @param startDate     最小起始日期
     * @param endDate       最大结束日期
     * @param initDate      初始化日期
     * @param timeSelectLis
     */
    public void setTimePicker(String title, Calendar startDate, Calendar endDate, Calendar initDate, TimePickerView.OnTimeSelectListener timeSelectLis) {
        // Bounds and initial date are passed as given; the picker is shown at once and not
        // returned.
        TimePickerView pvTime = new TimePickerView.Builder(mContext, timeSelectLis)
                .setCancelText("取消")
                .setCancelColor(Color.BLACK)
                .setContentSize(18)
                .setSubmitText("确定")
                .setSubmitColor(Color.BLACK)
                .setSubCalSize(18)
                .setTitleText(title)//标题
                .setTitleSize(16)//文字大小
                .setTitleColor(Color.parseColor("#555555"))//标题文字颜色
                .setContentSize(20)//内容
                .setTextColorCenter(Color.BLACK)//选择器文字颜色
                .setDividerColor(Color.parseColor("#cccccc"))//分割线颜色
                .setLineSpacingMultiplier(1.4f)//行间距
                .setTitleBgColor(Color.parseColor("#f7f7f7"))//标题栏背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .gravity(Gravity.CENTER)//对齐方式
                .setType(new boolean[]{true, true, true}).isCenterLabel(false)//是否显示标签
                .setRangDate(startDate, endDate)
                .setDate(initDate)
                .build();
        pvTime.show();
    }

    /**
     * timeMode 0 shows hour, minute and second; 2 shows all six wheels; any other value, such as
     * 1, shows the date only with "yyyy-MM-dd". The shown picker is returned so the caller can
     * keep a handle on it.
     */
    public TimePickerView setTimePicker(final int timeMode, String startTime, String endTime, String curTime, final OnTimePickerListener listener) {
        boolean[] types;
        String format;
        if (timeMode == 0) {
            // 选择时分秒
            types = new boolean[]{false, false, false, true, true, true};
            format = "HH:mm:ss";
        } else if (timeMode == 2) {
            //选择年月日时分秒
            types = new boolean[]{true, true, true, true, true, true};
            format = "yyyy-MM-dd HH:mm:ss";
        } else {
            // 选择年月日
            types = new boolean[]{true, true, true, false, false, false};
            format = "yyyy-MM-dd";
        }

        SimpleDateFormat mFormat = new SimpleDateFormat(format);
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        Calendar curCal = Calendar.getInstance();
        // An empty or unparseable start or end makes that bound null before it reaches
        // setRangDate.
        if (!TextUtils.isEmpty(startTime)) {
            try {
                startCal.setTime(mFormat.parse(startTime));
            } catch (ParseException e) {
                e.printStackTrace();
                startCal = null;
            }
        } else
            startCal = null;
        if (!TextUtils.isEmpty(endTime)) {
            try {
                endCal.setTime(mFormat.parse(endTime));
            } catch (ParseException e) {
                e.printStackTrace();
                endCal = null;
            }
        } else
            endCal = null;
        // Calendar.getInstance already holds the current time, so an unparseable curTime also
        // leaves the picker at now, the same as an empty one.
        if (!TextUtils.isEmpty(curTime)) {
            try {
                curCal.setTime(mFormat.parse(curTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else
            curCal.setTime(new Date());

        TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String ts = null;
                // Resolved when the user confirms, not when the picker is built; with no listener
                // anywhere the selection is dropped.
                OnTimePickerListener target = listener != null ? listener : onTimePickerListener;
                if (target != null) {
                    // The output pattern mirrors the parse pattern above, so a returned value can
                    // be fed back in as curTime with the same timeMode.
                    if (timeMode == 0) {
                        ts = TimeUtils.format(date, "HH:mm:ss");
                    } else if (timeMode == 2) {
                        ts = TimeUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                    } else {
                        ts = TimeUtils.format(date, "yyyy-MM-dd");
                    }
                    target.onTimePicker(ts, v);
                }
            }
        })
                .setCancelText("取消")
                .setCancelColor(Color.BLACK)
                .setContentSize(18)
                .setSubmitText("确定")
                .setSubmitColor(Color.BLACK)
                .setSubCalSize(18)
                .setTitleSize(16)//文字大小
                .setTitleColor(Color.parseColor("#555555"))//标题文字颜色
                .setContentSize(20)//内容
                .setTextColorCenter(Color.BLACK)//选择器文字颜色
                .setDividerColor(Color.parseColor("#cccccc"))//分割线颜色
                .setLineSpacingMultiplier(1.4f)//行间距
                .setTitleBgColor(Color.parseColor("#f7f7f7"))//标题栏背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .gravity(Gravity.CENTER)//对齐方式
                .setType(types).isCenterLabel(false)//是否显示标签
                .setRangDate(startCal, endCal)
                .setDate(curCal).build();
        pvTime.show();
        return pvTime;
    }

    /**
     * Returns this so the call can be chained before setTimePicker.
     */
    public TimePickerUtils setOnTimePickerListener(OnTimePickerListener onTimePickerListener) {
        this.onTimePickerListener = onTimePickerListener;
        return this;
    }

    public interface OnTimePickerListener {

        void onTimePicker(String time, View v);
    }
}
