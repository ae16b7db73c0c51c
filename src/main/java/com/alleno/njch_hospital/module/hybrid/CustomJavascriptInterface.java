/*
 * Exposes native app features to the JavaScript of a hybrid web page. Each bridge method takes the
 * page's message (usually a JSON string, parsed with GsonUtils into a small params model) and a
 * CompletionHandler that carries the answer back to the page. Many methods first replace mContext
 * with the current top activity, and later calls keep using that activity. The methods cover
 * tokens and the user, navigation, title bar menus, sharing, local storage and chat. Image picking
 * spans several calls: chooseImage stores the handler, selectPhoto or takePhoto starts an activity
 * for a result, and the host must pass that result to onActivityResult, which answers with base64
 * strings.
 */
package com.alleno.njch_hospital.module.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.alleno.njch_hospital.greendao.localDataDao;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.js_sdk.localData;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.njch_hospital.module.mdt.HybridUtil;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.BarTitle;
import com.alleno.njch_hospital.module.mdt.model.BridgeConversation;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.mdt.model.HybridDoctorInfo;
import com.alleno.njch_hospital.module.mdt.model.OptionMenu;
import com.alleno.njch_hospital.module.mdt.model.OptionMenuList;
import com.alleno.njch_hospital.module.mdt.model.PhotoParams;
import com.alleno.njch_hospital.module.mdt.model.PicViewParams;
import com.alleno.njch_hospital.module.mdt.model.RightMenuBean;
import com.alleno.njch_hospital.module.mdt.model.RouterParam;
import com.alleno.njch_hospital.module.mdt.model.ShareParams;
import com.alleno.njch_hospital.module.mdt.model.StartMicroAppParam;
import com.alleno.njch_hospital.module.mdt.model.VersionInfoParam;
import com.alleno.njch_hospital.module.message.IMConversationPopWindow;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.module.session.SessionHelper;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.InputUtils;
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
import com.alleno.txutils.network.model.TxUser;
import com.alleno.txutils.network.service.TxUserService;
import com.alleno.txutils.permissions.PermissionsResultAction;
import com.alleno.txutils.permissions.TxPermissionsManager;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.AppUtils;
import com.alleno.txutils.util.DeviceUtils;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.GsonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import wendu.dsbridge.CompletionHandler;

public class CustomJavascriptInterface {
    /**
     * Starts as the activity of the bridge context, but many methods overwrite it with the top
     * activity, so a later method may start screens from, or run on the UI thread of, whatever
     * activity was on top at the last such call.
     */
    private Activity mContext;
    /**
     * Request code for the multi-image picker; selectPhoto starts the picker with it and
     * onActivityResult matches on it.
     */
    public static final int SELECT_PIC = 19191;
    /**
     * Request code for the system camera; takePhoto starts the camera with it and onActivityResult
     * matches on it.
     */
    public static final int TAKE_PHOTO = 19192;
    public static final int SELECT_CONTACT = 19193;
    public static final int SEND_PATIENT = 19194;
    public static final int NETWORK_HANDLER = 19195;
    public static final int SCANNER = 19196;
    /**
     * Handler saved by the most recent chooseImage call; onActivityResult answers the page through
     * it, so a second chooseImage before a result arrives replaces the first caller's handler.
     */
    private CompletionHandler handler;
    private APWebView webView;
    /**
     * Holds the last non-null message passed to setGoBack; each call replaces the previous value.
     */
    private Object goBackValue;
    private H5BridgeContext h5BridgeContext;
    /**
     * Written in takePhoto just before the camera starts, read in onActivityResult for TAKE_PHOTO,
     * and set back to null once the page has been answered.
     */
    private String photoPath;//用于保存相机照片的路径
    /**
     * Used to call JavaScript handlers in the page ("optionMenuClick" and "optionMenu2Click") when
     * the title bar's right menu items are tapped.
     */
    private DSBridgeJavaScriptInterface dsBridgeJavaScriptInterface;

    public CustomJavascriptInterface(APWebView webView, H5BridgeContext h5BridgeContext, DSBridgeJavaScriptInterface dsBridgeJavaScriptInterface) {
        this.webView = webView;
        this.h5BridgeContext = h5BridgeContext;
        // The initial context comes from the bridge context's activity; methods that look up the
        // top activity may replace it later.
        this.mContext = h5BridgeContext.getActivity();
        this.dsBridgeJavaScriptInterface = dsBridgeJavaScriptInterface;
    }

