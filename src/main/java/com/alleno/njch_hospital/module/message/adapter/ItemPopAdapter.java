/*
 * Binds each right-side popup menu entry to a row of item_pop_right_menu, showing its title and,
 * when present, its icon.
 */
package com.alleno.njch_hospital.module.message.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.mdt.model.RightMenuBean;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.txutils.adapter.base.BaseQuickAdapter;
import com.alleno.txutils.adapter.base.BaseViewHolder;
import com.alleno.txutils.util.StringUtils;

import java.util.List;

public class ItemPopAdapter extends BaseQuickAdapter<RightMenuBean.MenusBean> {

    public ItemPopAdapter(List<RightMenuBean.MenusBean> data) {
        super(R.layout.item_pop_right_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RightMenuBean.MenusBean item) {
        ImageView iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_title = helper.getView(R.id.tv_title);
        tv_title.setText(StringUtils.deal(item.getTitle()));
        // Both branches set visibility, so a reused row never keeps the icon state of a previous
        // entry. An entry with a null or empty icon gets a text-only row.
        if (TextUtils.isEmpty(item.getIcon())) {
            iv_icon.setVisibility(View.GONE);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
            ImageUtils.getInstance().setView(mContext, iv_icon, item.getIcon());
        }
    }
}
