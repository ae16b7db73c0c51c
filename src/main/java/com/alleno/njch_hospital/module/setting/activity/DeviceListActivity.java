/*
 * Shows the device list that comes back from the user service's deviceList call in a refreshable
 * list. The base class runs requestData, passes the result through convertData, and shows it with
 * DeviceAdapter. An unbind event posted on RxBus refreshes the list, and tapping a row opens
 * DeviceDetailInfoActivity for that device.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseNewRefreshListTitleActivity;
import com.alleno.njch_hospital.module.setting.activity.adapter.DeviceAdapter;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.model.DeviceInfo;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.service.TxUserService;

import java.util.ArrayList;
import java.util.List;

public class DeviceListActivity extends BaseNewRefreshListTitleActivity<DeviceInfo, DeviceInfo> {

    @Override
    public void initData() {
        super.initData();
        // Stored in the inherited subscription field. The refresh is skipped while the list view
        // is still null.
        subscription = RxBus.getInstance().toObserverable(EventAction.class).subscribe(eventAction -> {
            if ("EventUnBindDevice" == eventAction.id) {
                if (xrv != null) {
                    xrv.refresh();
                }
            }
        });
    }

    @Override
    public AbsXrvAdapter<DeviceInfo> getAdapter() {
        return new DeviceAdapter(R.layout.item_device, mData);
    }

    @Override
    public void requestData(MyResponseCallback<HttpResultNew<List<DeviceInfo>>> callback) {
        // The call is kept in the inherited mCall field before it is queued. The result goes back
        // to the base class through the callback.
        mCall = TxServiceManager.createService(TxUserService.class).deviceList();
        mCall.enqueue(callback);
    }

    @Override
    public List<DeviceInfo> convertData(List<DeviceInfo> list) {
        // Keeps only devices with a non-empty device_id, and returns an empty list, never null,
        // for null input. For example, ids "a", "" and null keep only the "a" entry.
        List<DeviceInfo> data = new ArrayList<>();
        if (list != null) {
            for (DeviceInfo device: list) {
                if (!TextUtils.isEmpty(device.getDevice_id())) {
                    data.add(device);
                }
            }
        }
        return data;
    }

    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText("设备管理");
    }

    @Override
    public void onItemClick(AbsXrvAdapter adapter, View view, int position) {
        // position indexes mData directly, the same list passed to the adapter, so both must stay
        // in step.
        DeviceDetailInfoActivity.start(this, mData.get(position));
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
