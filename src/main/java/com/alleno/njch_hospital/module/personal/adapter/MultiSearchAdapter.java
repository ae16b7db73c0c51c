/*
 * Shows search history entries as single text rows. An entry with an empty input word becomes a
 * centred "clear search history" row instead of a left-aligned keyword.
 */
package com.alleno.njch_hospital.module.personal.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.personal.model.MultiSearchInfo;
import com.alleno.txutils.adapter.base.BaseQuickAdapter;
import com.alleno.txutils.adapter.base.BaseViewHolder;

import java.util.List;

public class MultiSearchAdapter extends BaseQuickAdapter<MultiSearchInfo> {


    public MultiSearchAdapter(List<MultiSearchInfo> datas) {
        super(R.layout.multi_search_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiSearchInfo info) {
        TextView tvKeyWord = (TextView) baseViewHolder.getView(R.id.tv_key_word);
        String inputWord = info.getInputWord();
        // Null and empty both take this branch. Gravity is set in both branches because recycled
        // rows keep the last value.
        if (TextUtils.isEmpty(inputWord)) {
            tvKeyWord.setGravity(Gravity.CENTER);
            tvKeyWord.setText("清空搜索历史");
        } else {
            tvKeyWord.setGravity(Gravity.LEFT);
            tvKeyWord.setText(inputWord);
        }

    }
}
