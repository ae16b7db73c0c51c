/*
 * Renders each lab sub-item row: name, unit, value, reference range and report flag. The value and
 * flag are coloured by result_flag: green for "Down", red for "Up", grey for anything else. Each
 * row then measures how many lines its name and range need at quarter-screen widths. The name gets
 * at least two lines, and the range is capped to the name's line count. A row whose range was
 * capped is tagged with ZOOMIN on its item view; other rows have the tag cleared.
 */
package com.alleno.njch_hospital.module.examine_check.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.examine_check.model.Examine;
import com.alleno.njch_hospital.utils.DisplayUtil;
import com.alleno.njch_hospital.utils.MeasureUtils;
import com.alleno.njch_hospital.utils.ScreenUtils;
import com.alleno.njch_hospital.utils.StringUtils;

import java.util.List;

/**
 * 检验详情的子项目Adapter
 */

public class ExamineDetailAdapter extends BaseQuickAdapter<Examine.SubitemsBean, BaseViewHolder> {
    public ExamineDetailAdapter(int layoutResId, List<Examine.SubitemsBean> data) {
        super(layoutResId, data);
    }

    /**
     * Shared by every instance as the tag value for rows whose range text was cut; it is public,
     * static and not final, so a change here affects every row tagged afterwards.
     */
    public static boolean ZOOMIN = true;

    @Override
    protected void convert(BaseViewHolder helper, Examine.SubitemsBean item) {
        TextView tvSubitemName = helper.getView(R.id.tv_subitem_name);
        TextView rangeInfo = helper.getView(R.id.tv_range_info);

        tvSubitemName.setText(StringUtils.checkEmpty(item.getSubitem_name(), ""));
        helper.setText(R.id.tv_unit, StringUtils.checkEmpty(item.getUnit(), ""));
        helper.setText(R.id.tv_report_value, StringUtils.checkEmpty(item.getValue(), ""));
        rangeInfo.setText(StringUtils.checkEmpty(item.getRange_info(), ""));
        helper.setText(R.id.tv_result_flag, item.getReport_flag());
        String flag = item.getResult_flag();
        // Grey is the default, so a null or unknown result_flag, and "Normal", all end up grey.
        int color = Color.parseColor("#555555");
        if ("Down".equals(flag)) {
            color = Color.parseColor("#36a373");
        } else if ("Up".equals(flag)) {
            color = Color.parseColor("#ff0000");
        } else if ("Normal".equals(flag)) {
            color = Color.parseColor("#555555");
        }
        helper.setTextColor(R.id.tv_report_value, color);
        helper.setTextColor(R.id.tv_result_flag, color);


        /*
         * 项目名称至少显示两行；参考值的行数多于项目名称时，
         * 参考值限制为与项目名称相同的行数，并给该条目打上标记
         */
        int itemNameWidth = ScreenUtils.getScreenWidth(rangeInfo.getContext()) / 4 - DisplayUtil.dp2px(helper.itemView.getContext(), 8);
        // The range column is a full quarter of the screen width and the name column a quarter
        // less 8dp; on a 1080px screen the range gets 270px and the name 270px minus 8dp.
        int valueWidth = ScreenUtils.getScreenWidth(rangeInfo.getContext()) / 4;
        int itemNameLines = MeasureUtils.getMeasureLines(tvSubitemName, itemNameWidth);
        int valueLines = MeasureUtils.getMeasureLines(rangeInfo, valueWidth);

        // A name measured at 1 line is set to 2 lines; one measured at 3 keeps 3.
        tvSubitemName.setLines(itemNameLines >= 2 ? itemNameLines : 2);
        // The comparison uses the measured name lines, not the two-line minimum; a 1-line name
        // with a 2-line range caps the range at 1 line and sets the tag.
        if (valueLines > itemNameLines) {
            rangeInfo.setLines(itemNameLines);
            helper.itemView.setTag(ZOOMIN);
        } else {
            // setLines fixes both the minimum and the maximum, so both are reset here, along with
            // the tag; otherwise a recycled holder would keep an earlier row's cap.
            rangeInfo.setMinLines(0);
            rangeInfo.setMaxLines(Integer.MAX_VALUE);
            helper.itemView.setTag(null);
        }


    }
}
