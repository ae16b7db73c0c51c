/*
 * Bridges calls from mPaaS H5 pages to native Android features: app and user info, tokens, windows
 * and routes, mini apps, chat, pickers, dialogs, uploads, CA certificates and sharing. onPrepare
 * subscribes the plugin to the action names in APIS. interceptEvent injects a "_dsbridge"
 * JavaScript interface into pages whose URL passes a whitelist. handleEvent dispatches each action
 * and answers through the event's H5BridgeContext. Image picking and camera capture finish later:
 * the result comes back through the listener registered in onInitialize, and onActivityResult
 * replies on the context saved in photoContext.
 */
package com.alleno.njch_hospital.module.hybrid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.sdk.core.kit.BJCASDK;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.alleno.njch_hospital.module.ca.CATools;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.BridgeConversation;
import com.alleno.njch_hospital.module.mdt.model.CAStartSignParams;
import com.alleno.njch_hospital.module.mdt.model.DialogInputParams;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.mdt.model.HybridDoctorInfo;
import com.alleno.njch_hospital.module.mdt.model.PhotoParams;
import com.alleno.njch_hospital.module.mdt.model.PicViewParams;
import com.alleno.njch_hospital.module.mdt.model.RouterParam;
import com.alleno.njch_hospital.module.mdt.model.ShareParams;
import com.alleno.njch_hospital.module.mdt.model.StartMicroAppParam;
import com.alleno.njch_hospital.module.mdt.model.TimePickerBean;
import com.alleno.njch_hospital.module.mdt.model.UploadFileParams;
import com.alleno.njch_hospital.module.mdt.model.VersionInfoParam;
import com.alleno.njch_hospital.module.personal.manager.TxUploadFileManager;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.module.session.SessionHelper;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.njch_hospital.utils.TimePickerUtils;
import com.alleno.njch_hospital.widget.CusInputDialog;
import com.alleno.njch_hospital.widget.PictureDialog;
import com.alleno.njch_hospital.widget.popupwindows.BottomListPopupwindows;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.activity.TxImagePickerActivity;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.NewTokenResult;
import com.alleno.txutils.network.service.TxUserService;
import com.alleno.txutils.permissions.PermissionsResultAction;
import com.alleno.txutils.permissions.TxPermissionsManager;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.AppUtils;
import com.alleno.txutils.util.DeviceUtils;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.StringUtils;
import com.alleno.txutils.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Nebula keeps one instance of this plugin per registration, so the fields below are shared by
 * every call it handles and hold values from the most recent relevant call.
 */
public class HybridClientMPaas extends H5SimplePlugin {

    public static final String RESULT_SELECT = "result_paths";
    /**
     * Request code for the Boxing multi-image picker; onActivityResult matches it to turn the
     * chosen media into file paths.
     */
    public static final int SELECT_PIC = 19191;
    /**
     * Request code for the system camera intent; onActivityResult matches it and replies with the
     * single path saved in photoPath.
     */
    public static final int TAKE_PHOTO = 19192;
    public static final int SEND_PATIENT = 19194;
    public static final int NETWORK_HANDLER = 19195;
    public static final int SCANNER = 19196;
    public static final int SELECT_PIC_ALBUM = 19198;
    public static final int SELECT_ADDRESS = 19507;

    /**
     * Each string below is an action name that H5 pages pass to the bridge; handleEvent compares
     * them case-insensitively, and only names listed in APIS reach the plugin.
     */
    private static final String API_getAppInfo = "caringGetAppInfo";//获取版本信息
    private static final String API_getUserInfo = "caringGetUserInfo";//获取用户信息
    private static final String API_getToken = "caringGetToken";//获取Token
    private static final String API_refreshToken = "caringRefreshToken";//刷新Token
    private static final String API_pushWindow = "caringPushWindow";//打开新窗口
    private static final String API_popWindow = "caringPopWindow";//关闭当前界面
    private static final String API_imageViewer = "caringImageViewer";//打开图片浏览器
    private static final String API_chooseImage = "caringChooseImage";//打开相册或照相机选择图片
    private static final String API_openNativeInterface = "caringOpenNativeInterface";//路由本地界面
    private static final String API = "myapi";
    private static final String API_H5_PAGE_SHOULD_LOAD_URL = "h5PageShouldLoadUrl";
    private static final String API_startMicroApp = "caringStartMicroApp";//启动小程序(多个)
    private static final String API_closeMicroApp = "caringCloseMicroApp";//关闭小程序
    private static final String API_startConversation = "caringStartConversation";//打开会话
    private static final String API_timePicker = "caringTimePicker";//打开时间选择器
    private static final String API_uploadFiles = "caringUploadFiles";//上传多张图片/文件
    private static final String API_reloadPage = "caringReloadPage";//刷新当前页面
    private static final String API_prompt = "caringPrompt";//打开自定义输入弹框
    private static final String API_openDoctor = "caringOpenDoctor";//打开医生详情
    private static final String API_caringStartCASign = "caringStartCASign";//打开CA签章(多个)
    private static final String API_caringGetCASignImage = "caringGetCASignImage";//获取CA图片
    private static final String API_caringExistsCert = "caringExistsCert";//判断是否保存证书
    private static final String API_caringCertDown = "caringCertDown";//证书下载
    private static final String API_caringClearCert = "caringClearCert";//清除证书、附加信息
    private static final String API_caringOpenShare = "caringOpenShare";//调用ushare分享

