/*
 * Shows a query page where the user picks a single date or a date range and then opens the
 * examination or check list for it. The title-bar button "切换" flips isUpAnim, slides the end-date
 * row and the search button in or out, and resets the date fields for the chosen mode. Tapping a
 * date field opens a picker whose limits come from the other field, so the start can never pass
 * the end. The search button reads the "key1" extra to choose the target screen and passes it the
 * dates plus the "key2" extra.
 */
package com.alleno.njch_hospital.module.patient.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.examine_check.activity.CheckListActivity;
import com.alleno.njch_hospital.module.examine_check.activity.ExamineListActivity;
import com.alleno.njch_hospital.utils.TimePickerUtils;
import com.alleno.njch_hospital.utils.TimeUtils;

import java.util.Calendar;
import java.util.Date;

/**<pre>
 *     desc   : 通用查询页面
 * </pre>
 *
 */
public class CommonQueryActivity extends BaseTitleActivity{



    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.tv_start_data)
    TextView tvStartData;
    @BindView(R.id.tv_end_data)
    TextView tvEndData;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;


    private TimePickerUtils timePickerUtils; // 时间选择工具类
    private Calendar startCalendar = Calendar.getInstance(); // 开始时间
    private Calendar endCalendar = Calendar.getInstance(); // 结束时间
    private Calendar selectedCalendar = Calendar.getInstance(); // 日历当前显示
    private String today;
    /**
     * False means single-date mode, which is the initial mode. True means range mode, where the
     * end-date row and the search button have been moved down.
     */
    private boolean isUpAnim;


    @Override
    public int getViewByXml() {
        return R.layout.activity_common_query;
    }

    @Override
    public void initData() {

    }





    @Override
    public void initView() {

        timePickerUtils = new TimePickerUtils(CommonQueryActivity.this);
        today = TimeUtils.getCurrentDate("yyyy-MM-dd");
       initPage1();
    }

    @Override
    protected void setTitleName(TextView title) {
        // The same "key1" text later decides, in toActivity, which list screen the search opens.
        title.setText(getIntent().getStringExtra("key1"));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("切换");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpAnim) {
                    isUpAnim = false;
                    startUpTranslateAnim(llEndTime);
                    startUpTranslateAnim(btnSearch);
                    initPage1();
                } else {
                    isUpAnim = true;
                    startDownTranslateAnim(llEndTime);
                    startDownTranslateAnim(btnSearch);
                    initPage2();
                }
            }
        });
    }
    /**
     * Single-date mode: only the start field is used, and it shows today. tvEndTime keeps whatever
     * text it had before.
     */
    private void initPage1() {
        tvStartData.setText("日期");
        tvStartTime.setText(today);
        // Calendar months count from 0, so (1900, 1, 1) is 1 February 1900. This is the fixed
        // lower limit for the start picker.
        startCalendar.set(1900, 1, 1);
        endCalendar = Calendar.getInstance();
    }

    private void initPage2() {
        tvStartData.setText("起始日期");
        // Range mode starts from "2013-01-01" up to today.
        tvStartTime.setText("2013-01-01");
        tvEndTime.setText(today);
        startCalendar.set(1900, 1, 1);
        endCalendar = Calendar.getInstance();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_start_time:
                showTimePicker(tvStartTime,tvStartData.getText().toString());
                break;
            case R.id.tv_end_time:
                showTimePicker(tvEndTime,tvEndData.getText().toString());
                break;
            case R.id.btn_search:
                toActivity();
                break;


        }
    }
    private void toActivity(){
        // Titles other than the two cases open nothing.
        switch (getIntent().getStringExtra("key1")){
            case "检验查询":
                startAnimActivity(getCusIntent(ExamineListActivity.class));
                break;
            case "检查查询":
                startAnimActivity(getCusIntent(CheckListActivity.class));
                break;
        }
    }
    private Intent getCusIntent(Class cls ){
                String startTime = tvStartTime.getText().toString();
                String endTime = tvEndTime.getText().toString();
                // In single-date mode end_time repeats the start date. For example, with
                // "2013-01-01" chosen, both extras hold "2013-01-01". In range mode end_time is
                // the end field's text.
                String time = isUpAnim ? endTime : startTime;
                Intent intent = new Intent(this,cls);
                // The incoming "key2" value is forwarded under "key1" to the list screen.
                intent.putExtra("key1",getIntent().getStringExtra("key2"));
                intent.putExtra("start_time", startTime);
                intent.putExtra("end_time",time);
                return intent;
    }


    private void showTimePicker(final TextView showTextView, String title) {
        // Both dates are re-parsed from the current field text on every open, so the limits follow
        // the latest choices.
        Date start = TimeUtils.format(tvStartTime.getText().toString());
        Date end = TimeUtils.format(tvEndTime.getText().toString());

        //选中日期
        if (showTextView.getId() == tvStartTime.getId()) {

            // Start picker: it ranges from the fixed 1900 lower limit up to the current end date.
            selectedCalendar.setTime(start);
            startCalendar.set(1900, 1, 1);
            endCalendar.setTime(end);
        } else if (showTextView.getId() == tvEndTime.getId()) {

            // End picker: it ranges from the current start date up to now. endCalendar is replaced
            // because the start branch may have set it to an earlier date.
            selectedCalendar.setTime(end);
            startCalendar.setTime(start);
            endCalendar = Calendar.getInstance();
        }
        timePickerUtils.setTimePicker(title, startCalendar, endCalendar, selectedCalendar,
            new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Writes the chosen date back into the field that was tapped, and the next
                    // search reads it from there.
                    showTextView.setText(TimeUtils.format(date));

                }
            });
    }

    /**
     * Animates from the current translation to the resting position. Paired with
     * startDownTranslateAnim, it brings the view back to where it began.
     */
    private void startUpTranslateAnim(View view) {
        // Starting from the current translation avoids a jump if the button is tapped again while
        // the view is still moving.
        float start = view.getTranslationY();
        float end = 0f;
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", start,
            end);
        translationY.setDuration(300);
        translationY.start();
    }

    private void startDownTranslateAnim(View view) {
        float start = view.getTranslationY();
        // The view moves down by the height of the start-date row, which opens room for the
        // end-date row.
        float end = llStartTime.getHeight();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", start, end);
        translationY.setDuration(300);
        translationY.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

}
