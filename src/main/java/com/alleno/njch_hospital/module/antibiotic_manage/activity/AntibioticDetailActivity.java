/*
 * Drives the antibiotic authorization form: a name field, a level picked from a bottom list, and a
 * start and end date chosen with TimePickerUtils. initView fills both dates with today in
 * yyyy-MM-dd and adds a single green confirm tab with a shadowed bottom bar. The date rows route
 * through onViewClicked(View) to showTimePicker. showTimePicker sets the picker's range so the end
 * date cannot be picked before the start date. When a start date later than the end is chosen, the
 * end date is pushed forward to match.
 */
package com.alleno.njch_hospital.module.antibiotic_manage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.njch_hospital.utils.ShapeDrawableUtils;
import com.alleno.njch_hospital.utils.TimePickerUtils;
import com.alleno.njch_hospital.utils.TimeUtils;
import com.alleno.njch_hospital.widget.TabLayout;
import com.alleno.njch_hospital.widget.popupwindows.BottomListPopupwindows;
import com.alleno.txutils.widget.CleanableEditText;

import java.util.Calendar;
import java.util.Date;

/**
 * 抗生素授权
 */
public class AntibioticDetailActivity extends BaseTitleActivity {
    /**
     * Today's date as yyyy-MM-dd, used as the initial text of both date fields.
     */
    private String today;
    private TimePickerUtils timePickerUtils;
    /**
     * These three calendars are reused and reset by showTimePicker before each picker opens, so
     * their values only matter for the picker about to be shown.
     */
    private Calendar startCalendar = Calendar.getInstance();// 时间起始点
    private Calendar endCalendar = Calendar.getInstance();  // 时间结束点
    private Calendar selectedCalendar = Calendar.getInstance();  // 选中时间
    @BindView(R.id.tl_antibiotic_detail)
    TabLayout tlAntibioticDetail;
    @BindView(R.id.et_antibiotic_detail_name)
    CleanableEditText etAntibioticDetailName;
    @BindView(R.id.tv_antibiotic_detail_degree)
    TextView tvAntibioticDetailDegree;
    @BindView(R.id.ll_antibiotic_detail_degree)
    LinearLayout llAntibioticDetailDegree;
    @BindView(R.id.ll_antibiotic_detail_bottom)
    LinearLayout llAntibioticDetailBottom;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;

    @Override
    public int getViewByXml() {
        return R.layout.activity_antibiotic_detail;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        timePickerUtils = new TimePickerUtils(this);
        // Both fields start on the same day, so the start never begins after the end.
        today = TimeUtils.getCurrentDate("yyyy-MM-dd");
        tvStartTime.setText(today);
        tvEndTime.setText(today);
        tlAntibioticDetail.addOneTab(Html.fromHtml("<font color='#00b369'>确认授权</font>"));
        ShapeDrawableUtils shapeDrawableUtils = new ShapeDrawableUtils();
        shapeDrawableUtils.setShadowView(this, llAntibioticDetailBottom, 5, 16, Color.parseColor("#c6c6c6"));
    }

    @Override
    protected void setTitleName(TextView titleView) {
        titleView.setText("抗生素授权");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_start_time, R.id.ll_end_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start_time:
                showTimePicker(tvStartTime, tvStartTime.getText().toString());
                break;
            case R.id.ll_end_time:
                showTimePicker(tvEndTime, tvEndTime.getText().toString());
                break;
        }
    }

    /**
     * 授权等级
     */
    @OnClick(R.id.ll_antibiotic_detail_degree)
    public void onViewClicked() {
        BottomListPopupwindows popupwindows = new BottomListPopupwindows(this);
        popupwindows.setTitle("授权等级");
        popupwindows.setItems(new String[]{"一级", "二级", "三级"});
        popupwindows.setItemClick(new BottomListPopupwindows.onItemClickListener() {
            @Override
            public void onClick(View itemView, CharSequence itemTitle) {
                tvAntibioticDetailDegree.setText(itemTitle);
            }
        });
        popupwindows.show();
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker(final TextView showTextView, String time) {
        // Both field texts are parsed each time, so the range always reflects what is currently
        // displayed.
        InputUtils.hideSoftKeyboard(this);
        Date startDate = TimeUtils.format(tvStartTime.getText().toString());
        final Date endDate = TimeUtils.format(tvEndTime.getText().toString());
        if (showTextView.getId() == tvStartTime.getId()) {
            selectedCalendar.setTime(startDate);
            // Editing the start date: the lower bound is reset to now and the upper bound is 31
            // Dec 2050.
            startCalendar = Calendar.getInstance();
            endCalendar.set(2050, Calendar.DECEMBER, 31);
        } else if (showTextView.getId() == tvEndTime.getId()) {
            selectedCalendar.setTime(endDate);
            // Editing the end date: the lower bound becomes the displayed start date, so an end
            // before the start cannot be selected.
            startCalendar.setTime(startDate);
            endCalendar.set(2050, Calendar.DECEMBER, 31);
        }
        timePickerUtils.setTimePicker(time, startCalendar, endCalendar, selectedCalendar, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // endDate was captured when the picker opened. If the chosen start date is later
                // than it, for example two days after the displayed end, the end field is set to
                // that same new day, keeping start ≤ end.
                if (showTextView.getId() == tvStartTime.getId() && date.getTime() > endDate.getTime()) {
                    tvEndTime.setText(TimeUtils.format(date));
                }
                showTextView.setText(TimeUtils.format(date));
            }
        });

    }
}
