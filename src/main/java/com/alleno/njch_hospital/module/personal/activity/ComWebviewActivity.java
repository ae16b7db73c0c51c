/*
 * Shows a web page with its title taken from the intent extra key1 and its URL from key2. A thin
 * horizontal progress bar inside the WebView tracks page loading. JavaScript is enabled, and the
 * page can call question.onClick(text); the text is passed to the handler, which shows it as a
 * toast and closes the screen. On destroy the WebView is stopped, detached and destroyed.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.utils.StatusBarUtils;

public class ComWebviewActivity extends Activity {
    @BindView(R.id.webview_common)
    WebView webviewCommon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    private String url;
    boolean isCanBack = false;

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may show a toast and call finish.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isCanBack = true;
            Toast.makeText(ComWebviewActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            finish();
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        StatusBarUtils.setStatusBar(this, R.id.rl_title);
        ButterKnife.bind(this);
        initData();

    }


    /**
     * Created in initData before the chrome client is set, so onProgressChanged always finds it
     * assigned.
     */
    private ProgressBar progressbar;

    public void initData() {
        tvTitle.setText(getIntent().getStringExtra("key1"));
        //加载进度条
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The height of 9 is in raw pixels; as a child of the WebView, the bar sits over the top
        // of the page.
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 9));
        webviewCommon.addView(progressbar);
        initWebViewSetting();
        webviewCommon.setWebViewClient(new MyWebViewClient());
        webviewCommon.setWebChromeClient(new ComWebviewActivity.WebChromeClient());
        // Pages reach this object as question in JavaScript; only its methods marked
        // @JavascriptInterface can be called.
        webviewCommon.addJavascriptInterface(new DemoJavaScriptInterface(), "question");
        // Loaded after the clients and the bridge are attached, so the first page already gets
        // progress updates and the question object.
        webviewCommon.loadUrl(getIntent().getStringExtra("key2"));

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initView() {

    }

    private final class DemoJavaScriptInterface {

        DemoJavaScriptInterface() {
        }
        /**
         * This is not called on the UI thread. The value is handed to the
         * handler, which shows it and closes the page.
         */
        @JavascriptInterface
        public void onClick(String value) {
            Message msg = Message.obtain();
            msg.obj = value;
            handler.sendMessage(msg);
        }

    }

    /**
     * JavaScript must be on for the question bridge to be callable from the page.
     */
    private void initWebViewSetting() {
        WebSettings settings = webviewCommon.getSettings();
        //设置可视区域大小
        settings.setUseWideViewPort(true);
        //缩放功能
        settings.setSupportZoom(true);

        //支持js
        settings.setJavaScriptEnabled(true);
        //添加本地缓存，离线加载
        settings.setDomStorageEnabled(true);

        //设置字体编码
        settings.setDefaultTextEncodingName("utf-8");
    }

    @Override
    protected void onDestroy() {
        webviewCommon.stopLoading();
        webviewCommon.clearAnimation();
        // The view is stopped, then removed from its parent before destroy, so it is no longer in
        // the layout while being torn down.
        ViewGroup parent = (ViewGroup) webviewCommon.getParent();
        if (parent != null) {
            parent.removeView(webviewCommon);
        }
        webviewCommon.destroy();
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true tells the WebView the
            // app has handled it.
            view.loadUrl(url);
            return true;
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; any lower value shows it again and sets its progress, so a new
            // navigation brings it back.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressbar.getVisibility() == View.GONE)

                    progressbar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条

                progressbar.setProgress(newProgress);//设置进度值

            }
            super.onProgressChanged(view, newProgress);

        }
    }
}
