/*
 * Adapter for Operation rows on the shared AbsXrvAdapter base. It passes the caller's row layout
 * id and list straight to that base.
 */
package com.alleno.njch_hospital.module.operation_narcosis.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.module.operation_narcosis.model.Operation;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;

import java.util.List;

public class OperationAdapter extends AbsXrvAdapter<Operation> {

    public OperationAdapter(int layoutResId, List<Operation> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Operation item) {

    }
}
