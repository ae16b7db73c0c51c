/*
 * Shows the detail of an IM message in a WebView, using the template and JSON data carried in the
 * imdetail intent extra. The extra is parsed into imExtraBean before super.afterOnCreate runs. A
 * tpl containing http is loaded as a remote page and adds a past-history button, while any other
 * tpl is loaded from the app's assets. When a page finishes loading, the extra data is passed to
 * the page's onDataReceived function, and the page can call back through the client interface to
 * open a patient detail screen.
 */
package com.alleno.njch_hospital.module.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.mdt.HybridUtil;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.model.ExtraBean;
import com.alleno.njch_hospital.module.message.model.IMExtraBean;
import com.alleno.njch_hospital.module.patient.activity.SearchResultAcitivity;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.ViewUtils;

import java.io.IOException;
import java.io.InputStream;

public class MessageDetailActivity extends BaseTitleActivity {
    /**
     * initView and setTitleName both handle this being null, showing a no-data view and a default
     * title.
     */
    IMExtraBean imExtraBean;

    WebView webMessageDetail;

    /**
     * Created in a field initializer, so it posts to the thread that creates the activity.
     */
    private Handler handler = new Handler();
    private String extra;

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        extra = getIntent().getStringExtra("imdetail");
        imExtraBean = GsonUtils.fromJson(extra, IMExtraBean.class);
        // Parsing comes first so imExtraBean is already set when the base class continues its
        // setup.
        super.afterOnCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the page and the JavaScript timers along with the activity; pauseTimers applies
        // to every WebView in the process, so onResume must resume them.
        if (webMessageDetail != null) {
            webMessageDetail.onPause();
            webMessageDetail.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webMessageDetail != null) {
            webMessageDetail.onResume();
            webMessageDetail.resumeTimers();
        }
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initView() {
        webMessageDetail = findViewById(R.id.web_message_detail);
        // Without data, the last child of ll_root is replaced by a no-data error view and no page
        // is loaded.
        if (imExtraBean == null) {
            LinearLayout ll_root = findViewById(R.id.ll_root);
            ll_root.removeViewAt(ll_root.getChildCount() - 1);
            ll_root.addView(ViewUtils.getErrorView(MessageDetailActivity.this, getResources().getString(R.string.tx_no_data)));
            return;
        }
        WebSettings settings = webMessageDetail.getSettings();
        //设置资源访问权限
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //设置缩放占比
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        //设置界面显示更改监听
        webMessageDetail.setWebChromeClient(new WebChromeClient());
        //页面客户端监听
        webMessageDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView; returning true keeps the system from
                // handing the URL to another app.
                if (webMessageDetail != null) {
                    webMessageDetail.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Posted so the injection runs after onPageFinished returns; each finished page,
                // including pages reached through links, gets onDataReceived with the extra's
                // toString text pasted in as a literal, so that text must be valid JavaScript,
                // such as a JSON object.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String data = String.format("javascript:onDataReceived(%s)", imExtraBean.getExtra().toString());
                        Log.d("imdetail", data);
                        webMessageDetail.loadUrl(data);
                    }
                });
                super.onPageFinished(view, url);
            }
        });
        // 注入接口
        webMessageDetail.addJavascriptInterface(new JSInteractive(this), "client");
        String tpl = imExtraBean.getTpl();
        // Any tpl containing http is treated as a network URL, so a tpl of detail.html takes the
        // assets branch.
        if (!TextUtils.isEmpty(tpl) && tpl.contains("http")) {//网络URL
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("既往病史");
            tvRight.setTextSize(12);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Parses the same extra data as an ExtraBean to get the inpatient sequence,
                    // which is passed as key1 to the search screen.
                    ExtraBean extraBean = GsonUtils.fromJson(imExtraBean.getExtra().toString(), ExtraBean.class);
                    Intent i = new Intent(MessageDetailActivity.this, SearchResultAcitivity.class);
                    i.putExtra("key1",extraBean.getInpatient_seq());
                    i.putExtra("showtag","hidden");
                    startAnimActivity(i);
                }
            });
            webMessageDetail.loadUrl(imExtraBean.getTpl());
        } else {//assets目录
            try {
                // Opening the asset only checks that it exists; the stream is closed at once and
                // the WebView loads the file by URL, while a missing asset throws IOException and
                // the no-data view replaces the WebView.
                InputStream open = getResources().getAssets().open(imExtraBean.getTpl());
                open.close();
                webMessageDetail.loadUrl("file:///android_asset/" + imExtraBean.getTpl());
            } catch (IOException e) {
                e.printStackTrace();
                LinearLayout ll_root = findViewById(R.id.ll_root);
                ll_root.removeViewAt(ll_root.getChildCount() - 1);
                ll_root.addView(ViewUtils.getErrorView(MessageDetailActivity.this, getResources().getString(R.string.tx_no_data)));
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void setTitleName(TextView titleName) {
        if (this.imExtraBean != null) {
            titleName.setText(this.imExtraBean.getTitle());
        } else {
            titleName.setText("消息");
        }
    }

    public class JSInteractive {
        public Context context;

        public JSInteractive(Context context) {
            this.context = context;
        }

        /**
         * Called from page JavaScript on the WebView's script thread rather than the main thread;
         * opens the patient detail page for patient_id in MDTWebActivity.
         */
        @JavascriptInterface
        public void toPatientDetail(String patient_id) {
            MDTWebActivity.start(context, new HybridActivityParams().setUrl(HybridUtil.getPatientDetail(patient_id)));
        }
    }
}
