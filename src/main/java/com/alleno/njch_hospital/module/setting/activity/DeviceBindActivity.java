/*
 * Screen that binds a device to the logged-in account in one of two modes chosen by launch extras:
 * binding the phone in hand, or applying to bind a new device. It shows masked user and device
 * details, and the bind button either opens SMS verification or calls the server directly. A
 * return from verification is noticed through an RxBus event that sets a flag, and onResume then
 * submits the bind application. Server codes decide what follows: a tip dialog that closes the
 * screen, a multi-select list of devices to unbind, or an error toast.
 */
package com.alleno.njch_hospital.module.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.manager.CCUserManager;
import com.alleno.njch_hospital.manager.TxUserManager_j;
import com.alleno.njch_hospital.module.login.LoginActivity;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.module.security_verify.VerifyCodeActivity;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.rxbus.model.EventAction;
import com.alleno.njch_hospital.widget.CusMultiChooseDialog;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.ApplyDeviceResult;
import com.alleno.txutils.network.model.BindDeviceBean;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.DeviceUtils;
import com.alleno.txutils.util.StringUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.CusDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述 新设备绑定页面
 */

public class DeviceBindActivity extends BaseTitleActivity {
    /**
     * Key shared by start and parseIntent; the needVerifySMS2Bind extra uses an inline literal, so
     * both places must keep the same spelling.
     */
    private static final String KEY_SELF_NEW_DEVICE = "selfNewDevice";
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_version)
    TextView tvDeviceVersion;
    @BindView(R.id.tv_device_number)
    TextView tvDeviceNumber;
    @BindView(R.id.tv_employee_id)
    TextView tvEmployeeId;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_tips_bind_device)
    TextView tvTipsBindDevice;
    @BindView(R.id.iv_send_sms)
    ImageView ivSendSms;
    @BindView(R.id.v_switch_sms)
    LinearLayout vSwitchSms;
    @BindView(R.id.tv_bind)
    TextView tvBind;

    private User user;
    private String userPhone;
    private String userEmployeeId;
    /**
     * Each tap on the switch row flips this flag, and its current value is sent with every bind
     * application.
     */
    private boolean isNotifyBySms = true; //短信通知
    private boolean selfNewDevice;
    private boolean needVerifySMS2Bind; //绑定设备是否需要短信验证
    /**
     * Set by the RxBus subscriber and cleared by the next onResume, so one verification leads to
     * exactly one bind request.
     */
    private boolean isFromVerifySMS;
    private String device_id, device_version, device_name;
    private List<ApplyDeviceResult> bindedDevices;

    @Override
    protected void setTitleName(TextView tvTitle) {
        // initView reads selfNewDevice without parsing the intent itself, so it depends on this
        // method having run first.
        parseIntent();
        if (selfNewDevice) {
            tvTitle.setText("绑定设备");
        } else {
            tvTitle.setText("绑定新设备");
        }
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_device_bind;
    }

    @Override
    public void initView() {
        if (selfNewDevice) {
            // The SMS notification switch only feeds bindDevice, which the self-device path does
            // not use from the button, so it is hidden in that mode.
            vSwitchSms.setVisibility(View.GONE);
            tvTipsBindDevice.setText(R.string.tip_bind_self_new_device);
            tvBind.setText("绑定该设备");
        } else {
            vSwitchSms.setVisibility(View.VISIBLE);
            tvTipsBindDevice.setText(R.string.tip_bind_new_device);
            tvBind.setText("申请绑定新设备");
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        selfNewDevice = intent.getBooleanExtra(KEY_SELF_NEW_DEVICE, false);
        needVerifySMS2Bind = intent.getBooleanExtra("needVerifySMS2Bind", false);
    }

    @Override
    public void initData() {
        user = TxUserManager.getCurrentUser(User.class);
        if (null != user) {
            userPhone = user.getPhone();
            userEmployeeId = user.getEmployee_id();

            // Hides the middle four digits: replace(3, 7, "****") turns 13812345678 into
            // 138****5678. Values that fail isTel are shown unmasked.
            if (StringUtils.isTel(userPhone)) {
                StringBuilder builder = new StringBuilder(userPhone);
                builder.replace(3, 7, "****");
                tvPhone.setText(builder.toString());
            } else {
                tvPhone.setText(StringUtils.deal(userPhone));
            }
            tvEmployeeId.setText(StringUtils.deal(userEmployeeId));
        }

        // Android ID, manufacturer and model of the phone running the app; only the ID is starred
        // by dealStars before it is shown.
        device_id = DeviceUtils.getAndroidID(this);
        device_name = DeviceUtils.getManufacturer();
        device_version = DeviceUtils.getModel();

        tvDeviceName.setText(StringUtils.deal(device_name));
        tvDeviceVersion.setText(StringUtils.deal(device_version));
        String realDeviceId = StringUtils.dealStars(device_id);
        tvDeviceNumber.setText(StringUtils.deal(realDeviceId));

        //监听账号与设备安全短信验证通过，跳转更改设备信息
        subscription = RxBus.getInstance().toObserverable(EventAction.class)
                .subscribe(action -> {
                    // Only the flag is set here; the bind request itself waits for onResume, so it
                    // starts once this screen is back in front.
                    if ("EventBindDeviceVerify" == action.id) { //验证通过，更新设备
                        isFromVerifySMS = true;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //短信验证返回时
        if (isFromVerifySMS) {
            // Cleared before the request starts so that a later resume does not submit the
            // application again.
            isFromVerifySMS = false;
            //由 短信验证 过来，更新设备信息
            updateDeviceInfo();
        }
    }

    private void updateDeviceInfo() {
        //绑定新设备
        bindDevice(null, null);
    }

    /**
     * Both flags travel as extras, and parseIntent falls back to false for any extra that is
     * missing.
     */
    public static void start(Activity activity, boolean selfNewDevice, boolean needVerifySMS2Bind) {
        Intent intent = new Intent(activity, DeviceBindActivity.class);
        intent.putExtra(KEY_SELF_NEW_DEVICE, selfNewDevice);
        intent.putExtra("needVerifySMS2Bind", needVerifySMS2Bind);
        activity.startActivity(intent);
    }

    /**
     * 跳转短信验证码页面
     */
    private void jumpVerifyCodeActivity() {
        Bundle bundle = new Bundle();
        // VerifyCodeActivity is given this class as target_class, while the self-device path in
        // onViewClicked passes LoginActivity instead.
        bundle.putSerializable("target_class", DeviceBindActivity.class);
        VerifyCodeActivity.start(this, bundle);
    }

    private void showDeviceList(List<BindDeviceBean> data, String message) {
        CusMultiChooseDialog cusMultiChooseDialog = new CusMultiChooseDialog(this, data);
        cusMultiChooseDialog.setCusTitle("温馨提示");
        // The server message replaces the dialog content only when it is non-empty.
        if (!TextUtils.isEmpty(message)) {
            cusMultiChooseDialog.setContent(message);
        }
        cusMultiChooseDialog.setLeftBtn("取消", null);
        // The ids of the checked devices are resent through bindDevice together with this dialog,
        // which is dismissed only once the server answers; an empty selection just shows a toast
        // and leaves the dialog open.
        cusMultiChooseDialog.setRightBtn("确定", (dialog, view, checkedDevices) -> {
            if (checkedDevices != null && checkedDevices.size() != 0) {
                ArrayList<String> list = new ArrayList<>();
                for (BindDeviceBean bean : checkedDevices) {
                    list.add(bean.getDevice_id());
                }
                bindDevice(list, dialog);
            } else {
                ToastUtils.show("请勾选需要解绑的设备");
            }
        });
        cusMultiChooseDialog.showDialog(false);
    }

    private void bindDevice(ArrayList<String> deviceIds, CusMultiChooseDialog cusMultiChooseDialog) {
        // isNotifyBySms carries the switch state; deviceIds is null on a first attempt and holds
        // the devices chosen for unbinding on a retry from the list dialog.
        mCall = CCUserManager.deviceManagerApply(this, user.getId(), isNotifyBySms, deviceIds, new MyResponseCallback<HttpResultNew<List<BindDeviceBean>>>(DeviceBindActivity.this) {
            @Override
            public void onSuccess(HttpResultNew<List<BindDeviceBean>> hrn) {
                // Code 30023 is turned into an error before the dialog is touched, so the unbind
                // list stays open for another choice.
                if (30023 == hrn.getCode()) {
                    onError(new TxException(hrn.getMessage()));
                } else {
                    if (cusMultiChooseDialog != null) {
                        cusMultiChooseDialog.dismiss();
                    }
                    // Success posts EventApplyBindDeviceSuccess and shows a tip whose button
                    // closes this screen.
                    if (hrn.getCode() == 0) {
                        //弹窗提示
                        showTipDialog("新设备绑定申请已提交，请耐心等候……");
                        RxBus.getInstance().post(new EventAction("EventApplyBindDeviceSuccess"));
                    } else if (hrn.getCode() == 30009) {
                        //解绑定其他设备
                        showDeviceList(hrn.getData(), hrn.getMessage());
                    } else if (hrn.getCode() == 30010) {
                        showTipDialog(hrn.getMessage());
                    } else {
                        // Any other code, like 30023 above, ends up as a toast through onError and
                        // leaves the screen open.
                        onError(new TxException(hrn.getMessage()));
                    }
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils.show(e.getDetailMessage());
            }
        });
        addCall(mCall);
    }

    private void showTipDialog(String message) {
        CusDialog cusDialog = new CusDialog(this);
        cusDialog.setCusTitle("温馨提示");
        cusDialog.setContent(message);
        // The dialog has a single button, and that button both dismisses the dialog and finishes
        // the activity, so every tip ends this screen.
        cusDialog.setLeftBtnVisible(View.GONE);
        cusDialog.setRightBtn("知道了", (dialog, view) -> {
            dialog.dismiss();
            finish();
        });
        cusDialog.showDialog(false);
    }

    private void addDevice() {
        // Binds the phone in hand directly; both 0 and 30009 count as bound, post
        // EventBindDeviceSuccess and close the screen, and any other code shows a toast.
        mCall = TxUserManager_j.updateDevice(DeviceBindActivity.this, new MyResponseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew hrn) {
                if (0 == hrn.getCode() || 30009 == hrn.getCode()) {
                    //绑定成功并更新设备列表
                    RxBus.getInstance().post(new EventAction("EventBindDeviceSuccess"));
                    if (null != DeviceBindActivity.this) DeviceBindActivity.this.finish();
                } else {
                    onError(new TxException(hrn.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils.show(e.getDetailMessage());
            }
        });
        addCall(mCall);
    }

    @OnClick({R.id.v_switch_sms, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_switch_sms:  //切换是否发短信
                // Only the flag and the icon change here; nothing is sent until the next bind
                // request.
                isNotifyBySms = !isNotifyBySms;
                if (isNotifyBySms) {
                    ivSendSms.setImageResource(R.mipmap.ic_statement_1);
                } else {
                    ivSendSms.setImageResource(R.mipmap.ic_statement_0);
                }
                break;
            case R.id.tv_bind:
                // Four paths: self with verification goes to SMS verification targeting
                // LoginActivity; self without it calls addDevice; new device with verification
                // goes to SMS verification and binds in onResume afterwards; new device without it
                // applies right away.
                if (selfNewDevice) {
                    //需要短信验证来绑定当前设备
                    if (needVerifySMS2Bind) {
                        //跳转到短信验证界面 重新登录
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("target_class", LoginActivity.class);
                        VerifyCodeActivity.start(this, bundle);
                    } else {
                        //直接添加绑定当前设备
                        addDevice();
                    }
                } else {
                    if (needVerifySMS2Bind) {
                        //跳转到短信验证后，执行绑定新设备
                        jumpVerifyCodeActivity();
                    } else {
                        //直接绑定新设备
                        updateDeviceInfo();
                    }
                }
                break;
        }
    }
}