    /**
     * 根据key获取session信息，msg不是字符串时返回全部session信息
     *
     * @param msg     key
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void getSessionData(Object msg, CompletionHandler handler) {
        // The instanceof test also rejects null, so a null, a number or a JSON object makes the
        // method return the whole session map as JSON instead of a single value.
        if (msg != null && msg instanceof String) {
            // Reads through the bridge activity's base context rather than mContext, so the result
            // does not depend on which activity is on top.
            String jsession = HybridUtil.getSession(h5BridgeContext.getActivity().getBaseContext(), msg.toString());
            handler.complete(jsession);
        } else {
            handler.complete(GsonUtils.toJson(HybridUtil.getSessionAll(h5BridgeContext.getActivity().getBaseContext())));
        }
    }

    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void getCusInfo(Object msg, CompletionHandler handler) {
        // msg.toString() is called without a null check, and the echoed string goes through
        // GsonUtils.toJson instead of being passed back as is.
        handler.complete(GsonUtils.toJson("It is tech fin. -- " + msg.toString()));
    }

    /**
     * 获取当前系统token
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void getToken(Object msg, CompletionHandler handler) {
        // A null handler means nobody can receive the token, so the method does no work.
        if (handler == null) {
            return;
        }
        handler.complete(TxUserManager.getInstance().getAccessToken(mContext));
    }

    /**
     * 刷新token
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void refreshToken(Object msg, CompletionHandler handler) {
        TxUserService service = TxServiceManager.createService(TxUserService.class);
        // While the stored refresh token is still valid, the method answers at once with the
        // stored access and refresh tokens and makes no network call; in that branch the result
        // carries no expiry value.
        if (TxUserManager.getInstance().isLocalRefreshTokenValid(mContext)) {
            String accessToken = TxUserManager.getInstance().getAccessToken(mContext);
            String refreshToken = TxUserManager.getInstance().getRefreshToken(mContext);
            NewTokenResult result = new NewTokenResult();
            result.setAccess_token(accessToken);
            result.setRefresh_token(refreshToken);
            handler.complete(GsonUtils.toJson(result));
        } else {
            // Otherwise the method asks the server for new tokens with the stored refresh token,
            // and the page is answered later on the callback.
            service.newRefreshToken(TxUserManager.getInstance().getRefreshToken(mContext)).enqueue(new MyResponseCallback<HttpResultNew<NewTokenResult>>() {
                @Override
                public void onSuccess(HttpResultNew<NewTokenResult> hrn) {
                    // Both callbacks check for a null handler, because the response can arrive
                    // after the page no longer needs it.
                    if (handler == null) {
                        return;
                    }
                    try {
                        NewTokenResult data = hrn.getData();
                        String access_token = data.getAccess_token();
                        String refresh_token = data.getRefresh_token();
                        long expires_in = data.getExpires_in();

                        // The new tokens and expiry are stored before the page is answered, so a
                        // getToken call made in reaction to this answer already sees the new
                        // access token.
                        TxUserManager.getInstance().setAccessToken(mContext, access_token);
                        TxUserManager.getInstance().setRefreshToken(mContext, refresh_token);
                        TxUserManager.getInstance().setRefreshTokenInfo(mContext, expires_in);
                        handler.complete(GsonUtils.toJson(data));
                    } catch (Exception e) {
                        // Any failure while reading the response, such as missing data, goes
                        // through onError, so the page gets the error's detail text rather than
                        // token JSON and must tell the two answers apart.
                        onError(new TxException("Data exception"));
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(TxException e) {
                    if (handler == null) {
                        return;
                    }
                    handler.complete(e.getDetailMessage());
                }
            });
        }
    }

    /**
     * 获取已登录的用户信息
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void getUserInfo(Object msg, CompletionHandler handler) {
        if (handler == null) {
            return;
        }
        // When nobody is logged in, the page receives null rather than an empty object.
        TxUser user = TxUserManager.getCurrentUser(User.class);
        if (user == null) {
            handler.complete(null);
        } else {
            // The role is set to "patient" on the user object before it is serialized, so every
            // answer reports that role.
            user.setRole("patient");
            handler.complete(GsonUtils.toJson(user));
        }
    }

    /**
     * 打开医生页
     *
     * @param msg     msg==>{username:xxxx}
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void openDoctor(Object msg, CompletionHandler<String> handler) {
        if (msg == null) {
            return;
        }
        // Uses the foreground activity so the contact page opens on top of the current screen; the
        // new value stays in mContext for later calls.
        Activity topActivity = ActivityUtils.getInstance().getTopActivity();
        if (topActivity != null) {
            mContext = topActivity;
        }
        HybridDoctorInfo doctorInfo = GsonUtils.fromJson(msg.toString(), HybridDoctorInfo.class);
        // If the JSON cannot be parsed or the username is empty, nothing opens, and the handler is
        // never completed in any case.
        if (doctorInfo != null && !TextUtils.isEmpty(doctorInfo.getUsername()))
            ContactInfoActivity.start(mContext, doctorInfo.getUsername());
    }


    /**
     * 打开页面
     *
     * @param msg     页面参数，解析为HybridActivityParams
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void pushWindow(Object msg, CompletionHandler handler) {
        if (msg == null) {
            return;
        }

        Activity topActivity = ActivityUtils.getInstance().getTopActivity();
        if (topActivity != null) {
            mContext = topActivity;
        }

        // The parsed params go to MDTWebActivity.start without a null check, even when msg is not
        // valid JSON.
        HybridActivityParams activityParams = GsonUtils.fromJson(msg.toString(), HybridActivityParams.class);
        MDTWebActivity.start(mContext, activityParams);

    }


    /**
     * 关闭栈顶的MDTWebActivity
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void popWindow(Object msg, CompletionHandler handler) {
        // Looks up the topmost MDTWebActivity, which need not be the top activity, and finishes it
        // only if it is not already finishing.
        Activity activity = ActivityUtils.getInstance().findTopActivityByCls(MDTWebActivity.class);
        if (activity != null && (!activity.isFinishing())) {
            activity.finish();
        }
    }


    /**
     * 图片预览
     *
     * @param msg     msg需包含images数组和init索引，如{init:1,images:[]}
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void imageViewer(Object msg, CompletionHandler handler) {
        if (msg == null) {
            return;
        }

        Activity topActivity = ActivityUtils.getInstance().getTopActivity();
        if (topActivity != null) {
            mContext = topActivity;
        }
        final PicViewParams viewer = GsonUtils.fromJson(msg.toString(), PicViewParams.class);
        // Gives up without an answer when the JSON has no images array or no activity is
        // available.
        if (viewer == null || viewer.getImages() == null || mContext == null)
            return;
        // Bridge calls do not arrive on the main thread, so the dialog is built and shown on the
        // UI thread of mContext.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PictureDialog(mContext, viewer.getImages(), viewer.getInit()).show();
            }
        });
    }


    /**
     * 获取app的信息
     *
     * @param msg     {}
     * @param handler {app_name，
     *                version_code，
     *                version_name，
     *                device_id，
     *                device_name，
     *                device_version，
     *                system}
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void getAppInfo(Object msg, CompletionHandler handler) {
        VersionInfoParam versionInfoParam = new VersionInfoParam();
        versionInfoParam.setApp_name(AppUtils.getAppName(mContext));
        versionInfoParam.setVersion_code(String.valueOf(AppUtils.getVersionCode(mContext)));
        versionInfoParam.setVersion_name(AppUtils.getVersionName(mContext));
        versionInfoParam.setDevice_id(DeviceUtils.getAndroidID(mContext));
        versionInfoParam.setDevice_name(DeviceUtils.getManufacturer());
        versionInfoParam.setDevice_version(DeviceUtils.getModel());
        versionInfoParam.setSystem("Android " + DeviceUtils.getSDKVersionName());
        // The device and app fields are gathered before the null check, so a null handler only
        // skips serializing and answering.
        if (handler == null)
            return;
        String json = GsonUtils.toJson(versionInfoParam);
        handler.complete(json);
        // The JSON is also logged each time the method is called.
        TxLog.e(json);
    }


    /**
     * 选择图片
     *
     * @param msg     {count, sourceType:[album, camera]}
     * @param handler 图片base64字符串组成的json数组
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void chooseImage(final Object msg, final CompletionHandler handler) {
        // onActivityResult answers through this saved handler, because the picked images come back
        // through the activity's result and not through this call.
        this.handler = handler;
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        if (activity != null) {
            mContext = activity;
        }
        // Hiding the keyboard and showing a popup are view operations, so the rest of the method
        // runs on the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputUtils.hideSoftKeyboard(mContext);
                if (msg != null) {
                    PhotoParams photoParams = GsonUtils.fromJson(msg.toString(), PhotoParams.class);
                    // JSON that cannot be parsed falls back to the take-photo/album sheet with a
                    // limit of 9 images.
                    if (photoParams == null) {
                        showPhotoSheet(9, handler);
                    } else {
                        int count = photoParams.getCount();
                        // A missing or non-positive count becomes 9; for example {count:0} gives
                        // count 9.
                        if (count <= 0)
                            count = 9;
                        if (photoParams.getSourceType() == null || photoParams.getSourceType().size() == 0) {
                            showPhotoSheet(count, handler);
                            return;
                        }

                        List<String> list = new ArrayList<>();
                        list.add("album");
                        list.add("camera");
                        List<String> sourceType = photoParams.getSourceType();
                        // When both sources are allowed, the sheet receives the raw count, not the
                        // adjusted one; selectPhoto turns a value of 0 or less into 9 anyway, so
                        // {count:0,sourceType:["album","camera"]} still allows 9 images.
                        if (sourceType.containsAll(list)) {
                            showPhotoSheet(photoParams.getCount(), handler);
                        } else if (sourceType.contains("album")) {
                            selectPhoto(count);
                        } else if (sourceType.contains("camera")) {
                            takePhoto(mContext);
                        }
                    }

                } else {
                    showPhotoSheet(9, handler);
                }
            }
        });
    }

    /**
     * 设置标题
     *
     * @param msg     {title:app标题}
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void setTitle(final Object msg, CompletionHandler handler) {
        if (msg == null) {
            return;
        }

        Activity activity = ActivityUtils.getInstance().getTopActivity();
        if (activity != null) {
            mContext = activity;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing happens inside the UI runnable; if no CusViewProvider is registered
                // under its class name or the JSON is invalid, the title stays as it was.
                BarTitle barTitle = GsonUtils.fromJson(msg.toString(), BarTitle.class);
                CusViewProvider provider = (CusViewProvider) H5Utils.getProvider(CusViewProvider.class.getName());
                TextView textView;
                if (provider == null || barTitle == null) {
                    return;
                }
                textView = provider.provideTitleView();
                textView.setText(barTitle.getTitle());
            }
        });
    }

    /**
     * 设置右key,自动显示
     *
     * @param msg     {text：文字显示,icon:图标,type}
     * @param handler
     */
    @JavascriptInterface
    public void setOptionMenu(Object msg, CompletionHandler handler) {
        if (msg == null) {
            return;
        }

        Activity activity = ActivityUtils.getInstance().getTopActivity();
        if (activity != null) {
            mContext = activity;
        }
        // The provider lookup and parsing happen on the calling thread, so the UI runnable is only
        // posted when both succeed.
        final CusViewProvider viewProvider = (CusViewProvider) H5Utils.getProvider(CusViewProvider.class.getName());
        final OptionMenu jsMenu = GsonUtils.fromJson(msg.toString(), OptionMenu.class);
        if (viewProvider != null && jsMenu != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Activity.isDestroyed exists only from API 17, so on older devices the check
                    // is skipped and the views are updated anyway.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mContext.isDestroyed()) {
                        return;
                    }
                    String text = jsMenu.getText();
                    String icon = jsMenu.getIcon();
                    jsMenu.getType();
                    final TextView textView = viewProvider.provideRightTextView();
                    final ImageView imageView = viewProvider.provideRightIcon();
                    // Text wins over icon: a non-empty text shows the text view and hides the
                    // icon, an icon alone shows the loaded image, and if both are empty both views
                    // are hidden. Only the view that is made visible gets a click listener.
                    if (!TextUtils.isEmpty(text)) {
                        textView.setText(text);
                        textView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tap is passed to the page's "optionMenuClick" JavaScript
                                // handler, with no arguments and no callback.
                                dsBridgeJavaScriptInterface.callHandler("optionMenuClick", null, null);
                            }
                        });
                    } else if (!TextUtils.isEmpty(icon)) {
                        ImageUtils.getInstance().setView(mContext, imageView, icon);
                        imageView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.GONE);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dsBridgeJavaScriptInterface.callHandler("optionMenuClick", null, null);
                            }
                        });
                    } else {
                        textView.setVisibility(View.GONE);
                        imageView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 设置右key,自动显示
     *
     * @param msg     {optionMenuList[{text：文字显示,icon:图标,type}]}
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void setOptionMenus(final Object msg, CompletionHandler handler) {
        if (msg == null) {
            return;
        }

        Activity activity = ActivityUtils.getInstance().getTopActivity();
        if (activity != null) {
            mContext = activity;
        }
        final CusViewProvider viewProvider = (CusViewProvider) H5Utils.getProvider(CusViewProvider.class.getName());
        if (viewProvider != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mContext.isDestroyed()) {
                        return;
                    }
                    // Only the first two entries of optionMenuList are used: entry 0 sets the
                    // first right text or icon, entry 1 the second pair, and any further entries
                    // are ignored.
                    OptionMenuList optionMenuList = GsonUtils.fromJson(msg.toString(), OptionMenuList.class);
                    if (optionMenuList == null) {
                        return;
                    }
                    List<OptionMenu> list = optionMenuList.getOptionMenuList();
                    if (list == null || list.size() == 0)
                        return;
                    if (list.size() >= 1) {
                        OptionMenu menu = list.get(0);
                        String text = menu.getText();
                        String icon = menu.getIcon();
                        menu.getType();

                        // Same order as in setOptionMenu: text before icon, and both views are
                        // hidden when neither is set.
                        if (!TextUtils.isEmpty(text)) {
                            viewProvider.provideRightTextView().setText(text);
                            viewProvider.provideRightTextView().setVisibility(View.VISIBLE);
                            viewProvider.provideRightIcon().setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(icon)) {
                            ImageView imageView = viewProvider.provideRightIcon();
                            ImageUtils.getInstance().setView(mContext, imageView, icon);
                            imageView.setVisibility(View.VISIBLE);
                            viewProvider.provideRightTextView().setVisibility(View.GONE);
                        } else {
                            viewProvider.provideRightTextView().setVisibility(View.GONE);
                            viewProvider.provideRightIcon().setVisibility(View.GONE);
                        }
                    }
                    // With a single entry, this block is skipped and the second text and icon keep
                    // whatever state they had before.
                    if (list.size() >= 2) {
                        OptionMenu menu = list.get(1);
                        String text = menu.getText();
                        String icon = menu.getIcon();
                        menu.getType();
                        if (!TextUtils.isEmpty(text)) {
                            viewProvider.provideRightTextView2().setText(text);
                            viewProvider.provideRightTextView2().setVisibility(View.VISIBLE);
                            viewProvider.provideRightIcon2().setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(icon)) {
                            ImageView imageView = viewProvider.provideRightIcon2();
                            ImageUtils.getInstance().setView(mContext, imageView, icon);
                            imageView.setVisibility(View.VISIBLE);
                            viewProvider.provideRightTextView2().setVisibility(View.GONE);
                        } else {
                            viewProvider.provideRightTextView2().setVisibility(View.GONE);
                            viewProvider.provideRightIcon2().setVisibility(View.GONE);
                        }
                    }
                    // Both click listeners are set whatever the list length: the L menu calls
                    // "optionMenuClick" and the other calls "optionMenu2Click" in the page.
                    viewProvider.provideRightMenuL().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dsBridgeJavaScriptInterface.callHandler("optionMenuClick", null, null);
                        }
                    });
                    viewProvider.provideRightMenu().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dsBridgeJavaScriptInterface.callHandler("optionMenu2Click", null, null);
                        }
                    });

                }
            });
        }
    }

    /**
     * 设置回退方法
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void setGoBack(Object msg, CompletionHandler handler) {
        if (msg == null) {
            return;
        }

        // The raw message is stored without parsing, and each call replaces the previous value.
        goBackValue = msg;
    }


    /**
     * 设置右键
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void setRightMenu(final Object msg, CompletionHandler handler) {
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        if (activity != null) {
            mContext = activity;
        }
        // The provider is fetched on the calling thread and used inside the runnable without a
        // null check.
        final CusViewProvider viewProvider = (CusViewProvider) H5Utils.getProvider(CusViewProvider.class.getName());
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty message is checked on the UI thread, and then the popup is not
                // shown.
                if (msg == null || TextUtils.isEmpty(msg.toString())) {
                    return;
                }
                RightMenuBean rightMenuBean = GsonUtils.fromJson(msg.toString(), RightMenuBean.class);
                // The parsed menus go to IMConversationPopWindow, which is anchored at the
                // provider's right menu view.
                List<RightMenuBean.MenusBean> menus = rightMenuBean.getMenus();
                final IMConversationPopWindow popWindow = new IMConversationPopWindow(mContext, menus);
                popWindow.setOnMenuClickListener(new IMConversationPopWindow.OnMenuClickListener() {

                    // The handler here is the method's parameter, not the field, so each tap
                    // answers this call's page with the tapped position; several taps give several
                    // answers.
                    @Override
                    public void OnMenuClick(int positon) {
                        if (handler != null)
                            handler.complete(positon);
                        // The Handler is created on the UI thread, so 500 ms after a tap the popup
                        // is shown again at the same anchor.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popWindow.showPopupWindow(viewProvider.provideRightMenu());
                            }
                        }, 500);

                    }
                });
                popWindow.showPopupWindow(viewProvider.provideRightMenu());
            }
        });
    }


    /**
     * 分享到
     *
     * @param msg     {text,webUrl,title,thumbUrl,description,
     *                shareMedia: WXSceneSession/WXSceneTimeline/WXSceneFavorite，其他值弹出分享面板}
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void openShare(final Object msg, final CompletionHandler handler) {
        // msg is used without a null check, and the share mode follows from the parsed fields.
        ShareParams shareParams = GsonUtils.fromJson(msg.toString(), ShareParams.class);
        String text = shareParams.getText();
        String webUrl = shareParams.getWebUrl();
        String title = shareParams.getTitle();
        String thumbUrl = shareParams.getThumbUrl();
        String description = shareParams.getDescription();
        ShareAction shareAction = new ShareAction(mContext);
        // A non-empty text shares plain text, and the web fields are then ignored; otherwise a web
        // link is shared, with title, thumbnail and description each added only when non-empty.
        if (!TextUtils.isEmpty(text)) {
            shareAction.withText(text);
        } else {
            UMWeb umWeb = new UMWeb(webUrl);
            if (!TextUtils.isEmpty(title)) {
                umWeb.setTitle(title);
            }
            if (!TextUtils.isEmpty(thumbUrl)) {
                umWeb.setThumb(new UMImage(mContext, thumbUrl));
            }
            if (!TextUtils.isEmpty(description)) {
                umWeb.setDescription(description);
            }
            shareAction.withMedia(umWeb);

        }
        // A single share can answer the page more than once, for example "start" followed by
        // "success", "error" or "cancel".
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                TxLog.e("UShare: onStart:" + share_media.toString());
                if (handler != null) {
                    handler.complete("start");
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                TxLog.e("UShare: onResult:" + share_media.toString());
                if (handler != null) {
                    handler.complete("success");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                TxLog.e("UShare: onError:" + share_media.toString() + "===throwable:" + throwable.getMessage());
                if (handler != null) {
                    handler.complete("error");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                TxLog.e("UShare: onCancel:" + share_media.toString());
                if (handler != null) {
                    handler.complete("cancel");
                }
            }
        };

        String shareMedia = shareParams.getShareMedia();
        // The three WXScene values share straight to a fixed platform: WXSceneSession to WEIXIN,
        // WXSceneTimeline to WEIXIN_CIRCLE and WXSceneFavorite to WEIXIN_FAVORITE.
        if ("WXSceneSession".equals(shareMedia)) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        } else if ("WXSceneTimeline".equals(shareMedia)) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
        } else if ("WXSceneFavorite".equals(shareMedia)) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE).setCallback(umShareListener).share();
        } else {
            // Any other value, including null, opens a share panel that lists only WEIXIN and
            // WEIXIN_CIRCLE.
            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).open();
        }
    }

    /**
     * 跳转到原生页面接口
     *
     * @param msg     {routes_url(原生页面路由)}
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void openNativeInterface(Object msg, CompletionHandler handler) {
        RouterParam routerParam = GsonUtils.fromJson(msg.toString(), RouterParam.class);
        String routes_url = routerParam.getRoutes_url();
        String url = "chinacaringnjchdoctor:/" + routes_url;
        // Any URL that contains "/home/main" goes back to the home screen by finishing every other
        // activity instead of routing; all other URLs go to TxRouter.openForH5.
        if (url.contains("/home/main"))
            ActivityUtils.getInstance().finishOthersActivity(HomeActivity.class);
        else
            TxRouter.openForH5(url);
    }

    /**
     * 开启一个子应用程序
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void startMicroApp(Object msg, CompletionHandler handler) {
        if (msg == null) {
            return;
        }
        StartMicroAppParam startMicroAppParam = GsonUtils.fromJson(msg.toString(), StartMicroAppParam.class);
        // Starts the micro app from mContext, which may be a top activity picked up by an earlier
        // bridge call.
        HybridTools.startMicroApp(mContext, startMicroAppParam.getAppId(), startMicroAppParam.getIndexPage());
    }


    /**
     * 关闭栈顶的子应用
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void closeMicroApp(Object msg, CompletionHandler handler) {
        HybridTools.finishTopMicroApp();
    }


    /**
     * 保存本地数据
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void setLocalData(Object msg, CompletionHandler handler) {
        localDataDao localDataDao = DbUtils.getInstance().getDaoSession().getLocalDataDao();
        String params = msg.toString();
        // msg must be a JSON object; each top-level key becomes one stored row.
        Map<String, Object> dataMap = GsonUtils.fromJson(params, Map.class);
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            String key = entry.getKey();
            Object rawValue = entry.getValue();
            // String and null values are stored as they are, and any other value is stored as its
            // JSON text; for example {"a":"x","b":{"c":"y"}} stores a as x and b as the JSON of
            // {"c":"y"}.
            String value = rawValue == null || rawValue instanceof String ? (String) rawValue : GsonUtils.toJson(rawValue);
            TxLog.e(key + "--->" + value);
            localData localData = new localData(key, value);
            // insertOrReplace overwrites a row that already has the same key.
            localDataDao.insertOrReplace(localData);
        }
        // The page hears "success" only after every entry is written; there is no try block, so a
        // failure ends the call before any answer.
        handler.complete("success");
    }

    /**
     * 根据key返回value,如果key为空，则返回所有
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void getLocalData(Object msg, CompletionHandler handler) {
        // A null message counts as an empty key, which means "return everything".
        String key = msg == null ? "" : msg.toString();
        localDataDao localDataDao = DbUtils.getInstance().getDaoSession().getLocalDataDao();
        localData load = null;
        Map<String,String> map = new HashMap<>();
        if (TextUtils.isEmpty(key)) {
            List<localData> localDataLoadAll = localDataDao.loadAll();
            for (localData data:localDataLoadAll){
                map.put(data.getKey(),data.getValue());
            }
        } else {
            load = localDataDao.load(key);
            if (load != null){
                map.put(load.getKey(),load.getValue());
            }
        }
        try {
            // When nothing matches, the answer is an empty string rather than "{}".
            if (map.size() == 0){
                handler.complete("");
            } else {
                handler.complete(GsonUtils.toJson(map));
            }
        } catch (Exception e) {
            handler.complete("error");
            e.printStackTrace();
        }
    }

    /**
     * 清空本地存储,如果key为空，则清空所有
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void clearLocalData(Object msg, CompletionHandler handler) {
        localDataDao localDataDao = DbUtils.getInstance().getDaoSession().getLocalDataDao();
        // A null or empty key removes every row; any other key removes only that row, and a key
        // that is not stored still gives "success".
        String key = msg == null ? "" : msg.toString();
        try {
            if (TextUtils.isEmpty(key)) {
                localDataDao.deleteAll();
            } else {
                localDataDao.deleteByKey(key);
            }
            handler.complete("success");
        } catch (Exception e) {
            handler.complete("error");
            e.printStackTrace();
        }
    }
    /**
     * 开启聊天
     * @param msg id:用户/群名称，type:0点对点，其他为群聊
     * @param handler
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public void startConversation(Object msg, CompletionHandler handler) {
        if (msg == null)
            return;

        BridgeConversation conversation = GsonUtils.fromJson(msg.toString(), BridgeConversation.class);
        if (conversation != null){
        	// Type 0 starts a one-to-one session, and any other number starts a team session, with
        	// the same id field in both cases.
        	if (conversation.getType()==0){
        		SessionHelper.startP2PSession(mContext,conversation.getId());
        	} else {
        		SessionHelper.startTeamSession(mContext,conversation.getId());
        	}
        }
        
    }

    /**
     * The host activity must forward its results here, since the picker and camera are started for
     * a result on an activity. A result other than RESULT_OK, such as a cancel, sends the page no
     * answer.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picture that can't be read answers the page with an empty list.
        Action1<Throwable> answerEmptyList = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                // Used for both the album and the camera branches.
                if (handler != null) {
                    handler.complete("[]");
                }
            }
        };
        if (requestCode == SELECT_PIC && resultCode == Activity.RESULT_OK) {
            // Boxing.getResult runs at once on the calling thread; reading and encoding the files
            // runs on the io scheduler, and the answer goes back on the main thread.
            Observable.just(Boxing.getResult(data)).map(new Func1<ArrayList<BaseMedia>, ArrayList<String>>() {
                @Override
                public ArrayList<String> call(ArrayList<BaseMedia> baseMedias) {
                    LogUtil.d(Thread.currentThread() + " " + System.currentTimeMillis());
                    ArrayList<String> base64s = new ArrayList<>();
                    for (BaseMedia media : baseMedias) {
                        File file = new File(media.getPath());
                        byte[] bytes = FileUtils.getByteFromFile(file);
                        // Base64.DEFAULT wraps lines every 76 characters, so each string the page
                        // receives can contain line breaks.
                        String encodeToString = Base64.encodeToString(bytes, Base64.DEFAULT);
                        base64s.add(encodeToString);
                    }
                    return base64s;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<String>>() {
                @Override
                public void call(ArrayList<String> imagePaths) {
                    if (handler != null) {
                        handler.complete(GsonUtils.toJson(imagePaths));
                        LogUtil.e(GsonUtils.toJson(imagePaths));
                        LogUtil.d(Thread.currentThread() + " " + System.currentTimeMillis());
                    }
                }
            }, answerEmptyList);
        } else if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // If photoPath is null here, the File constructor throws inside map and the page
            // receives "[]".
            Observable.just(photoPath).map(new Func1<String, ArrayList<String>>() {
                @Override
                public ArrayList<String> call(String path) {
                    ArrayList<String> base64s = new ArrayList<>();
                    File file = new File(path);
                    byte[] bytes = FileUtils.getByteFromFile(file);
                    String encodeToString = Base64.encodeToString(bytes, Base64.DEFAULT);
                    base64s.add(encodeToString);
                    return base64s;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<String>>() {
                @Override
                public void call(ArrayList<String> imagePaths) {
                    if (handler != null) {
                        handler.complete(GsonUtils.toJson(imagePaths));
                        LogUtil.e(GsonUtils.toJson(imagePaths));
                        // The path is cleared only after a handler has been answered.
                        photoPath = null;
                    }
                }
            }, answerEmptyList);
        }
    }

    private void showPhotoSheet(final int count, CompletionHandler handler) {
        BottomListPopupwindows bottomListPopupwindows = new BottomListPopupwindows(mContext);
        bottomListPopupwindows.setTitle("");
        // The first item ("拍照") opens the camera and the second ("从相册选择") opens the album picker;
        // the switch compares item texts, which must match these labels.
        bottomListPopupwindows.setItems(new CharSequence[]{"拍照", "从相册选择"});
        bottomListPopupwindows.show();
        bottomListPopupwindows.setItemClick(new BottomListPopupwindows.onItemClickListener() {
            @Override
            public void onClick(View view, CharSequence item) {
                switch ((String)item) {
                    case "从相册选择":
                        selectPhoto(count);
                        break;
                    case "拍照":
                        takePhoto(mContext);
                        break;
                }
            }
        });
    }

    public void selectPhoto(int count) {
        // A non-positive count becomes 9, the same default that chooseImage uses.
        if (count <= 0) {
            count = 9;
        }
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .withMediaPlaceHolderRes(com.alleno.njch_hospital.R.drawable.ic_boxing_default_image)
                .withMaxCount(count);
        // The picker result comes back to mContext with SELECT_PIC and must reach
        // onActivityResult.
        Boxing.of(config).withIntent(mContext, TxImagePickerActivity.class)
                .start(mContext, SELECT_PIC);
    }

    public void takePhoto(final Activity activity) {
        // The camera opens only after the CAMERA permission is granted; if it is denied, the user
        // sees a toast and the page gets no answer.
        TxPermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[]
                {android.Manifest.permission.CAMERA}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // Without mounted external storage, the user only sees a toast.
                if (hasSdcard()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
                    // The pattern gives a 15-character name such as yyyyMMdd_HHmmss, so two photos
                    // taken within the same second get the same file name.
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                    String filename = timeStampFormat.format(new Date());
                    File mediaFile = new File(FileUtils.getPhotoCacheDir(activity) + "/" + filename + ".jpg");
                    // photoPath is stored before the camera starts, because the camera writes to
                    // this file and returns only a result code, with no path.
                    photoPath = mediaFile.getAbsolutePath();
                    // The file is handed to the camera as a Uri from FileUtils.filetoUri and
                    // passed in EXTRA_OUTPUT.
                    Uri imageFilePath = FileUtils.filetoUri(activity, mediaFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
                    activity.startActivityForResult(intent, TAKE_PHOTO);
                } else {
                    Toast.makeText(activity, "SD卡不可用！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDenied(String permission) {
                Toast.makeText(mContext, "调用系统相机被禁止", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as available; storage that is mounted read-only returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

}
