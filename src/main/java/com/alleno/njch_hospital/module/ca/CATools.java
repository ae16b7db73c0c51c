/*
 * Wraps the BJCA SDK for certificate download, stamp drawing, batch signing and certificate
 * cleanup when the account changes, through one lazily created instance. certDown and CAStartSign
 * store the calling activity and callback in fields, and CAStartSign also stores the uniqueId
 * list; the shared ywxListener reads these fields when the SDK reports a signing result. init
 * picks the SDK server environment. When no local certificate exists, signing first downloads one
 * and draws a stamp. An expired-certificate status starts a certificate update and then another
 * sign with the stored list. dealAccountCert keeps the last user's phone in shared preferences and
 * clears the local certificate when a different phone is found.
 */
package com.alleno.njch_hospital.module.ca;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.values.EnvType;

import com.alleno.njch_hospital.BuildConfig;
import com.alleno.njch_hospital.manager.UserManage;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.util.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

public class CATools {

    /**
     * Holds the single instance; getInstance creates it on the first call and returns the same
     * object afterwards.
     */
    static CATools caTools;

    /**
     * 证书已过期 异常码
     */
    public static final String STATUS_expired="004x030";


    /**
     * onSuccess receives the raw SDK JSON, a readable summary (empty after a certificate download)
     * and the stamp picture taken from the result; onError receives the raw JSON and a message.
     */
    public interface OnSignCallBack {
        void onSuccess(String response, String message, String stampPic);

        void onError(String response, String message);
    }

    public static CATools getInstance() {
        if (caTools == null) {
            caTools = new CATools();
        }
        return caTools;
    }

    /**
     * Passed as the client id to every SDK call in this class.
     */
    String mClientId="YOUR_BJCA_CLIENT_ID";

    /**
     * Chooses the integration environment for debug builds and the public environment otherwise,
     * then hands the choice to the SDK.
     */
    public void init(){
        EnvType ENV = EnvType.PUBLIC;
        if (BuildConfig.isDebugMode) {
            ENV = EnvType.INTEGRATE;
        }


        BJCASDK.getInstance().setServerUrl(ENV);

    }

    /**
     * Overwritten by every certDown and CAStartSign call, so a result that arrives later goes to
     * the most recent activity and callback.
     */
    Activity mActivity;


    /**
     * Kept so that the sign retried after a certificate update uses the same uniqueIds as the
     * first attempt.
     */
    List<String> mListUniqueId;


    OnSignCallBack onSignCallBack;

    /**
     * Shared handler for every batch-sign result; it parses the JSON into a ResultBean and treats
     * status "0" as success.
     */
    private YWXListener ywxListener = new YWXListener() {

        @Override
        public void callback(final String result) {
            Gson gson = new Gson();
            ResultBean bean = gson.fromJson(result, ResultBean.class);
            String status = bean.getStatus();


            if (bean != null && TextUtils.equals(status, "0")) {
                bean.getUniqueIds().size();
                StringBuffer buffer = new StringBuffer();
                buffer.append("批量签名成功！\n状态码：");
                buffer.append(status);
                buffer.append("\n共接收了[");
                buffer.append(bean.getUniqueIds().size());
                buffer.append("]条待签数据");
                buffer.append("\n其中签名失败的数量为：");
                // getFailUniqueIds may be null; the summary then reports zero failures and lists
                // no ids.
                if (bean.getFailUniqueIds() != null) {
                    buffer.append(bean.getFailUniqueIds().size());
                    buffer.append("\n签名失败的uniqueId列表如下：");
                    buffer.append(bean.getFailUniqueIds().toString());
                } else {
                    buffer.append(0);
                }
                // The stamp picture is passed to onSuccess as its own argument, next to the raw
                // result string.
                String mStampPic = bean.getStampPic();
                bean.setStampPic("");
                //回调 签名成功
                onSignCallBack.onSuccess(result, buffer.toString(), mStampPic);


            } else {
                // For an expired certificate the SDK update runs first. If the update returns
                // status "0", the sign is repeated with the stored list and this same listener.
                // Any other update result goes to onError with the update JSON.
                if (TextUtils.equals(STATUS_expired, status)) {
                    BJCASDK.getInstance().certUpdate(mActivity, mClientId, new YWXListener() {
                        @Override
                        public void callback(String msgCertUpdate) {
                            ResultBean bean = gson.fromJson(msgCertUpdate, ResultBean.class);

                            //证书更新成功
                            if (bean != null && TextUtils.equals(bean.getStatus(), "0")) {
                                //调用批量签名
                                BJCASDK.getInstance().sign(mActivity, mClientId, mListUniqueId, ywxListener);
                            } else {
                                onSignCallBack.onError(msgCertUpdate, "证书更新失败");
                            }

                        }
                    });

                    // Nothing reaches the callback on this path; the outcome comes later from the
                    // retried sign or from the update failure.
                    return;
                } else {
                    // Builds the error text from the raw status and the SDK message, each on its
                    // own line.
                    String msg = "签名失败!\n错误码：" + status + "\n错误提示：" + bean.getMessage();
                    onSignCallBack.onError(result, msg);
                }


            }

        }
    };


