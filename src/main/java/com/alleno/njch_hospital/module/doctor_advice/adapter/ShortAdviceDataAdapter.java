package com.alleno.njch_hospital.module.doctor_advice.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.doctor_advice.model.LongAdviceDetail;

import java.util.List;

public class ShortAdviceDataAdapter extends BaseQuickAdapter<LongAdviceDetail, BaseViewHolder> {

	public ShortAdviceDataAdapter(int layoutResId,
			List<LongAdviceDetail> list) {
		super(layoutResId, list);
	}

	@Override
	protected void convert(BaseViewHolder holder, LongAdviceDetail item) {
		//如果有子item
		if (isNotEmpty(item.getData()) && !TextUtils.isEmpty(item.getDate())) {
			// Only the first DataBean is shown. Rows with no data or an empty date clear the
			// time and state text so a recycled holder does not show the previous row's values.
			LongAdviceDetail.DataBean dataBean = item.getData().get(0);
			holder.setText(R.id.tv_advice_explv2_time, dataBean.getTime());
			String content = dataBean.getNurse_name() + " " + dataBean.getDone();
			holder.setText(R.id.tv_advice_done, content);
			// The last row shows split2 instead of split1.
			if(holder.getAdapterPosition() == getItemCount() - 1){
				holder.setVisible(R.id.view_advice_split2,true);
				holder.setVisible(R.id.view_advice_split1,false);
			}else {
				holder.setVisible(R.id.view_advice_split2,false);
				holder.setVisible(R.id.view_advice_split1,true);
			}
		} else {
			holder.setText(R.id.tv_advice_explv2_time, "");
			holder.setText(R.id.tv_advice_done, "");
		}
	}

	/**
	 * Treats null and a zero-size list alike.
	 */
	private boolean isNotEmpty(List list) {
		return null != list && list.size() > 0;
	}
}
