/*
 * Lists the history of authorization approvals under the title "历史". getAdapter supplies an
 * AntibacterialHistoryAdapter seeded with ten empty AntibacterialHistory objects. requestData,
 * onItemClick and setAdapterView do nothing, and convertData returns null. The rows shown
 * therefore come from that seed list, separated by RecyclerViewDivider.
 */
package com.alleno.njch_hospital.module.antibacterial_manage.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseListTitleActivity;
import com.alleno.njch_hospital.module.antibacterial_manage.adapter.AntibacterialHistoryAdapter;
import com.alleno.njch_hospital.module.antibacterial_manage.model.AntibacterialHistory;
import com.alleno.njch_hospital.network.callback.ListResponseNewCallback;
import com.alleno.njch_hospital.recyclerview.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 授权审批历史
 */
public class AntibacterialHistoryActivity extends BaseListTitleActivity<AntibacterialHistory, AntibacterialHistory> {
    @Override
    public void requestData(ListResponseNewCallback<AntibacterialHistory> listResponseNewCallback) {

    }

    @Override
    public List<AntibacterialHistory> convertData(List<AntibacterialHistory> list) {
        return null;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerViewDivider(this);
    }

    @Override
    public BaseQuickAdapter<AntibacterialHistory, BaseViewHolder> getAdapter() {
        // Ten default-constructed items are added so the list has ten rows, each bound through
        // AntibacterialHistoryAdapter.convert.
        List<AntibacterialHistory> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            AntibacterialHistory antibacterialHistory = new AntibacterialHistory();
            list.add(antibacterialHistory);
        }
        return new AntibacterialHistoryAdapter(R.layout.item_list_antibacterial_history, list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void setAdapterView(BaseQuickAdapter<AntibacterialHistory, BaseViewHolder> adapter, RecyclerView recyclerView) {

    }

    @Override
    protected String getTitleString() {
        return "历史";
    }
}
