/*
 * Shows a check's images in a WebView. initData asks ExamineService for the page URL using the
 * "checkserialnum" extra and loads it, or toasts the error and closes the screen. A thin progress
 * bar inside the WebView follows page loading through the chrome client, and clicked links stay
 * inside the same WebView. Page script can call question.onClick(text); the text is posted to a
 * main-thread Handler, which toasts it and finishes the activity.
 */
package com.alleno.njch_hospital.module.examine_check.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleActivity;
import com.alleno.njch_hospital.module.examine_check.model.CheckImageNewUrl;
import com.alleno.njch_hospital.module.examine_check.service.ExamineService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;

public class CheckImageWebviewActivity extends BaseTitleActivity {
    @BindView(R.id.webview_common)
    WebView webviewCommon;
    private String url;
    boolean isCanBack = false;
    private ProgressBar progressbar;

    @Override
    public void initData() {
        //加载进度条
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // Full width and 9 pixels high; as a child of the WebView it sits at the top of the page
        // area.
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 9));
        webviewCommon.addView(progressbar);
        //缩放
        WebSettings webSettings = webviewCommon.getSettings();
        // Lets the page use its own viewport width and allows zoom.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);

        webviewCommon.getSettings().setJavaScriptEnabled(true);
        webviewCommon.getSettings().setDefaultTextEncodingName("utf-8");
        webviewCommon.setWebViewClient(new MyWebViewClient());
        webviewCommon.setWebChromeClient(new WebChromeClient());
        //参数一：js和android 交互类；参数二：交互类名称，网页中可以用此名字调用设置的类
        webviewCommon.addJavascriptInterface(new DemoJavaScriptInterface(), "question");

        // mCall is the call field of the base class; the serial number is the extra that
        // CheckDetailActivity passes in.
        mCall = TxServiceManager.createService(ExamineService.class)
                .getCheckImageNewUrl(getIntent().getStringExtra("checkserialnum"));
        mCall.enqueue(new MyResponseCallback<HttpResultNew<CheckImageNewUrl>>(this, false) {
            @Override
            public void onSuccess(HttpResultNew<CheckImageNewUrl> data) {
                // The URL is loaded only for code 0 with non-null data. Anything else goes to
                // onError, which shows the message and closes the screen.
                if (data.getCode() == 0 && data.getData() != null) {
                    webviewCommon.loadUrl(data.getData().getUrl());
                } else {
                    onError(new TxException(data.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                toast(e);
                finish();
            }
        });

    }

    @Override
    protected void setTitleName(TextView tv) {
        // The title is the "key1" string extra, which is "影像" when the screen is opened from
        // CheckDetailActivity.
        tv.setText(getIntent().getStringExtra("key1"));
    }

    @Override
    public int getViewByXml() {
        return R.layout.activity_check_image_view;
    }

    @Override
    public void initView() {

    }

    /**
     * Built with the no-argument constructor while the activity is created, so it runs on the main
     * thread's Looper; bridge calls from JavaScript arrive on a background thread and come here to
     * toast and finish on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isCanBack = true;
            // The toast text is the string the page passed to question.onClick, and the screen
            // closes right after showing it.
            Toast.makeText(CheckImageWebviewActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            finish();
            super.handleMessage(msg);
        }
    };

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this view and returning true keeps every clicked link inside the
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again if a new load began after
            // it was hidden, then sets it, e.g. 40 fills 40 of the bar's default maximum of 100.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
                progressbar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    }


    /**
     * js交互类
     */
    private final class DemoJavaScriptInterface {

        DemoJavaScriptInterface() {
        }

        @JavascriptInterface
        public void onClick(String line) {//注意此处参数方法和js中的方法一致
            // Message.obtain takes a message from the pool; the text rides in obj and the handler
            // field does the work on the main thread.
            Message msg = Message.obtain();
            msg.obj = line;
            handler.sendMessage(msg);
        }

    }
}
