/*
 * Screen showing an animated wave header, a round avatar and a seven-row schedule list starting
 * today. Each row's label comes from getWeekData, which formats each date and names its weekday
 * through renameDayOfWeek. generateData randomly marks each half of a row with the clinic label.
 * The wave animator is started in initView and cancelled in onDestroy.
 */
package com.alleno.njch_hospital.module.schedule.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.schedule.adapter.ScheduleAdapter;
import com.alleno.njch_hospital.module.schedule.model.Schedule;
import com.alleno.njch_hospital.recyclerview.RecyclerViewDivider;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.widget.WaveView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ScheduleActivity extends BaseTitleActivity {

    @BindView(R.id.rv_schedule)
    RecyclerView rv;
    @BindView(R.id.iv_schedule_avatar)
    ImageView ivScheduleAvatar;
    @BindView(R.id.wv_schedule)
    WaveView wvSchedule;

    private ObjectAnimator waveShiftAnim;

    @Override
    public int getViewByXml() {
        return R.layout.activity_schedule;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        wvSchedule.setShowWave(true);
        // Both wave colours are translucent white, written in #AARRGGBB form with different alpha
        // values.
        wvSchedule.setWaveColor(Color.parseColor("#28ffffff"), Color.parseColor("#3cffffff"));
        startWaveAnimation();

        // 加载图片
        ImageUtils.getInstance().setRoundView(this, ivScheduleAvatar, R.mipmap.ic_female);
        // 加载 RV
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecyclerViewDivider(this));
        // The adapter receives the item layout and the seven generated rows.
        ScheduleAdapter adapter = new ScheduleAdapter(R.layout.item_list_schedule, generateData());
        rv.setAdapter(adapter);
    }

    @Override
    protected void setTitleName(TextView textView) {
        textView.setText("排班情况");
    }

    /**
     * Builds exactly seven rows; the index i must stay within the seven labels getWeekData
     * returns.
     */
    private List<Schedule> generateData() {
        List<Schedule> datas = new ArrayList<>();

        List<String> weekDatas = getWeekData();
        for (int i = 0; i < 7; i++) {
            // (int)(random*10) gives 0 to 9, and five of those ten values are even, so each half
            // gets the clinic label with a 50% chance, independently.
            int time = ((int) (Math.random() * 10)) % 2;
            String last = ((int) (Math.random() * 10)) % 2 == 0 ? "门诊" : "";
            String first = time == 0 ? "门诊" : "";
            datas.add(new Schedule(weekDatas.get(i), first, last));
        }
        return datas;
    }

    /**
     * 得到从今天开始往后一周的时间
     */
    private List<String> getWeekData() {
        List<String> weekDatas = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
        for (int a = 0; a < 7; a++) {
            // A fresh Calendar is taken each time, so offset a is counted from the current moment,
            // not from the previous iteration.
            Calendar cal = Calendar.getInstance();
            // Calendar is lenient by default, so passing the last day of the year rolls into the
            // next year (day 364 + 3 becomes day 2 of a 365-day year).
            cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + a);
            String date = sdf.format(cal.getTime());
            String dayOfWeek = renameDayOfWeek(cal.get(Calendar.DAY_OF_WEEK));
            // Each label is the weekday name, a newline, then the date as month-day.
            weekDatas.add(dayOfWeek + "\n" + date);
        }
        return weekDatas;
    }

    /**
     * 转换星期(数字)转换成星期(中文)，当天返回“今天”
     *
     * @param dayOfWeek 1-7：Sunday-Saturday
     */
    private String renameDayOfWeek(int dayOfWeek) {
        // A value outside 1 to 7 matches no case and yields just "周".
        String str = "";
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                str += "日";
                break;
            case Calendar.MONDAY:
                str += "一";
                break;
            case Calendar.TUESDAY:
                str += "二";
                break;
            case Calendar.WEDNESDAY:
                str += "三";
                break;
            case Calendar.THURSDAY:
                str += "四";
                break;
            case Calendar.FRIDAY:
                str += "五";
                break;
            case Calendar.SATURDAY:
                str += "六";
                break;
        }

        str = "周" + str;
        // Only the weekday is compared; in the seven-day window only offset 0 matches today's
        // weekday, so exactly the first row reads "今天".
        if (dayOfWeek == Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            str = "今天";
        }
        return str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields via ScheduleActivity_ViewBinding; they stay null until this
        // call.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The animator repeats forever, so it must be cancelled or it keeps running and holding
        // the view after the screen is gone.
        if (waveShiftAnim != null) {
            waveShiftAnim.cancel();
        }
        super.onDestroy();
    }

    private void startWaveAnimation() {
        // ObjectAnimator drives the "waveShiftRatio" property through the matching setter on
        // WaveView, moving it from 1 to 0.
        waveShiftAnim = ObjectAnimator.ofFloat(wvSchedule, "waveShiftRatio", 1f, 0f);
        // With infinite repeats and a linear interpolator, each 3000 ms cycle restarts at 1,
        // giving a steady scroll.
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(3000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        waveShiftAnim.start();

    }
}
