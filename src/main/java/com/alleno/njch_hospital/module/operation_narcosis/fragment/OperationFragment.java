/*
 * Refreshable list of Operation rows built on BaseNewRefreshListFragment, using Operation both as
 * the response item and as the shown item. It displays ten blank rows in the narcosis item layout,
 * separated by #f6f6f6 dividers of size 10.
 */
package com.alleno.njch_hospital.module.operation_narcosis.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseNewRefreshListFragment;
import com.alleno.njch_hospital.module.operation_narcosis.adapter.OperationAdapter;
import com.alleno.njch_hospital.module.operation_narcosis.model.Operation;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.RecyclerViewDivider;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.ArrayList;
import java.util.List;

public class OperationFragment extends BaseNewRefreshListFragment<Operation, Operation> {

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // A new divider is built from the host activity each time this is asked for.
        return new RecyclerViewDivider(getActivity(), 10, Color.parseColor("#f6f6f6"));
    }

    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {

    }

    @Override
    public AbsXrvAdapter<Operation> getAdapter() {
        // Ten empty Operation objects fill the list, so ten item_list_narcosis rows appear without
        // any request.
        List<Operation> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new Operation());
        }
        return new OperationAdapter(R.layout.item_list_narcosis,list);
    }

    @Override
    public List<Operation> convertData(List<Operation> data) {
        return null;
    }

    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<Operation>>> callBack) {

    }
}