    /**
     * 证书下载
     *
     * @param activity
     */
    public void certDown(final Activity activity,OnSignCallBack onSignCallBack) {
        // Stores the activity and callback before the phone check, so the fields are replaced even
        // when the method returns early with only a toast and no callback.
        mActivity = activity;
        this.onSignCallBack=onSignCallBack;
        String phone= UserManage.getUser().getPhone();
        if(TextUtils.isEmpty(phone)){
            ToastUtils.show("手机号不可为空");
            return;
        }
        BJCASDK.getInstance().certDown(mActivity, mClientId, phone, new YWXListener() {
            @Override
            public void callback(String msgCertDown) {
                TxLog.e("CA-certDown: "+msgCertDown);
                // onSuccess is reported with the download JSON whether or not a certificate now
                // exists. Only the stamp-drawing step depends on it, and that step's result string
                // is ignored.
                if (BJCASDK.getInstance().existsCert(activity)){
                    //制章
                    BJCASDK.getInstance().drawStamp(mActivity, mClientId, new YWXListener() {
                        @Override
                        public void callback(String s) {
                            CATools.this.onSignCallBack.onSuccess(msgCertDown,"","");
                        }
                    });
                }else {
                    CATools.this.onSignCallBack.onSuccess(msgCertDown,"","");
                }

            }

        });



    }

    /**
     * 开始电子签
     *
     * @param activity
     * @param mListUniqueId
     */
    public void CAStartSign(final Activity activity, final List<String> mListUniqueId,OnSignCallBack onSignCallBack) {
        // Stores the activity, callback and uniqueId list so ywxListener and the later retry path
        // can read them.
        mActivity = activity;
        this.onSignCallBack=onSignCallBack;
        this.mListUniqueId = mListUniqueId;


        // With a certificate on the device, signing starts at once and its result goes to
        // ywxListener.
        if (BJCASDK.getInstance().existsCert(mActivity)) {

            BJCASDK.getInstance().sign(mActivity, mClientId, mListUniqueId, ywxListener);
        } else {
            String phone= UserManage.getUser().getPhone();
            if(TextUtils.isEmpty(phone)){
                ToastUtils.show("手机号不可为空");
                return;
            }
            // Without a certificate: download it, draw the stamp, then sign the stored list. The
            // result of the stamp step is not checked, and a download that leaves no certificate
            // goes to onError.
            ToastUtils.show("本地证书不存在，请先下载");

            BJCASDK.getInstance().certDown(mActivity, mClientId, phone, new YWXListener() {
                @Override
                public void callback(String msgCertDown) {
                    if (BJCASDK.getInstance().existsCert(activity)){
                        //制章
                        BJCASDK.getInstance().drawStamp(mActivity, mClientId, new YWXListener() {
                            @Override
                            public void callback(String s) {
                                BJCASDK.getInstance().sign(mActivity, mClientId, mListUniqueId, ywxListener);
                            }
                        });
                    }else {
                        CATools.this.onSignCallBack.onError(msgCertDown,"证书下载失败");
                    }


                }
            });

        }
    }


    /**
     * 切换账号删除证书
     */
    public void dealAccountCert(Context context){
        // A null user counts as an empty phone. Example: if the stored phone is A and the current
        // phone is B, the certificate is cleared and B is stored. If A is stored and no user is
        // logged in, "" differs from A, so the certificate is cleared and "" is stored. A later
        // login then finds an empty stored value and clears nothing.
        User user=UserManage.getUser();
        String curPhone="";
        if (user!=null){
            curPhone=user.getPhone();
        }
        String lastPhone=(String) SPUtils.get(context, "last_user_phone", "");
        if (!TextUtils.isEmpty(lastPhone)&&!TextUtils.equals(curPhone,lastPhone)){
            BJCASDK.getInstance().clearCert(context);

        }
        SPUtils.put(context,"last_user_phone",curPhone);


    }



}
