/*
 * Adapter that inflates the given row layout for each AntibacterialHistory. convert binds no
 * fields, so each row shows the layout exactly as inflated.
 */
package com.alleno.njch_hospital.module.antibacterial_manage.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.module.antibacterial_manage.model.AntibacterialHistory;

import java.util.List;

public class AntibacterialHistoryAdapter extends BaseQuickAdapter<AntibacterialHistory, BaseViewHolder> {

    public AntibacterialHistoryAdapter(@LayoutRes int layoutResId, @Nullable List<AntibacterialHistory> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AntibacterialHistory item) {

    }
}
