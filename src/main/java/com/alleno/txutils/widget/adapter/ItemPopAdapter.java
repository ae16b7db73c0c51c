/*
 * Binds each PopupMenuBean.MenusBean to an item_pop_menu row. It sets tv_text to the item's name
 * and hides iv_icon_left on every bind.
 */
package com.alleno.txutils.widget.adapter;

import com.alleno.txutils.R;
import com.alleno.txutils.adapter.base.BaseQuickAdapter;
import com.alleno.txutils.adapter.base.BaseViewHolder;
import com.alleno.txutils.network.model.PopupMenuBean;

import java.util.List;

/**
 * CusPopMenus 的菜单行：item_pop_menu 布局，tv_text 显示菜单名，不显示左侧图标。
 */
public class ItemPopAdapter extends BaseQuickAdapter<PopupMenuBean.MenusBean> {

    public ItemPopAdapter(List<PopupMenuBean.MenusBean> data) {
        super(R.layout.item_pop_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopupMenuBean.MenusBean item) {
        helper.setText(R.id.tv_text, item.getName());
        // Hidden on every bind, not only once, so no row ever shows the left icon.
        helper.setVisible(R.id.iv_icon_left, false);
    }
}
