/*
 * RecyclerView adapter that renders each menu entry into one row. It picks a local icon from the
 * entry's numeric id, then sets the title and description text from the entry's name and intro.
 * Rows take their layout from the resource id given to the constructor.
 */
package com.alleno.njch_hospital.module.function.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.main.model.FunctionMenuModel;

import java.util.List;

public class FunctionModelApapter extends BaseQuickAdapter<FunctionMenuModel.DataBean.MiddleBean, BaseViewHolder> {
    public FunctionModelApapter(int layoutResId) {
        super(layoutResId);
    }

    public FunctionModelApapter(int layoutResId, List<FunctionMenuModel.DataBean.MiddleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionMenuModel.DataBean.MiddleBean item) {
        int id = item.getId();
        // Ids 3 to 6 each get their own icon; any other id falls back to the same icon as 3, so id
        // 7 shows `fm_meeting_info`.
        switch (id) {
            case 3:
                helper.setImageResource(R.id.iv_function_icon, R.mipmap.fm_meeting_info);
                break;
            case 4:
                helper.setImageResource(R.id.iv_function_icon, R.mipmap.fm_assure_manage);
                break;
            case 5:
                helper.setImageResource(R.id.iv_function_icon, R.mipmap.fm_antibiotic_manage);
                break;
            case 6:
                helper.setImageResource(R.id.iv_function_icon, R.mipmap.fm_medicine_manage);
                break;
            default:
                helper.setImageResource(R.id.iv_function_icon, R.mipmap.fm_meeting_info);
                break;
        }
        // The text fields are set after the icon for every row, whatever branch the switch took.
        helper.setText(R.id.tv_function_title, item.getName())
                .setText(R.id.tv_function_description, item.getIntro());
    }
}
