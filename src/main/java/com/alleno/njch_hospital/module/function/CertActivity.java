/*
 * Provides a screen for exercising the BJCA certificate SDK: downloading, clearing, checking,
 * viewing, updating and PIN-resetting the local certificate, plus drawing and showing the user's
 * stamp image. Every button routes through onClick by view id, and each SDK call that needs one
 * receives the stored client id. Most results arrive as JSON strings that are shown verbatim in a
 * toast. Both stamp paths end in showStampPic, which turns a Base64 string into a bitmap for the
 * image view.
 */
package com.alleno.njch_hospital.module.function;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.txutils.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CertActivity extends BaseTitleActivity{
    private EditText mEtPhone;
    private Activity mActivity;
    private ImageView mIvStampPic;

    /**
     * Starts empty and is overwritten from the phone field on every click, so it holds the field's
     * text as of the last button press.
     */
    private String mPhone = "";
    private String mClientId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert);
        mActivity = this;
        mIvStampPic = findViewById(R.id.id_stamp_pic);

        // Passed to each SDK call below that takes a client id; it is set once here and not
        // changed afterwards.
        mClientId = "YOUR_BJCA_CLIENT_ID";
        mEtPhone = findViewById(R.id.id_et_cert_phone);
    }

    public void onClick(View view) {
        // Read before the switch on every click, although only the certificate download uses the
        // phone number.
        mPhone = mEtPhone.getText().toString();
        switch (view.getId()) {
            case R.id.id_btn_cert_down:
                BJCASDK.getInstance().certDown(mActivity, mClientId, mPhone, new YWXListener() {
                    @Override
                    public void callback(String callbackJson) {
                        ToastUtils.show(callbackJson);
                    }
                });
                break;
            case R.id.id_btn_cert_clear:
                clearCert();
                break;
            case R.id.id_btn_cert_exists:
                // existsCert returns its answer directly, so the result is toasted at once without
                // a callback.
                if (BJCASDK.getInstance().existsCert(mActivity)) {
                    ToastUtils.show("本地已经下载证书");
                } else {
                    ToastUtils.show("本地暂未下载证书");
                }
                break;
            case R.id.id_btn_cert_detail:
                // User info is requested only when a local certificate exists; otherwise the user
                // is told to download one first.
                if (BJCASDK.getInstance().existsCert(mActivity)) {
                    BJCASDK.getInstance().getUserInfo(mActivity, mClientId, new YWXListener() {
                        @Override
                        public void callback(String callbackJson) {
                            ToastUtils.show(callbackJson);
                        }
                    });
                } else {
                    ToastUtils.show("本地不存在证书，请下载证书");
                }
                break;
            case R.id.id_btn_cert_update:
                BJCASDK.getInstance().certUpdate(mActivity, mClientId, new YWXListener() {
                    @Override
                    public void callback(String callbackJson) {
                        ToastUtils.show(callbackJson);
                    }
                });
                break;
            case R.id.id_btn_cert_reset_pwd:
                BJCASDK.getInstance().certResetPin(mActivity, mClientId, new YWXListener() {
                    @Override
                    public void callback(String callbackJson) {
                        ToastUtils.show(callbackJson);
                    }
                });
                break;
            case R.id.id_btn_cert_activity:
                // The action bar colours and back icon are handed to the SDK before
                // showCertActivity so that the SDK's certificate screen uses this styling; the
                // setters repeat values already given to the constructor.
                ActionbarBean actionbarBean = new ActionbarBean("#4e9bff", "#4e9bff", R.mipmap.ic_back, "证书详情", "#ffffff");
                actionbarBean.setActionBarColor("#4e9bff");
                actionbarBean.setBackIcon(R.mipmap.ic_back);
                actionbarBean.setStatusBarColor("#4e9bff");
                BJCASDK.getInstance().changeActionBar(actionbarBean);
                BJCASDK.getInstance().showCertActivity(mActivity, mClientId, new YWXListener() {
                    @Override
                    public void callback(String callbackJson) {
                        ToastUtils.show(callbackJson);
                    }
                });
                break;
            case R.id.id_btn_stamp_draw:
                BJCASDK.getInstance().drawStamp(mActivity, mClientId, new YWXListener() {
                    @Override
                    public void callback(String callbackJson) {
                        try {
                            JSONObject jsonObject = new JSONObject(callbackJson);
                            // A status of "0" counts as success, and only then is stampPic read;
                            // any other status shows the raw JSON. getString throws JSONException
                            // when a key is absent, which is caught below and only printed, so a
                            // malformed reply leaves the image as it was.
                            if (TextUtils.equals(jsonObject.getString("status"), "0")) {
                                String stampPic = jsonObject.getString("stampPic");
                                showStampPic(stampPic);
                            } else {
                                ToastUtils.show(callbackJson);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.id_btn_stamp_pic_show:
                onShowStampPicClick();
                break;
        }
    }


    private void onShowStampPicClick() {
        if (!BJCASDK.getInstance().existsCert(mActivity)) {
            ToastUtils.show("用户证书不存在，请先下载证书～");
        } else {
            // Read only after existsCert succeeds; the returned string may still be empty, which
            // showStampPic reports as an unset stamp.
            String stampPic = BJCASDK.getInstance().getStampPic(mActivity);
            showStampPic(stampPic);
        }
    }

    private void showStampPic(String stampPic) {
        // An empty or null string hides the image view rather than leaving an earlier picture
        // visible.
        if (TextUtils.isEmpty(stampPic)) {
            mIvStampPic.setVisibility(View.GONE);
            ToastUtils.show("用户个人签章图片未设置～");
        } else {
            // Base64.decode throws IllegalArgumentException on invalid input, and decodeByteArray
            // returns null when the bytes are not an image, in which case the view is shown with
            // no bitmap.
            byte[] decode = Base64.decode(stampPic, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            mIvStampPic.setImageBitmap(bitmap);
            mIvStampPic.setVisibility(View.VISIBLE);
        }
    }

    private void clearCert() {
        // Clearing removes the local certificate, so it goes through a confirmation dialog and the
        // SDK call runs only from the positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("警告")
               .setMessage("清除本地证书后将无法签名，需要重新下载证书才能正常使用。确定清除本地证书吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                //清除方法，返回清除证书用户openID
                String s = BJCASDK.getInstance().clearCert(mActivity);
                // An empty openId means there was no certificate to clear.
                if(TextUtils.isEmpty(s)){
                    ToastUtils.show("清除本地证书操作失败，当前没有本地证书！");
                }else{
                    ToastUtils.show("清除本地证书操作成功，证书的用户唯一标识openId为：\n" + s);
                }

                if (dialog != null)
                    dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void setTitleName(TextView mTvTitle) {

    }

    @Override
    public int getViewByXml() {
        // Returns 0 because the layout is set directly with setContentView in onCreate.
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
