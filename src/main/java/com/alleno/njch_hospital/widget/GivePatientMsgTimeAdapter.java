/*
 * Binds each gift option to a row: the number and unit description form the title, the description
 * fills a second line, and the check icon swaps image and tint with the item's checked flag, which
 * the dialog toggles.
 */
package com.alleno.njch_hospital.widget;

import android.widget.ImageView;

import com.alleno.njch_hospital.R;
import com.alleno.txutils.adapter.base.BaseQuickAdapter;
import com.alleno.txutils.adapter.base.BaseViewHolder;

import java.util.List;

public class GivePatientMsgTimeAdapter extends BaseQuickAdapter<GiveMsgPatientBean> {

    public GivePatientMsgTimeAdapter(List<GiveMsgPatientBean> data) {
        super(R.layout.item_give_patient_times, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiveMsgPatientBean item) {
        helper.setText(R.id.tv_title, item.getNum() + " "+ item.getUnit_desc());
        helper.setText(R.id.tv_desc, item.getDescription()+"");
        ImageView ivCheck=helper.getView(R.id.iv_check);

        if(item.isChecked()) {
            ivCheck.setImageResource(R.mipmap.ic_statement_1);
            ivCheck.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
        }else{
            ivCheck.setImageResource(R.mipmap.ic_statement_0);
            // Clearing the filter matters because rows are reused, and a row that showed a checked
            // item would otherwise keep the primary-color tint.
            ivCheck.setColorFilter(null);
        }

    }

}
