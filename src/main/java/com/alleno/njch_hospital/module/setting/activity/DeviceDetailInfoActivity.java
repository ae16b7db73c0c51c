/*
 * Shows the details of one bound device, passed in by the caller, and unbinds it after a
 * confirmation dialog. The device arrives serialized in the "info" extra, is read in initView and
 * displayed in initData, which relies on that order. After a successful delete, unbinding the
 * phone in hand clears the session and posts a logout event, while unbinding any other device
 * posts an event for the device list and closes the screen.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.manager.CCUserManager;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.DeviceInfo;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.DeviceUtils;
import com.alleno.txutils.util.StringUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.CusDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 设备信息详情
 */

public class DeviceDetailInfoActivity extends BaseTitleActivity {

    /**
     * Set only by parseIntent, from the extra that start puts under "info".
     */
    private DeviceInfo deviceInfo;

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_version)
    TextView tvDeviceVersion;
    @BindView(R.id.tv_device_last_login)
    TextView tvDeviceLastLogin;
    @BindView(R.id.tv_device_number)
    TextView tvDeviceNumber;

    @Override
    protected void setTitleName(TextView tvTitle) {
        tvTitle.setText("设备信息");
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_device_detail_info;
    }

    @Override
    public void initView() {
        // Parsing happens here because initData reads deviceInfo without loading it itself.
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        deviceInfo = (DeviceInfo) intent.getSerializableExtra("info");
    }

    @Override
    public void initData() {
        tvDeviceName.setText(StringUtils.deal(deviceInfo.getDevice_name()));

        tvDeviceVersion.setText(StringUtils.deal(deviceInfo.getDevice_version()));

        String dealTime;
        // Last login prefers the update time, then the creation time, then "--"; for example an
        // empty update time with a creation time present shows the creation time.
        if (!TextUtils.isEmpty(deviceInfo.getUpdate_time())) {  //取更新时间
            dealTime = deviceInfo.getUpdate_time();
        } else if (!TextUtils.isEmpty(deviceInfo.getCreate_time())) {  //取创建时间
            dealTime = deviceInfo.getCreate_time();
        } else {
            dealTime = "--";
        }
        tvDeviceLastLogin.setText(dealTime);

        // The device id is starred the same way as on the binding screen before it is shown.
        String realDeviceId = StringUtils.dealStars(deviceInfo.getDevice_id());
        tvDeviceNumber.setText(StringUtils.deal(realDeviceId));

    }

    public static void start(Activity activity, DeviceInfo info) {
        Intent intent = new Intent(activity, DeviceDetailInfoActivity.class);
        intent.putExtra("info", info);
        activity.startActivity(intent);
    }

    @OnClick(R.id.tv_unbind)
    public void onViewClicked() {
        showUnBindDevice();
    }

    /**
     * 解绑设备
     */
    private void showUnBindDevice() {
        CusDialog cusDialog = new CusDialog(this);
        cusDialog.setCusTitle("温馨提示");
        cusDialog.setContent(getString(R.string.tip_unbind_device));
        cusDialog.setLeftBtn("取消", null);
        // The request starts only on confirm; the cancel button has no action attached.
        cusDialog.setRightBtn("确定", (dialog, view) -> {
            dialog.dismiss();
            unBindDevice();
        });
        cusDialog.showDialog();
    }

    private void unBindDevice() {

        String mDeviceId = deviceInfo.getDevice_id();
        CCUserManager.deviceManagerDelete(mDeviceId, new MyResponseCallback<HttpResultNew>(this) {
            @Override
            public void onSuccess(HttpResultNew hrn) {
                if (hrn.getCode() == 0) {
                    ToastUtils.show("设备解绑成功");

                    // When the deleted id equals this phone's Android ID, the current device has
                    // lost its binding, so the session is cleared instead of refreshing the list.
                    if (TextUtils.equals(DeviceUtils.getAndroidID(DeviceDetailInfoActivity.this), mDeviceId)) {
                        emptyUserInfo();   //清空用户信息，返回登录页面
                    } else {
                        RxBus.getInstance().post(new EventAction("EventUnBindDevice"));    //更新设备列表
                        finish();
                    }

                } else {
                    // A non-zero code goes to onError, which only shows a toast and keeps the
                    // screen open.
                    onError(new TxException(hrn.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils.show(e.getDetailMessage());
            }
        });
    }

    /**
     * 退出当前登录的设备
     */
    private void emptyUserInfo() {
        // Stored user info is cleared first, then a plain "logout" string is posted on the default
        // EventBus; this screen is not finished here.
        TxUserManager_j.exitUserInfo(this);
        EventBus.getDefault().post("logout");
    }
}