    /**
     * Log tag used when a page calls a "caring" action this build does not implement.
     */
    public final static String TAG = "MPAAS-API";


    /**
     * Holds only the bridge object injected most recently by interceptEvent, so forwarded activity
     * results go to that page's interface; it stays null until a whitelisted URL loads.
     */
    private DSBridgeJavaScriptInterface dSBridgeJavaScriptInterface;
    /**
     * Set on every handleEvent call; upLoadFile copies it into a local variable before the
     * asynchronous upload starts.
     */
    private H5BridgeContext context;
    /**
     * Absolute path of the file the camera writes into; set in takePhoto before the camera starts
     * and read in onActivityResult, because with EXTRA_OUTPUT the camera result intent does not
     * carry the image.
     */
    private String photoPath;
    /**
     * Bridge context of the last chooseImage call; both the picker and camera branches of
     * onActivityResult reply on it, and it is never cleared.
     */
    private H5BridgeContext photoContext;

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Adding each name to the filter is what makes Nebula route events with these actions to
        // interceptEvent and handleEvent; an action missing from APIS is never delivered here,
        // even if handleEvent has a branch for it.
        for (String api : APIS) {
            filter.addAction(api);
        }
    }

    /**
     * Static, so it is filled at class load, before any onPrepare call, even though it appears
     * after that method in the source.
     */
    public static final String[] APIS = new String[]{
            API, API_getAppInfo, API_getUserInfo, API_getToken, API_refreshToken,
            API_pushWindow, API_imageViewer, API_chooseImage, API_H5_PAGE_SHOULD_LOAD_URL,
            API_openNativeInterface, API_startMicroApp, API_closeMicroApp, API_startConversation,
            API_popWindow, API_timePicker, API_uploadFiles, API_reloadPage, API_prompt, API_openDoctor, API_caringStartCASign
            , API_caringGetCASignImage, API_caringExistsCert, API_caringCertDown, API_caringClearCert, API_caringOpenShare
    };


    /**
     * 需要注入_dsbridge js接口的页面地址
     */
    private static final List<String> INTERCEPTED_URLS = new ArrayList<String>() {
        {
            // interceptEvent compares these entries to the full URL with List.contains, so they
            // must match exactly; a trailing path, query string or fragment makes an entry miss.
            add("http://www.abc.com");
            add("https://www.def.com");
            add("http://hospital.example/jsbridge_mpaas.html");
            add("http://192.168.3.8:8848/TestmPass/index.html");
        }
    };


    /**
     * Kept in a field so onRelease can pass the same instance to remove.
     */
    OnH5ActivityResult onH5ActivityResult;


    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        // The manager delivers results of activities started from the H5 container; this listener
        // fans each one out to the plugin and then to the injected bridge.
        onH5ActivityResult = new OnH5ActivityResult() {
            @Override
            public void onGetResult(int requestCode, int resultCode, Intent intent) {
                TxLog.e("onGetResult: " + requestCode + " " + resultCode + " " + (intent == null ? "data为null" : intent.getDataString()));

                // Handled by the plugin first, so image and camera replies reach photoContext
                // whether or not a _dsbridge interface was ever injected.
                HybridClientMPaas.this.onActivityResult(requestCode, resultCode, intent);


                // Null until a whitelisted page has loaded, so pages without the injected bridge
                // still get the plugin's own handling.
                if (dSBridgeJavaScriptInterface != null) {
                    dSBridgeJavaScriptInterface.getCustomJavascriptInterface().onActivityResult(requestCode, resultCode, intent);
                }

            }
        };
        // Must be paired with the remove in onRelease; otherwise the global manager keeps a
        // reference to this plugin and goes on calling it after release.
        H5ActivityResultManager.getInstance().put(onH5ActivityResult);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Unregisters the listener added in onInitialize so later activity results are no longer
        // forwarded here.
        H5ActivityResultManager.getInstance().remove(onH5ActivityResult);
    }

    /**
     * 这个fun要注意，可能有多个webview同时调用 h5PageShouldLoadUrl
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // Only page-load events are inspected here; every other action passes straight through to
        // handleEvent.
        String action = event.getAction();
        if (API_H5_PAGE_SHOULD_LOAD_URL.equals(action)) {
            String url = H5Utils.getString(event.getParam(), "url");
            // 按主机名判断：alleno.com 及其子域名，或测试服务器上 TestmPass 目录下的页面
            String host = Uri.parse(url).getHost();
            if (INTERCEPTED_URLS.contains(url) || (host != null && (host.equals("alleno.com") || host.endsWith(".alleno.com")))
                    || url.startsWith("http://192.168.3.8:8848/TestmPass/")) {
                Log.e("alleno", "interceptEvent: API_H5_PAGE_SHOULD_LOAD_URL");
                // The interface is bound to this page's web view and bridge context, and the field
                // is overwritten, so with several web views open it refers to the last page that
                // loaded.
                APWebView webView = event.getH5page().getWebView();
                dSBridgeJavaScriptInterface = new DSBridgeJavaScriptInterface(webView, context);
                // Registered under the name "_dsbridge", which is the global object the page's
                // JavaScript looks for; the two add calls that follow then install the internal
                // and custom handler objects.
                webView.addJavascriptInterface(dSBridgeJavaScriptInterface, "_dsbridge");
                /**
                 * 这个是是h5可以调用js的必要语句
                 */
                dSBridgeJavaScriptInterface.addInternalJavascriptObject();
                dSBridgeJavaScriptInterface.addCustomJavascriptObject(webView, context);
            }
        }
        // Always false, so the load event goes on to the container's normal handling; this method
        // only injects, it never consumes the event.
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        // Stored before dispatch so helpers that run later, such as upLoadFile, can reach the
        // context of the call that triggered them.
        this.context = context;
        final Activity mContext = this.context.getActivity();
        final String action = event.getAction();
        TxLog.e("handleEvent-action: " + action + " params: " + event.getParam().toString());

        /**
         *  js响应 myapi 方法， 返回信息原路返回
         *
         */

        if (API.equalsIgnoreCase(action)) {
            // Test action: echoes param1 and param2 back in a message so a page can check that the
            // bridge round trip works.
            JSONObject params = event.getParam();
            String param1 = params.getString("param1");
            String param2 = params.getString("param2");
            JSONObject obj = new JSONObject();
            obj.put("success", true);
            obj.put("message", "myapi with " + param1 + "," + param2 + " was handled by native.");
            context.sendBridgeResult(obj);
        } else if (API_getAppInfo.equalsIgnoreCase(action)) {//获取版本信息
            // Fills app name, version code and name, Android ID, manufacturer, model and SDK
            // version for the page.
            VersionInfoParam versionInfoParam = new VersionInfoParam();
            versionInfoParam.setApp_name(AppUtils.getAppName(mContext));
            versionInfoParam.setVersion_code(String.valueOf(AppUtils.getVersionCode(mContext)));
            versionInfoParam.setVersion_name(AppUtils.getVersionName(mContext));
            versionInfoParam.setDevice_id(DeviceUtils.getAndroidID(mContext));
            versionInfoParam.setDevice_name(DeviceUtils.getManufacturer());
            versionInfoParam.setDevice_version(DeviceUtils.getModel());
            versionInfoParam.setSystem("Android " + DeviceUtils.getSDKVersionName());
            // The bean is serialized with Gson and the string re-parsed with fastjson, because
            // sendBridgeResult takes a fastjson JSONObject; the page gets whatever field names
            // Gson writes for VersionInfoParam.
            JSONObject obj = (JSONObject) JSONObject.parse(GsonUtils.toJson(versionInfoParam));
            context.sendBridgeResult(obj);

        } else if (API_getUserInfo.equalsIgnoreCase(action)) {//获取用户信息
            // The serialized User object is returned only for a logged-in session.
            if (TxUserManager.isLogin()) {
                JSONObject obj = (JSONObject) JSONObject.parse(GsonUtils.toJson(TxUserManager.getCurrentUser(User.class)));
                context.sendBridgeResult(obj);
            } else {
                // A null result tells the page nobody is logged in; the token action below follows
                // the same convention.
                context.sendBridgeResult(null);
            }
        } else if (API_getToken.equalsIgnoreCase(action)) {//获取Token
            if (TxUserManager.isLogin()) {
                //获取用户Token
                String token = TxUserManager.getInstance().getAccessToken(mContext);
                JSONObject obj = new JSONObject();
                obj.put("access_token", token);
                context.sendBridgeResult(obj);
            } else {
                context.sendBridgeResult(null);
            }

        } else if (API_refreshToken.equalsIgnoreCase(action)) {//刷新Token
            TxUserService userService = TxServiceManager.createService(TxUserService.class);
            // If the stored refresh token is still valid, the stored access and refresh tokens are
            // returned with no network request; otherwise the refresh endpoint is called.
            if (TxUserManager.getInstance().isLocalRefreshTokenValid(mContext)) {
                String token = TxUserManager.getInstance().getAccessToken(mContext);
                String refresh_token = TxUserManager.getInstance().getRefreshToken(mContext);
                NewTokenResult newTokenResult = new NewTokenResult();
                newTokenResult.setAccess_token(token);
                newTokenResult.setRefresh_token(refresh_token);
                JSONObject obj = (JSONObject) JSONObject.parse(GsonUtils.toJson(newTokenResult));
                context.sendBridgeResult(obj);
            } else {
                //刷新Token
                userService.newRefreshToken(TxUserManager.getInstance().getRefreshToken(mContext)).enqueue(new MyResponseCallback<HttpResultNew<NewTokenResult>>() {
                    @Override
                    public void onSuccess(HttpResultNew<NewTokenResult> result) {
                        try {
                            //成功返回Token信息
                            NewTokenResult postData = result.getData();
                            String accessToken = postData.getAccess_token();
                            String refreshToken = postData.getRefresh_token();
                            long expires_in = postData.getExpires_in();
                            TxUserManager.getInstance().setAccessToken(mContext, accessToken);
                            TxUserManager.getInstance().setRefreshToken(mContext, refreshToken);
                            TxUserManager.getInstance().setRefreshTokenInfo(mContext, expires_in);
                            JSONObject obj = (JSONObject) JSONObject.parse(GsonUtils.toJson(postData));
                            context.sendBridgeResult(obj);
                        } catch (Exception e) {
                            // Any exception while reading the response, such as missing data, is
                            // turned into a TxException and goes through onError, so the page
                            // still gets exactly one reply.
                            onError(new TxException("Data exception"));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(TxException mmcException) {
                        JSONObject obj = new JSONObject();
                        obj.put("message", mmcException.getDetailMessage());
                        context.sendBridgeResult(obj);
                    }
                });
            }
        } else if (API_pushWindow.equalsIgnoreCase(action)) {//打开新窗口
            // The whole parameter object is mapped onto HybridActivityParams and a new
            // MDTWebActivity is started; no bridge result is sent.
            HybridActivityParams hybridActivityParams = GsonUtils.fromJson(event.getParam().toJSONString(), HybridActivityParams.class);
            MDTWebActivity.start(mContext, hybridActivityParams);
        } else if (API_imageViewer.equalsIgnoreCase(action)) {//打开图片浏览器
            PicViewParams mPicViewParams = GsonUtils.fromJson(event.getParam().toJSONString(), PicViewParams.class);
            // Opens a dialog over the given image list, starting at the "init" position; nothing
            // is sent back.
            PictureDialog pictureDialog = new PictureDialog(mContext, mPicViewParams.getImages(), mPicViewParams.getInit());
            pictureDialog.show();
        } else if (API_chooseImage.equalsIgnoreCase(action)) {//照相机/相册选图片
            // Saved before any picker opens, because the reply is sent later from onActivityResult
            // rather than from this call.
            photoContext = context;
            String paramsString = event.getParam().toString();
            InputUtils.hideSoftKeyboard(mContext);
            // With empty or unparsable parameters the sheet offering both camera and album opens
            // with the default limit of 9.
            if (!TextUtils.isEmpty(paramsString)) {
                PhotoParams photoParams = GsonUtils.fromJson(paramsString, PhotoParams.class);
                if (photoParams == null) {
                    showPhotoSheet(9, mContext);
                } else {
                    // A missing or non-positive count becomes 9; for example a count of 0 with
                    // sourceType ["album"] opens the album limited to 9 images.
                    int count = photoParams.getCount();
                    if (count <= 0) {
                        count = 9;
                    }
                    List<String> sourceTypes = photoParams.getSourceType();
                    // No source types means the page allows both, so the choice sheet opens.
                    if (sourceTypes == null || sourceTypes.size() == 0) {
                        showPhotoSheet(count, mContext);
                    } else {

                        // Reference list used to test whether the page asked for both "album" and
                        // "camera".
                        List<String> strings = new ArrayList<>();
                        strings.add("album");
                        strings.add("camera");
                        if (sourceTypes == null) {
                            showPhotoSheet(photoParams.getCount(), mContext);
                        } else if (sourceTypes.containsAll(strings)) {
                            // Passes the raw count, not the adjusted one; a count of 0 still ends
                            // as 9, because selectPhoto applies the same default.
                            showPhotoSheet(photoParams.getCount(), mContext);
                        } else if (sourceTypes.contains("album")) {
                            // Album only: goes straight to the multi-image picker with the
                            // adjusted count.
                            selectPhoto(count, mContext);
                        } else if (sourceTypes.contains("camera")) {
                            // Camera only: one photo is taken; if sourceType holds neither known
                            // value no picker opens and no reply is sent.
                            takePhoto(mContext);
                        }
                    }
                }
            } else {
                showPhotoSheet(9, mContext);
            }
        } else if (API_openNativeInterface.equalsIgnoreCase(action)) {//路由本地界面
            RouterParam routerParam = GsonUtils.fromJson(event.getParam().toString(), RouterParam.class);
            String openUrl = "chinacaringnjchdoctor:/" + routerParam.getRoutes_url();
            if (openUrl.contains("/home/main")) {
                // A route containing "/home/main" is not opened through the router; every activity
                // except HomeActivity is finished instead, which returns the user to the home
                // screen.
                ActivityUtils.getInstance().finishOthersActivity(HomeActivity.class);
            } else {
                TxRouter.openForH5(openUrl);
            }
        } else if (API_startMicroApp.equalsIgnoreCase(action)) {//小程序容器
            StartMicroAppParam microAppParam = GsonUtils.fromJson(event.getParam().toString(), StartMicroAppParam.class);
            // Starts the mini app with the given id and index page; no reply is sent.
            HybridTools.startMicroApp(mContext, microAppParam.getAppId(), microAppParam.getIndexPage());
        } else if (API_closeMicroApp.equalsIgnoreCase(action)) {//关闭小程序
            // Closes only the mini app on top of the stack.
            HybridTools.finishTopMicroApp();
        } else if (API_startConversation.equalsIgnoreCase(action)) {//打开会话或群聊
            BridgeConversation bridgeConversation = GsonUtils.fromJson(event.getParam().toString(), BridgeConversation.class);
            if (bridgeConversation != null) {
                // Type 0 opens a one-to-one session; any other value opens a team session with the
                // same id. A payload that does not parse is ignored.
                if (bridgeConversation.getType() == 0) {
                    SessionHelper.startP2PSession(mContext, bridgeConversation.getId());
                } else {
                    SessionHelper.startTeamSession(mContext, bridgeConversation.getId());
                }
            }
        } else if (API_popWindow.equalsIgnoreCase(action)) {//关闭WebView
            // Closes the topmost MDTWebActivity, skipping one that is already finishing so finish
            // is not called twice.
            Activity topActivityWindow = ActivityUtils.getInstance().findTopActivityByCls(MDTWebActivity.class);
            if (topActivityWindow != null && !topActivityWindow.isFinishing()) {
                topActivityWindow.finish();
            }
        } else if (API_timePicker.equalsIgnoreCase(action)) {//时间选择器
            TimePickerBean timePickerBean = GsonUtils.fromJson(event.getParam().toString(), TimePickerBean.class);
            TimePickerUtils.OnTimePickerListener onTimePickerListener = new TimePickerUtils.OnTimePickerListener() {
                @Override
                public void onTimePicker(String date, View v) {
                    JSONObject obj = new JSONObject();
                    obj.put("time", date);
                    // The reply is sent only when a time is picked, as {"time": date}, in whatever
                    // format TimePickerUtils produces for the chosen mode.
                    context.sendBridgeResult(obj);
                }
            };
            TimePickerUtils timePickerUtils = new TimePickerUtils(mContext);
            // The dismiss listener does nothing, so a page whose picker is closed without a choice
            // receives no reply.
            timePickerUtils.setTimePicker(timePickerBean.getMode(), timePickerBean.getMinDate(), timePickerBean.getMaxDate(), timePickerBean.getBeginDate(), onTimePickerListener).setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {

                }
            });
        } else if (API_uploadFiles.equalsIgnoreCase(action)) {//上传文件
            UploadFileParams uploadFileParams = GsonUtils.fromJson(event.getParam().toString(), UploadFileParams.class);
            // The actual upload and all replies for this action happen in upLoadFile.
            upLoadFile(mContext, uploadFileParams);
        } else if (API_reloadPage.equalsIgnoreCase(action)) {//刷新当前页面
            // Reloads web views through HybridTools; no reply is sent.
            HybridTools.reloadApWebViews();
        } else if (API_prompt.equalsIgnoreCase(action)) {//打开自定义输入弹框
            DialogInputParams dialogInputParams = GsonUtils.fromJson(event.getParam().toString(), DialogInputParams.class);

            CusInputDialog cusInputDialog = new CusInputDialog(mContext);
            // maxLength is optional; when absent the dialog keeps its own default input limit.
            if (dialogInputParams.getMaxLength() != null) {
                cusInputDialog.setInputLimit(dialogInputParams.getMaxLength());
            }
            cusInputDialog.setTitle(dialogInputParams.getTitle(), dialogInputParams.getPlaceHolder());
            cusInputDialog.setOnConfirmClick(new CusInputDialog.OnOkClickListener() {
                @Override
                public void onOKClick(String inputText) {
                    JSONObject obj = new JSONObject();
                    obj.put("text", inputText);
                    context.sendBridgeResult(obj);
                }
            });
            cusInputDialog.showDialog(false);
        } else if (API_openDoctor.equalsIgnoreCase(action)) {//打开医生详情页
            HybridDoctorInfo doctorInfo = GsonUtils.fromJson(event.getParam().toString(), HybridDoctorInfo.class);
            // The detail page opens only when the payload parses and has a non-empty username;
            // otherwise the call is ignored.
            if (doctorInfo != null && !TextUtils.isEmpty(doctorInfo.getUsername())) {
                ContactInfoActivity.start(mContext, doctorInfo.getUsername());
            }
        } else if (API_caringStartCASign.equalsIgnoreCase(action)) {//打开CA签名
            CAStartSignParams CASignParams = GsonUtils.fromJson(event.getParam().toString(), CAStartSignParams.class);
            List<String> uniqueIds = CASignParams.getUniqueIds();
            // On success the page receives the certificate id under "data", and on failure the
            // error code under the same key, so the page has to tell the two apart by value; the
            // stamp image is only logged.
            CATools.getInstance().CAStartSign(mContext, uniqueIds, new CATools.OnSignCallBack() {
                @Override
                public void onSuccess(String certId, String stampPic, String extraMsg) {
                    TxLog.e(stampPic);
                    JSONObject obj = new JSONObject();
                    obj.put("data", certId);
                    context.sendBridgeResult(obj);
                }

                @Override
                public void onError(String code, String message) {
                    TxLog.e(message);
                    JSONObject obj = new JSONObject();
                    obj.put("data", code);
                    context.sendBridgeResult(obj);
                }
            });
        } else if (API_caringGetCASignImage.equalsIgnoreCase(action)) {//得到印章图片
            // Returns the stamp image string when a certificate is present, otherwise an empty
            // string under "data".
            if (BJCASDK.getInstance().existsCert(mContext)) {
                String stampPic = BJCASDK.getInstance().getStampPic(mContext);
                JSONObject obj = new JSONObject();
                obj.put("data", stampPic);
                context.sendBridgeResult(obj);
            } else {
                JSONObject obj = new JSONObject();
                obj.put("data", "");
                context.sendBridgeResult(obj);
            }
        } else if (API_caringExistsCert.equalsIgnoreCase(action)) {//判断是否存在证书
            boolean existsCert = BJCASDK.getInstance().existsCert(mContext);
            JSONObject obj = new JSONObject();
            // The answer is the string "1" or "0", not a JSON boolean.
            obj.put("data", existsCert ? "1" : "0");
            context.sendBridgeResult(obj);
        } else if (API_caringCertDown.equalsIgnoreCase(action)) {//调用下载证书
            // Same reply shape as signing: certificate id on success, error code on failure, both
            // under "data".
            CATools.getInstance().certDown(mContext, new CATools.OnSignCallBack() {
                @Override
                public void onSuccess(String certId, String stampPic, String extraMsg) {
                    JSONObject obj = new JSONObject();
                    obj.put("data", certId);
                    context.sendBridgeResult(obj);
                }

                @Override
                public void onError(String code, String message) {
                    TxLog.e(message);
                    JSONObject obj = new JSONObject();
                    obj.put("data", code);
                    context.sendBridgeResult(obj);
                }
            });
        } else if (API_caringClearCert.equalsIgnoreCase(action)) {//调用删除证书、附件信息
            // Clears the certificate and its extra information; the page gets no confirmation.
            BJCASDK.getInstance().clearCert(mContext);
        } else if (API_caringOpenShare.equalsIgnoreCase(action)) {//调用ushare分享
            ShareParams shareParams = GsonUtils.fromJson(event.getParam().toString(), ShareParams.class);
            String text = shareParams.getText();
            String webUrl = shareParams.getWebUrl();
            String title = shareParams.getTitle();
            String thumbUrl = shareParams.getThumbUrl();
            String description = shareParams.getDescription();
            ShareAction shareAction = new ShareAction(mContext);
            // Non-empty text takes priority; the web link, title, thumbnail and description are
            // used only when text is empty.
            if (!TextUtils.isEmpty(text)) {
                shareAction.withText(text);
            } else {
                // Title, thumbnail and description are each set only when non-empty; webUrl is
                // used as given.
                UMWeb web = new UMWeb(webUrl);
                if (!TextUtils.isEmpty(title)) {
                    web.setTitle(title);
                }
                if (!TextUtils.isEmpty(thumbUrl)) {
                    web.setThumb(new UMImage(mContext, thumbUrl));
                }
                if (!TextUtils.isEmpty(description)) {
                    web.setDescription(description);
                }
                shareAction.withMedia(web);
            }
            // Each share callback sends a reply whose "data" is "start", "success", "error" or
            // "cancel", so one share can produce a start reply followed by an outcome.
            UMShareListener shareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    TxLog.e("UShare: onStart:" + platform.toString());
                    JSONObject obj = new JSONObject();
                    obj.put("data", "start");
                    context.sendBridgeResult(obj);
                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    TxLog.e("UShare: onResult:" + platform.toString());
                    JSONObject obj = new JSONObject();
                    obj.put("data", "success");
                    context.sendBridgeResult(obj);
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    TxLog.e("UShare: onError:" + platform.toString() + "===throwable:" + t.getMessage());
                    JSONObject obj = new JSONObject();
                    obj.put("data", "error");
                    context.sendBridgeResult(obj);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    TxLog.e("UShare: onCancel:" + platform.toString());
                    JSONObject obj = new JSONObject();
                    obj.put("data", "cancel");
                    context.sendBridgeResult(obj);
                }
            };
            // The three WeChat scene names pick a single target (chat, moments, favorites) and
            // share at once; any other value opens a panel offering chat and moments.
            String shareMedia = shareParams.getShareMedia();
            if ("WXSceneSession".equals(shareMedia)) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
            } else if ("WXSceneTimeline".equals(shareMedia)) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
            } else if ("WXSceneFavorite".equals(shareMedia)) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE).setCallback(shareListener).share();
            } else {
                shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).open();
            }
        } else {
            // Unknown actions that start with "caring" are taken to belong to a newer app build:
            // the user is told the current version and the event is consumed; other unknown
            // actions return false so other handlers can take them.
            if (action.startsWith("caring")) {
                String versionName = AppUtils.getVersionName(mContext);
                ToastUtils.show(String.format("您当前版本为[%s],请更新到最新版本", versionName));
                TxLog.e(TAG, String.format("您当前版本[%s]未实现 [%s],请更新到最新版本", versionName, action));
                return true;
            }
            return false;
        }
        // Every matched branch returns true, including those that never send a reply.
        return true;
    }

    public static final int SELECT_CONTACT = 19193;

    /**
     * 上传文件，图片
     */
    private void upLoadFile(Context activity, UploadFileParams uploadFileParams) {
        List<String> mFilePaths = uploadFileParams.getFilePaths();
        // Copied into a final local so the callbacks reply to the context of this upload, even if
        // other handleEvent calls replace the field while it runs.
        final H5BridgeContext uploadContext = context;
        TxUploadFileManager.uploadPicsByRetrofitT(activity, uploadFileParams.getUrl(), uploadFileParams.getAuthorization(), mFilePaths, new TxUploadFileManager.UploadImgsCallback() {
            @Override
            public void onComplete(List<String> urls, String uploadType) {
                List<String> list = new ArrayList<>();
                // Empty URLs mark failed files: each one shows a toast and is dropped. For example
                // results ["a", "", "b"] give imageUrls ["a", "b"] and one toast.
                for (String url : urls) {
                    if (StringUtils.isEmpty(url)) {
                        ToastUtils.show("有文件上传失败，请重试");
                        continue;
                    }
                    list.add(url);
                }
                JSONObject obj = new JSONObject();
                obj.put("imageUrls", list);
                TxLog.e(GsonUtils.toJson(obj));
                uploadContext.sendBridgeResult(obj);
            }

            @Override
            public void onError(TxException e) {
                // Failures reply with code and message instead of imageUrls.
                JSONObject obj = new JSONObject();
                obj.put("code", e.getResultCode());
                obj.put("message", e.getDetailMessage());
                uploadContext.sendBridgeResult(obj);
            }

            @Override
            public void onCancel() {
                JSONObject obj = new JSONObject();
                // On cancel imageUrls is an empty string rather than an empty list, so the page
                // should not assume an array.
                obj.put("imageUrls", "");
                uploadContext.sendBridgeResult(obj);
            }
        });
    }

    /**
     * 图片选择弹窗
     */
    private void showPhotoSheet(final int count, final Activity mActivity) {
        // Offers camera or album; the count is used only if the user picks the album.
        BottomListPopupwindows popupwindows = new BottomListPopupwindows(mActivity);
        popupwindows.setTitle("");
        popupwindows.setItems(new CharSequence[]{"拍照", "从相册选择"});
        popupwindows.show();
        popupwindows.setItemClick(new BottomListPopupwindows.onItemClickListener() {
            @Override
            public void onClick(View view, CharSequence text) {
                // Dispatch is by the visible label, so these case strings must stay identical to
                // the items set above.
                switch ((String) text) {
                    case "拍照":
                        takePhoto(mActivity);
                        break;
                    case "从相册选择":
                        selectPhoto(count, mActivity);
                        break;
                }
            }
        });
    }


    /**
     * 从图库中选择图片
     */
    public void selectPhoto(int count, Activity activity) {
        // Same default as handleEvent: a limit of zero or less becomes 9.
        if (count <= 0) {
            count = 9;
        }
        // Opens the app's Boxing picker activity in multi-image mode; the picked media come back
        // through onActivityResult with SELECT_PIC.
        Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .withMediaPlaceHolderRes(com.alleno.njch_hospital.R.drawable.ic_boxing_default_image)
                .withMaxCount(count))
                .withIntent(activity, TxImagePickerActivity.class)
                .start(activity, SELECT_PIC);
    }

    /**
     * 拍照
     */
    public void takePhoto(final Activity activity) {
        // The camera opens only after the CAMERA permission is granted; a denial shows a toast and
        // the page gets no reply.
        TxPermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                if (hasSdcard()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The timestamp gives each capture its own name, of the form
                    // pic_yyyyMMdd_HHmmss.jpg, in the app's photo cache directory.
                    @SuppressLint("SimpleDateFormat") String format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                            .format(new Date());
                    // 获取照片路径
                    File file = new File(FileUtils.getPhotoCacheDir(activity) + "/pic_" + format + ".jpg");
                    //保存图片路径
                    photoPath = file.getAbsolutePath();
                    // 设置相机将拍摄的照片保存路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.filetoUri(activity, file));
                    // The result returns through the activity, so it reaches this plugin only via
                    // the listener registered in onInitialize.
                    activity.startActivityForResult(intent, TAKE_PHOTO);

                } else {
                    Toast.makeText(activity, "SD卡不可用！", Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onDenied(String permission) {
                // Denied permission ends the request here; photoPath stays unchanged and nothing
                // is sent to photoContext.
                Toast.makeText(activity, "调用系统相机被禁止", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressLint("CheckResult")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK are handled; a cancelled picker or camera sends no reply, so
        // the page's callback stays pending.
        if (requestCode == SELECT_PIC && resultCode == Activity.RESULT_OK) {
            // Boxing.getResult is evaluated on the calling thread; only the mapping to path
            // strings runs on the io scheduler, and the reply is sent on the main thread.
            Observable.just(Boxing.getResult(data))
                    .map(new Func1<ArrayList<BaseMedia>, ArrayList<String>>() {
                        @Override
                        public ArrayList<String> call(ArrayList<BaseMedia> baseMedias) {
                            LogUtil.d(Thread.currentThread() + " " + System.currentTimeMillis());
                            ArrayList<String> list = new ArrayList<>();
                            // Each selected media item is reduced to its file path, in the order
                            // the picker returned them.
                            for (BaseMedia media : baseMedias) {
                                File img = new File(media.getPath());
                                list.add(media.getPath());
                            }
                            return list;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ArrayList<String>>() {
                        @Override
                        public void call(ArrayList<String> files) {
                            // The reply has the shape {"tempFilePaths": [...]} and goes to the
                            // last chooseImage caller; with no such caller the paths are dropped.
                            if (photoContext != null) {
                                JSONObject obj = new JSONObject();
                                obj.put("tempFilePaths", files);
                                photoContext.sendBridgeResult(obj);
                                LogUtil.e(GsonUtils.toJson(files));
                                LogUtil.d(Thread.currentThread() + " " + System.currentTimeMillis());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // photoPath is read when just() is called, before any scheduler switch, so the value
            // is the one takePhoto stored for this capture.
            Observable.just(photoPath)
                    .map(new Func1<String, ArrayList<String>>() {
                        @Override
                        public ArrayList<String> call(String s) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(s);
                            return list;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ArrayList<String>>() {
                        @Override
                        public void call(ArrayList<String> files) {
                            if (photoContext != null) {
                                JSONObject obj = new JSONObject();
                                obj.put("tempFilePaths", files);
                                photoContext.sendBridgeResult(obj);
                                LogUtil.e(GsonUtils.toJson(files));
                                // Cleared only after a reply is sent, so a later result cannot
                                // resend this photo's path.
                                photoPath = null;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 检查SD卡是否存在
     *
     * @return true 存在
     */
    private boolean hasSdcard() {
        // The camera is launched only when external storage reports MEDIA_MOUNTED; any other
        // state, read-only included, counts as unavailable.
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }
}
