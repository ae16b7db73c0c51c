/*
 * A test screen whose buttons open a typed URL or the bundled jsbridge page in MDTWebActivity and
 * launch a micro app, the gesture lock, the instant-messaging demo or the certificate screen.
 * Other buttons run a QR scan, post a login event and show a multi-choice device dialog. onCreate
 * binds the three input fields and calls HybridTools.updateAllApp before any button can be
 * pressed. The scan handler parses the scanned URI and, for the mpaas scheme, starts the micro app
 * it names with the remaining query parameters.
 */
package com.alleno.njch_hospital.module.function;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alleno.txutils.config.TxRouter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.module.hybrid.HybridTools;
import com.alleno.njch_hospital.module.login.event.ResetPwdLoginEvent;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.security_verify.LockActivity;
import com.alleno.njch_hospital.widget.CusMultiChooseDialog;
import com.alleno.txutils.BuildConfig;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.model.BindDeviceBean;
import com.alleno.txutils.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于功能测试的页面
 */
@Route(path = TxRouter.MDT_MIDDLEWARE)
public class MiddlerWareActivity extends Activity {
    private static final String TAG = MiddlerWareActivity.class.getSimpleName();

    EditText editText;
    EditText etAppId;
    EditText etAppIndex;

    /**
     * Does nothing unless BuildConfig.IS_DEBUG is true; the ARouter route on the class is a
     * separate entry point that this check does not cover.
     */
    public static void start(Activity activity) {
        if (BuildConfig.IS_DEBUG) {
            activity.startActivity(new Intent(activity, MiddlerWareActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middler_ware);
        editText = (EditText) findViewById(R.id.et_url);
        etAppId = (EditText) findViewById(R.id.et_app_id);
        etAppIndex = (EditText) findViewById(R.id.et_app_index);

        HybridTools.updateAllApp(this);

        // Prefills the micro-app page field with a sample path and query, so start_micro_app can
        // be tried by entering only an app id.
        etAppIndex.setText("pages/medical/index?user_id=13654&order_no=U202005221802273654");
    }

    public void go(View view) {
        // An empty URL field is ignored instead of opening a blank web page.
        if (!TextUtils.isEmpty(editText.getText())) {
            MDTWebActivity.start(this, new HybridActivityParams().setUrl(editText.getText().toString()));
        }
    }

    /**
     * 获取原生功能测试
     *
     * @param view
     */
    public void demo(View view) {
        MDTWebActivity.start(this, new HybridActivityParams().setUrl("file:///android_asset/jsbridge.html"));
    }

    /**
     * 跳转手势解锁
     *
     * @param view
     */
    public void go_lock_view(View view) {
        startActivity(new Intent(this, LockActivity.class));
    }

    public void nim_demo(View view) {
        startActivity(new Intent(this, NIMTestActivity.class));
    }

    /**
     * 启动微应用
     *
     * @param view
     */
    public void start_micro_app(View view) {
        String appId = etAppId.getText().toString();
        String appIndex = etAppIndex.getText().toString();
        // The app id is required; the page value is passed as is, even when empty.
        if (!TextUtils.isEmpty(appId)) {
            HybridTools.startMicroApp(this, appId, appIndex);
        }
    }

    /**
     * mpaas 扫一扫
     *  @param view
     */
    public void mpaas_scan(View view) {
        // ScanService is looked up by its interface name in the mPaaS micro application context.
        ScanService scanService = (ScanService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ScanService.class.getName());
        ScanRequest request = new ScanRequest();
        request.setScanType(ScanRequest.ScanType.QRCODE);
        request.setTitleText("标准扫码");
        request.setViewText("提示文字");
        request.setOpenTorchText("打开手电筒");
        request.setCloseTorchText("关闭手电筒");
        scanService.scan(this, request, new ScanCallback() {
            @Override
            public void onScanResult(boolean b, final Intent intent) {

                // A false flag means the scan produced no result, so nothing is parsed.
                if (!b) {
                    return;
                }
                // The URI handling and app start are posted to the UI thread, since the callback
                // is not assumed to run there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (intent == null || intent.getData() == null) {
                            return;
                        }
                        String result = intent.getData().toString();
                        TxLog.e(result);

                        Uri uri = Uri.parse(result);
                        String scheme = uri.getScheme();
                        if ("mpaas".equals(scheme)) {
                            Bundle params = new Bundle();
                            String appId = uri.getQueryParameter("appId");
                            Set<String> ps = uri.getQueryParameterNames();
                            for (String p : ps) {
                                // appId is skipped case-insensitively so it is not duplicated in
                                // the launch parameters; for a repeated name only its first value
                                // is copied.
                                if (!"appId".equalsIgnoreCase(p)) {
                                    params.putString(p, uri.getQueryParameter(p));
                                }
                            }
                            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, appId, params);
                        }
                    }
                });
            }
        });
    }

    /**
     * CA 测试
     * @param view
     */
    public void CATest(View view) {
        startActivity(new Intent(this, CertActivity.class));
    }

    /**
     * 设备绑定
     *
     * @param view
     */
    public void bindDevice(View view) {
        // Posts a ResetPwdLoginEvent built from the literal strings mAccount and mPwd and the flag
        // true, then finishes; what follows depends on the event's subscribers.
        EventBus.getDefault().post(new ResetPwdLoginEvent("mAccount", "mPwd", true));
        finish();
    }

    public void multiChoose(View view) {
        // Builds two sample devices to fill the dialog's list.
        List<BindDeviceBean> bindDeviceBeans = new ArrayList<>();
        BindDeviceBean bn = new BindDeviceBean();
        bn.setDevice_name("xx的Android设备1");

        BindDeviceBean bn2 = new BindDeviceBean();
        bn2.setDevice_name("xx的Android设备2");

        bindDeviceBeans.add(bn);
        bindDeviceBeans.add(bn2);

        CusMultiChooseDialog unbindDeviceDialog = new CusMultiChooseDialog(this, bindDeviceBeans);
        unbindDeviceDialog.setCusTitle("温馨提示");
        unbindDeviceDialog.setContent("已达到系统设备绑定上限，请勾选需要解绑的设备");
        unbindDeviceDialog.setLeftBtn("取消", null);
        // The confirm handler only toasts how many entries were chosen and closes the dialog; the
        // cancel button has no handler.
        unbindDeviceDialog.setRightBtn("确定", (tmpDialog, v, multiChooseInfoList) -> {
            ToastUtils.show(multiChooseInfoList.size() + "");
            tmpDialog.dismiss();
        });
        unbindDeviceDialog.showDialog();
    }
}
