/*
 * Fills each device row's tv_device with the device name. When both the name and the OS version
 * are empty, it shows a label guessed from the device id instead.
 */
package com.alleno.njch_hospital.module.setting.activity.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.txutils.network.model.DeviceInfo;

import java.util.List;

/**
 * @Title:设备适配器
 */

public class DeviceAdapter extends AbsXrvAdapter<DeviceInfo> {
    public DeviceAdapter(int layoutResId, List<DeviceInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfo item) {

        TextView tvDevice = (TextView) helper.getView(R.id.tv_device);

        String deviceModel = item.getDevice_name();   //设备型号
        String deviceVersion = item.getDevice_version();   //操作系统版本
        // Normalizes null and empty values to "" so the checks below compare a single form.
        deviceModel=(TextUtils.isEmpty(deviceModel)?"":deviceModel);
        deviceVersion=(TextUtils.isEmpty(deviceVersion)?"":deviceVersion);
        // The id is checked only when both fields are empty. An id containing "-", such as
        // "AB-12", is labeled iPhone, and any other id is labeled Android. If only the name is
        // empty and a version exists, the row shows "".
        if ("".equals(deviceModel)&&"".equals(deviceVersion)&&item.getDevice_id()!=null) {  //型号和系统版本都为空时，用device_id规则识别是否为iphone
            if(item.getDevice_id().contains("-")){
                deviceModel="iPhone设备";
            }else {
                deviceModel="Android设备";
            }
        }else if("".equals(deviceModel)&&"".equals(deviceVersion)&&item.getDevice_id()==null){
            // Reached only when the name, the version and the id are all missing.
            deviceModel="未知设备";
        }

        // Only the model text is shown; the version is used solely to decide on the fallback.
        tvDevice.setText(deviceModel);
    }
}
