/*
 * Lists notification messages under the title "消息列表" using the base list activity. getAdapter
 * supplies a NotificationListAdapter over ten default-constructed MessageModel rows, with a 15dp
 * light-gray line as header. getItemDecoration supplies the divider, and any row tap opens
 * NotificationDetailActivity. requestData and setAdapterView have empty bodies, and convertData
 * returns null.
 */
package com.alleno.njch_hospital.module.notification.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseListTitleActivity;
import com.alleno.njch_hospital.module.notification.adapter.NotificationListAdapter;
import com.alleno.njch_hospital.module.notification.model.MessageModel;
import com.alleno.njch_hospital.network.callback.ListResponseNewCallback;
import com.alleno.njch_hospital.recyclerview.RecyclerViewDivider;
import com.alleno.njch_hospital.utils.DisplayUtil;
import com.alleno.njch_hospital.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationListActivity extends
        BaseListTitleActivity<MessageModel, MessageModel> {
    @Override
    public BaseQuickAdapter<MessageModel, BaseViewHolder > getAdapter() {
        // Rows are built locally here and not fetched through requestData.
        List<MessageModel> list = new ArrayList<>();
        for (int i = 0; i < 10; i ++){
            MessageModel messageModel = new MessageModel();
            list.add(messageModel);
        }
        NotificationListAdapter adapter = new NotificationListAdapter(R.layout.item_list_notification2,list);
        // The header is a horizontal line in #efefef whose height is 15dp converted to pixels for
        // this screen.
        adapter.addHeaderView(ViewUtils.getHorizontalLine(this, Color.parseColor("#efefef"),
                DisplayUtil.dp2px(this, 15)));
        return adapter;
    }

    @Override
    protected String getTitleString() {
        return "消息列表";
    }

    @Override
    public void requestData(ListResponseNewCallback<MessageModel> listResponseNewCallback) {

    }

    @Override
    public void setAdapterView(BaseQuickAdapter<MessageModel, BaseViewHolder> baseQuickAdapter, RecyclerView recyclerView) {

    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDivider(this,0,0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is ignored, so every row opens the same detail screen, passing no extras.
        startAnimActivity(new Intent(this,NotificationDetailActivity.class));
    }

    @Override
    public List<MessageModel> convertData(List<MessageModel> data) {
        return null;
    }
}
