/*
 * Hosts a hybrid web page in a DWebView inside a titled fragment and connects that page to native
 * screens and title-bar controls. newInstance stores a HybridActivityParams in the arguments, and
 * setTitleName reads it before initView sets up the web view, registers the JavaScript bridge
 * objects and wires the buttons. HybridClient gets this fragment as its ViewProvider and holds
 * CompletionHandlers keyed by request code. onActivityResult and the EventBus subscriber answer
 * those handlers with results from the picture picker, camera, contacts, scanner and patient-send
 * dialog, then remove them. The flags isError and isLoadingWB are shared by the web callbacks,
 * loadWebFinish and the reload methods, and callHandler tells the page about lifecycle, menu
 * clicks and network changes.
 */
package com.alleno.njch_hospital.module.mdt;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bumptech.glide.Glide;
import com.alleno.njch_hospital.BuildConfig;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.common.base.BaseTitleFragment;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.provider.PatientSendDialog;
import com.alleno.njch_hospital.module.personal.ScannerActivity;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.receiver.NetChangeWatcher;
import com.alleno.txutils.receiver.NetStateReceiver;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.widget.CusDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import utils.WVLoadHelper;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class HybridWebFragment extends BaseTitleFragment implements HybridClient.ViewProvider, DWebView.MethodErrorListener{
    @BindView(R.id.bridge_view)
    DWebView webView;
    @BindView(R.id.ll_console)
    View console;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_console)
    TextView tvConsole;
    @BindView(R.id.rl_error)
    View errorView;
    @BindView(R.id.iv_close)
    View ivClose;
    @BindView(R.id.loading_view)
    View loadingView;
    @BindView(R.id.view_toast)
    View toastView;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;

    /**
     * Created and registered as the default bridge object in initView; it also keeps the page's
     * go-back value, the camera photo path and the pending CompletionHandlers.
     */
    HybridClient hybridClient;
    private Activity activity;
    private ProgressBar progressBar;
    /**
     * Bugly view of the web view, built in initBugly and passed to
     * CrashReport.setJavascriptMonitor on each progress change.
     */
    private CrashReport.WebViewInterface webViewInterface4Bugly;
    private HybridActivityParams params;
    /**
     * True from onPageStarted until loadWebFinish; reloadWB uses it to retry a page that never
     * finished.
     */
    private boolean readTitle = true;
    private String defaultTitle;
    private boolean showTitleBar = false;
    private boolean hasBackIcon = true;
    private boolean showLoading;
    /**
     * Set by the error callbacks while a page loads; only loadWebFinish shows it, through
     * errorView, and reload clears it.
     */
    private boolean isError = false;
    private boolean isLoadingWB = false;
    /**
     * Kept so onDestroyView can remove the same listener it added to NetChangeWatcher.
     */
    private NetChangeWatcher.OnNetChanger netChanger;

    /**
     * Filled from the params in setTitleName; initView loads it and does not read the arguments
     * again.
     */
    private String url;

    /**
     * Reads the arguments stored by newInstance. With no params, the title bar stays hidden, the
     * back icon stays shown and no default title is set. initView later uses url and params, so it
     * depends on this running first.
     */
    @Override
    protected void setTitleName(TextView tvTitleView) {
        Bundle args = getArguments();
        params = (HybridActivityParams) args.getSerializable("activity_params");
        //判断是否隐藏标题栏，标题文本
        if (params != null) {
            showTitleBar = params.isHasTitleBar();
            hasBackIcon = params.isHasBackIcon();
            defaultTitle = params.getTitle();
            url = params.getUrl();
            // The nested params object can be absent; in that case showLoading keeps its false
            // default.
            if (params.getParams() != null){
                showLoading = params.getParams().isShowLoading();
            }
        }
        rlTitle.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(defaultTitle)) {
            tvTitleView.setText(defaultTitle);
        }
    }


    @Override
    public int getLayoutByXml() {
        return R.layout.fragment_web_hybrid;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        TxLog.e("内核版本号: " + QbSdk.getTbsVersion(getActivity()));
        //Glide加载gif图的方法
        Glide.with(this).asGif().load(R.drawable.caring_loading)
                .into(ivLoading);
        Log.d("hybrid","onresume");
        EventBus.getDefault().register(this);
        activity = getActivity();
        //设置是否缓存
        if (BuildConfig.IS_WEB_LOAD_CACHE) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAppCacheEnabled(true);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setAppCacheEnabled(false);
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.setMethodErrorListener(this);
        //webView添加JS桥接方法
        webView.addJavascriptObject(hybridClient = new HybridClient(activity), null);
        hybridClient.setViewProvider(this);
        webView.addJavascriptObject(new HybridHttpClient(activity), HybridConfig.NAME_SPACE);
        // A one-element array, because the anonymous WebViewClient below cannot assign a local
        // variable.
        final long[] mWebLoadStart = new long[1];
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isLoadingWB = true;
                //加载页面，重置回跳值
                if (hybridClient != null){
                    hybridClient.setGoBackValue(null);
                }
                super.onPageStarted(view, url, favicon);
                mWebLoadStart[0] = System.currentTimeMillis();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Dial links go to the system through an ACTION_VIEW intent. Returning true keeps
                // the web view from loading them itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                //判断是否是文件
                if (WVLoadHelper.isFileUrl(url)) {
                    CusDialog dialog = new CusDialog(getActivity());
                    dialog.setCusTitle("提示");
                    dialog.setContent("检测到文件，是否打开?");
                    dialog.setLeftBtn("取消", null);
                    dialog.setRightBtn("打开", (cusDialog, v) -> {
                        cusDialog.dismiss();
                        TxRouter.openBrowser(getActivity(),url);
                    });
                    dialog.showDialog();
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            /**
             * 断网或者网络连接超时、页面加载错误
             */
            @Override public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Log.i("net error", "1");
                TxLog.e("WB-onReceivedError(6.0以下执行)");
                //-6不视为错误
                if (-6 != errorCode) {
                    isError = true;
                }
            }

            /**
             * 断网或者网络连接超时、页面加载错误
             */
            @Override public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                Log.i("net error", "1");
                TxLog.e("WB-onReceivedError(6.0以上执行)");
                int errorCode = -1;
                if (webResourceError != null) {
                    errorCode = webResourceError.getErrorCode();
                }
                //-6和-1不视为错误，其他错误显示错误页面
                if (-6 != errorCode && -1 != errorCode && (webResourceRequest == null || webResourceRequest.isForMainFrame())) {
                    isError = true;
                }
            }

            /**请求的页面加载出的http错误（状态码 ≥ 400）时回调*/
            @Override public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                TxLog.e("WB-onReceivedHttpError");
            }

            /**ssl证书错误*/
            @Override public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                TxLog.e("WB-onReceivedSslError");

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                TxLog.e("WB-onPageFinished");
                // The page can also reach loadWebFinish from onProgressChanged at 100, so that
                // method must be fine to run more than once per load.
                loadWebFinish();
            }
        });

        // The console panel buttons: clear the log text, hide the panel, or copy the log to the
        // clipboard.
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                tvConsole.setText("");
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                console.setVisibility(View.GONE);
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                String content = tvConsole.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    toast("控制台日志为空");
                    return;
                }
                if (getActivity() != null) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    //建立剪切板
                    ClipData clipData = ClipData.newPlainText("Label", content);
                    if (cmb != null) {
                        cmb.setPrimaryClip(clipData);
                        toast("复制成功");
                    }
                }
            }
        });

        //设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                //拿到title后，将其赋值到标题栏
                if (TextUtils.isEmpty(defaultTitle)) {
                    tvTitle.setText(title);
                }
                //能回退且显示返回键时才显示关闭按钮
                if (null != ivClose) {
                    // The close button shows only when the web history can go back and the back
                    // icon is visible; otherwise it is hidden.
                    if (!(null != webView && webView.canGoBack()) || ivLeft.getVisibility() != View.VISIBLE) {
                        ivClose.setVisibility(View.GONE);
                    } else {
                        ivClose.setVisibility(View.VISIBLE);
                    }
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden through loadWebFinish. Below 100 the bar is shown again
                // if hidden and moved to the new value.
                if (newProgress == 100) {
                    loadWebFinish();
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                CrashReport.setJavascriptMonitor(webViewInterface4Bugly, true);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (console != null) {
                    console.getVisibility();
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // 重写 UA 标识 webView
        String ua = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(ua + ";alleno1221doctor");

        // Remote debugging of web contents is turned off.
        DWebView.setWebContentsDebuggingEnabled(false);
        webView.loadUrl(url);
        // params is dereferenced here without a check, so this path expects setTitleName to have
        // found params.
        TxLog.e(params.toString());
        // Keeps the last ten click times in a sliding window. Each click shifts the array left and
        // puts the current time at the end, so mHits[0] is the tenth-last click and mHits[5] the
        // fifth-last.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            final static int COUNTS = 10;
            final static long DURATION = 3 * 1000;
            long[] mHits = new long[COUNTS];

            @Override
            public void onClick(View v) {
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = System.currentTimeMillis();
                //只有debug版本才显示控制台
                if (mHits[0] >= (System.currentTimeMillis() - DURATION) && com.alleno.txutils.BuildConfig.IS_DEBUG) {
                    console.setVisibility(View.VISIBLE);
                    webView.reload();
                } else if (mHits[5] >= (System.currentTimeMillis() - DURATION)) {
                    if (getActivity() != null) {
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        //建立剪切板
                        ClipData clipData = ClipData.newPlainText("Label",webView.getUrl());
                        if (cmb != null) {
                            cmb.setPrimaryClip(clipData);
                            Toast.makeText(getActivity(),"复制成功",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Must run after webView is bound, since the handlers it installs call into the page.
        initCallHandler();
        if (!hasBackIcon) {
            ivLeft.setVisibility(View.GONE);
        }
        // Back button: a go-back value that is set and not "0" is handed to the page's goBack
        // handler and then cleared, and nothing else happens. Otherwise the keyboard is hidden, a
        // visible loading view is dismissed, and the web history goes back, or the activity
        // finishes when there is no history.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断回跳值是否为空
                if (hybridClient.getGoBackValue() != null && !"0".equals(hybridClient.getGoBackValue())){
                    if (webView != null){
                        webView.callHandler("goBack", new Object[]{hybridClient.getGoBackValue()}, null);
                    } else {
                        return;
                    }
                    if (hybridClient != null) {
                        hybridClient.setGoBackValue(null);
                    }
                    return;
                }
                InputUtils.hideSoftKeyboard(activity);
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    hybridClient.loadingHide(null, null);
                }
                //尝试回退
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
        // Closes the whole activity at once, whatever the web history holds.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputUtils.hideSoftKeyboard(getActivity());
                getActivity().finish();
            }
        });
        // Tapping the error page retries through reloadWB, which does nothing unless the load
        // failed or is still in progress.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadWB();
            }
        });
        // A horizontal bar seven pixels high is added as a child of the web view so it sits over
        // the page content; onProgressChanged and loadWebFinish drive it.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar));
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 7));
        webView.addView(progressBar);
        initBugly(webView);
    }


    /**
     * 初始化 Bugly 的 WebView 接口
     */
    private void initBugly(DWebView webView) {
        // Gives Bugly the web view's URL and content description; the other interface methods do
        // nothing here.
        webViewInterface4Bugly = new CrashReport.WebViewInterface() {
            @Override
            public String getUrl() {
                return webView.getUrl();
            }

            @Override
            public CharSequence getContentDescription() {
                return webView.getContentDescription();
            }

            @Override
            public void addJavascriptInterface(H5JavaScriptInterface h5JavaScriptInterface, String s) {

            }

            @Override
            public void loadUrl(String s) {

            }

            @Override
            public void setJavaScriptEnabled(boolean b) {

            }
        };
    }

    /**
     * Exposes the bound view, which is null after onDestroyView.
     */
    public WebView getCurrentWB() {
        return webView;
    }

    //加载结束
    private void loadWebFinish() {
        isLoadingWB = false;
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(isError ? View.VISIBLE : View.GONE);
        if (ivLoading != null){
            ivLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化前端方法回调监听
     */
    private void initCallHandler() {
        if (webView == null) {
            return;
        }
        // The two right title-bar menus each forward a click to the page under their own handler
        // name, with no arguments.
        rlRightMenuL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.callHandler("optionMenuClick", null, null);
            }
        });

        rlRightMenuR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.callHandler("optionMenu2Click", null, null);
            }
        });

        //注册网络监听
        netChanger = new NetChangeWatcher.OnNetChanger() {
            @Override
            public void netState(int state, String connetInfo) {
                if (!TextUtils.isEmpty(connetInfo)) {
                    webView.callHandler("netWorkChangeListener", new String[]{connetInfo},null);
                }
            }
        };
        NetChangeWatcher.getInstance(getActivity()).addNetChanger(netChanger);
    }

    /**
     * Lets callers outside the fragment fire the same page handler as the left right-menu button.
     */
    public void confirmOptionMenuClick() {
        if (webView != null)
            webView.callHandler("optionMenuClick", null, null);
    }


    /**
     * Pauses the web view's timers and the view itself, then tells the page through its pause
     * handler. onResume reverses these steps in the same order.
     */
    @Override
    public void onPause() {
        super.onPause();
        //activity暂停时同时暂停webview
        if (webView != null) {
            webView.pauseTimers();
            webView.onPause();
            Log.d("hybrid", "onPause");
            webView.callHandler("pause", null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //activity回来时同时恢复webview
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
            Log.d("hybrid", "onresume");
            webView.callHandler("resume", null, null);
        }
    }

    /**
     * Undoes initView: it unregisters from EventBus, removes the network listener and tears down
     * the web view. Setting webView to null makes the later null checks in the lifecycle and
     * bridge methods skip their work.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        NetChangeWatcher.getInstance(getActivity()).removeNetChanger(netChanger);
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * 处理选图、拍照、选联系人、扫一扫的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked by request code before the branches run. The final local keeps it reachable for
        // the async subscribers even after it is removed at the end of this method.
        final CompletionHandler completionHandler = hybridClient.getCompletionHandler(requestCode);
        // A picture that can't be read answers the page with an empty list.
        Action1<Throwable> answerEmptyList = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (completionHandler != null) {
                    completionHandler.complete("[]");
                }
            }
        };
        //多图
        if (requestCode == HybridClient.SELECT_PIC && resultCode == Activity.RESULT_OK) {
            //处理多图选择回调
            final ArrayList<BaseMedia> medias = Boxing.getResult(data);
            Observable.just(medias).map(new Func1<ArrayList<BaseMedia>, ArrayList<String>>() {
                @Override
                public ArrayList<String> call(ArrayList<BaseMedia> medias) {
                    LogUtil.d(Thread.currentThread() + " " + (System.currentTimeMillis()));
                    ArrayList<String> imgPaths = new ArrayList<>();
                    for (BaseMedia media : medias) {
                        //回调到H5页面(base64返回)
                        String base64Photo = Base64.encodeToString(FileUtils.getByteFromFile(new File(media.getPath())), Base64.DEFAULT);
                        //添加到list集合里
                        imgPaths.add(base64Photo);
                    }
                    return imgPaths;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<String>>() {
                @Override
                public void call(ArrayList<String> imgPaths) {
                    if (completionHandler != null) {
                        completionHandler.complete(GsonUtils.toJson(imgPaths));
                        LogUtil.e(GsonUtils.toJson(imgPaths));
                        LogUtil.d(Thread.currentThread() + " " + (System.currentTimeMillis()));
                    }
                }
            }, answerEmptyList);

        }
        //拍照
        else if (requestCode == HybridClient.TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // Reads the photo path that HybridClient stored before the camera opened and returns
            // it as a one-item JSON array. The path is cleared only once a handler has received
            // the result.
            Observable.just(hybridClient.getPhotoPath()).map(new Func1<String, ArrayList<String>>() {
                @Override
                public ArrayList<String> call(String realPath) {
                    ArrayList<String> imagePath = new ArrayList<>();
                    //拍照回调
                    String base64Photo = Base64.encodeToString(FileUtils.getByteFromFile(new File(realPath)), Base64.DEFAULT);
                    imagePath.add(base64Photo);
                    return imagePath;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<String>>() {
                @Override
                public void call(ArrayList<String> imagePath) {
                    if (completionHandler != null) {
                        completionHandler.complete(GsonUtils.toJson(imagePath));
                        LogUtil.e(GsonUtils.toJson(imagePath));
                        hybridClient.setPhotoPath(null);
                    }
                }
            }, answerEmptyList);

        }
        //选择联系人
        else if (requestCode == HybridClient.SELECT_CONTACT && resultCode == Activity.RESULT_OK) {
            // The picked contacts go to the page as JSON, or as "[]" when the extra is absent.
            ArrayList accountsArrayList = data.getParcelableArrayListExtra("select_contact");
            if (completionHandler != null) {
                if (accountsArrayList != null) {
                    completionHandler.complete(GsonUtils.toJson(accountsArrayList));
                } else {
                    completionHandler.complete("[]");
                }
            }
        }

        //扫一扫
        else if (requestCode == HybridClient.SCANNER && resultCode == Activity.RESULT_OK) {
            String scanResult = data.getStringExtra(ScannerActivity.SCAN_RESULT);
            TxLog.e("扫描结果: " + scanResult);
            //如果是http开头的，就打开网页
            if (!TextUtils.isEmpty(scanResult) && scanResult.startsWith("http")) {
                HybridActivityParams hybridActivityParams = new HybridActivityParams().setUrl(scanResult);
                MDTWebActivity.start(getActivity(), hybridActivityParams);
            }
            if (completionHandler != null) {
                if (scanResult != null) {
                    completionHandler.complete(scanResult);
                } else {
                    completionHandler.complete("");
                }
            }
        }

        //以上返回都是异步回调，至此回收completionHandler
        if (completionHandler != null) {
            hybridClient.removeCompletionHandler(requestCode);
        }
    }


    /**
     * 发送消息事件返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPatientSendResult(PatientSendDialog.PatientSendResult patientSendResult) {
        if (patientSendResult == null) {
            return;
        }
        final CompletionHandler completionHandler = hybridClient.getCompletionHandler(HybridClient.SEND_PATIENT);
        if (completionHandler != null) {
            completionHandler.complete(patientSendResult.isSuccess() ? "success" : "error");
            hybridClient.removeCompletionHandler(HybridClient.SEND_PATIENT);
        }
    }

    /**
     * 获取fragment实例
     *
     * @param params activity的实体参数
     */
    public static HybridWebFragment newInstance(HybridActivityParams params) {
        // The key must match the one setTitleName reads.
        Bundle args = new Bundle();
        args.putSerializable("activity_params", params);
        HybridWebFragment fragment = new HybridWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 返回键交给左上角返回按钮处理
     */
    public void onBackPressed() {
        if (ivLeft != null) ivLeft.performClick();
    }

    /**
     * The provide methods give HybridClient the title-bar, loading, toast and web views, so bridge
     * calls from the page can change native UI.
     */
    @Override
    public TextView provideTitleView() {
        return tvTitle;
    }

    @Override
    public TextView provideRightTextView() {
        return tvRight;
    }

    @Override
    public TextView provideRightTextView2() {
        return tvRight2;
    }

    @Override
    public ImageView provideRightIcon() {
        return ivRight;
    }

    @Override
    public ImageView provideRightIcon2() {
        return ivRight2;
    }

    @Override
    public View provideLoadingView() {
        return loadingView;
    }

    @Override
    public View provideTitleBarView() {
        return rlTitle;
    }

    @Override
    public View provideGoBackView() {
        return ivLeft;
    }

    @Override
    public DWebView provideWebView() {
        return webView;
    }

    @Override
    public View provideToastView() {
        return toastView;
    }

    @Override
    public View provideRightMenu() {
        return rlRightMenuR;
    }

    /**
     * After the network comes back, a page that failed or was still loading is retried.
     */
    @Override
    protected void onConnectChanged(int connectType) {
        if (connectType == NetStateReceiver.NET_RECONNECTED) {
            reloadWB();
        }
    }

    /**
     * Retries only when the page failed or never finished, so a page that loaded is not reloaded
     * for no reason.
     */
    private void reloadWB() {
        if (webView != null && (isError || isLoadingWB)) {
            isError = false;
            reload();
        }
    }

    /**
     * Clears the error flag, adds the app marker to the user agent only if it is missing, then
     * reloads the current page.
     */
    public void reload() {
        if (webView != null) {
            if (isError) isError = false;
            String ua = webView.getSettings().getUserAgentString();
            if (ua != null && ua.contains("alleno1221doctor")) {
                //nothing
            } else {
                webView.getSettings().setUserAgentString(ua + ";alleno1221doctor");
            }
            webView.reload();
        }
    }

    @Override
    public void onMethodInvokeError(int requestCode) {
        Log.e("hybrid","MethodInvokeError");
        Toast.makeText(getActivity(), "版本不兼容，请升级到最新版本", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when a web history step was taken, and false when there is nothing to go back
     * to or the view is gone.
     */
    public boolean tryGoBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

}
