package com.alleno.njch_hospital.widget.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alleno.txutils.network.model.BindDeviceBean;

import java.util.List;

/**
 * 多选列表：每行一个设备名称和勾选框，勾选状态直接写回 BindDeviceBean。
 */
public class RcvChooseAdapter extends RecyclerView.Adapter<RcvChooseAdapter.ChooseHolder> {

    private final List<BindDeviceBean> mData;

    public RcvChooseAdapter(List<BindDeviceBean> data) {
        this.mData = data;
    }

    @Override
    public ChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(parent.getContext());
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        checkBox.setTextColor(Color.parseColor("#333333"));
        int padV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                parent.getResources().getDisplayMetrics());
        int padH = padV * 2;
        checkBox.setPadding(padV, padV, padH, padV);
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChooseHolder(checkBox);
    }

    @Override
    public void onBindViewHolder(ChooseHolder holder, int position) {
        final BindDeviceBean item = mData.get(position);
        // 先去掉监听再设置状态，避免复用时把旧监听触发到新数据上
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(item.getDevice_name());
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ChooseHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ChooseHolder(CheckBox itemView) {
            super(itemView);
            this.checkBox = itemView;
        }
    }
}
