package com.alleno.njch_hospital.widget.popupwindows;

import com.alleno.njch_hospital.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 底部列表（自定义常用语）：每行显示一条文字。
 */
public class BottomListAdaper2 extends BaseQuickAdapter<CharSequence, BaseViewHolder> {

    public BottomListAdaper2(int layoutResId, List<CharSequence> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharSequence item) {
        helper.setText(R.id.tv_bottom_list_pop_item, item);
    }
}
