/*
 * Gives web pages running in a bridged WebView access to native Android features. Each
 * @JavascriptInterface method takes an argument from JavaScript, usually JSON text, and a
 * CompletionHandler through which it can answer. Bridge calls arrive off the UI thread, so most
 * methods parse their argument and then post the real work to mHandler, which runs on the host
 * Activity's main looper. When the answer comes back from another screen, the method stores its
 * handler in handlerMap under a request code; the host later fetches it with getCompletionHandler
 * and drops it with removeCompletionHandler. Views are reached only through the ViewProvider
 * passed to setViewProvider, so title, menu, toast and loading calls need it set first.
 */
package com.alleno.njch_hospital.module.mdt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.alleno.njch_hospital.R;
import com.alleno.njch_hospital.greendao.localDataDao;
import com.alleno.njch_hospital.module.ca.CATools;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.activity.ShareListActivity;
import com.alleno.njch_hospital.module.js_sdk.localData;
import com.alleno.njch_hospital.module.mdt.model.AMapLocationInfoBean;
import com.alleno.njch_hospital.module.mdt.model.ActionSheet;
import com.alleno.njch_hospital.module.mdt.model.BarTitle;
import com.alleno.njch_hospital.module.mdt.model.BridgeConversation;
import com.alleno.njch_hospital.module.mdt.model.CAStartSignParams;
import com.alleno.njch_hospital.module.mdt.model.ContactParams;
import com.alleno.njch_hospital.module.mdt.model.DialogParams;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.mdt.model.HybridDoctorInfo;
import com.alleno.njch_hospital.module.mdt.model.LoadingParams;
import com.alleno.njch_hospital.module.mdt.model.MakePhoneCallParams;
import com.alleno.njch_hospital.module.mdt.model.NimShareParams;
import com.alleno.njch_hospital.module.mdt.model.OptionMenu;
import com.alleno.njch_hospital.module.mdt.model.OptionMenuList;
import com.alleno.njch_hospital.module.mdt.model.PhotoParams;
import com.alleno.njch_hospital.module.mdt.model.PicViewParams;
import com.alleno.njch_hospital.module.mdt.model.RightMenuBean;
import com.alleno.njch_hospital.module.mdt.model.RouterParam;
import com.alleno.njch_hospital.module.mdt.model.ShareParams;
import com.alleno.njch_hospital.module.mdt.model.ShowTitleStatusBar;
import com.alleno.njch_hospital.module.mdt.model.TimePickerBean;
import com.alleno.njch_hospital.module.mdt.model.VersionInfoParam;
import com.alleno.njch_hospital.module.mdt.model.VibratorParam;
import com.alleno.njch_hospital.module.message.IMConversationPopWindow;
import com.alleno.njch_hospital.module.personal.ScannerActivity;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.IMSPUtil;
import com.alleno.njch_hospital.utils.ImageView.ImageUtils;
import com.alleno.njch_hospital.utils.InputUtils;
import com.alleno.njch_hospital.utils.TimePickerUtils;
import com.alleno.njch_hospital.widget.PictureDialog;
import com.alleno.njch_hospital.widget.popupwindows.BottomListPopupwindows;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.activity.TxImagePickerActivity;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.NewTokenResult;
import com.alleno.txutils.network.model.TxUser;
import com.alleno.txutils.network.service.TxUserService;
import com.alleno.txutils.permissions.PermissionsResultAction;
import com.alleno.txutils.permissions.TxPermissionsManager;
import com.alleno.txutils.receiver.NetChangeWatcher;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.AppUtils;
import com.alleno.txutils.util.DeviceUtils;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.ToastUtils;
import com.alleno.txutils.widget.CusDialog;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.extension.ShareAttachment;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.rong.common.RLog;
import io.rong.imkit.plugin.location.ZdAMapLocationActivity;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

/**
 * 提供 JS 交互的接口
 *
 */
public class HybridClient {

    public static HybridClient sInstance;

    /**
     * Integer keys for handlerMap. SELECT_PIC, TAKE_PHOTO, SELECT_CONTACT and SCANNER are also
     * passed as request codes to the screens started here, so a result that returns under one of
     * them can be matched to the JavaScript callback waiting under the same number.
     */
    public static final int SELECT_PIC = 19191;
    public static final int TAKE_PHOTO = 19192;
    public static final int SELECT_CONTACT = 19193;
    public static final int SEND_PATIENT = 19194;
    public static final int NETWORK_HANDLER = 19195;
    public static final int SCANNER = 19196;
    /**
     * JavaScript callbacks waiting for another screen's result, keyed by request code. A second
     * call that uses the same code replaces the first handler, so the earlier one can no longer be
     * looked up and its page is never answered through this map.
     */
    private HashMap<Integer, CompletionHandler> handlerMap = new HashMap<>();
    /**
     * Host Activity. It supplies context for dialogs, toasts and permission requests, and starts
     * the picker and scanner screens, so their results arrive in this Activity's onActivityResult.
     */
    private Activity mContext;
    /**
     * Handler bound to the host's main looper. Every view change requested from JavaScript is
     * posted through it, because bridge methods run on a WebView background thread.
     */
    private Handler mHandler;
    /**
     * Value stored by setGoBack from JavaScript and read back with getGoBackValue. A null from
     * JavaScript leaves it unchanged; only setGoBackValue can reset it.
     */
    private Object goBackValue;
    private CompletionHandler completionHandler;
    /**
     * Absolute path of the file the camera was last told to write into. It is set before the
     * capture intent starts, so the host can read the picture when the TAKE_PHOTO result returns.
     */
    private String photoPath;
    /**
     * Set through setViewProvider. Most title, menu, toast and loading methods check it for null
     * before touching any view.
     */
    private ViewProvider viewProvider;

    /**
     * Supplies the host's views to the bridge, so this class never inflates layouts itself.
     * Callers may ask for a view many times and use whatever is returned directly.
     */
    public interface ViewProvider {

        /**
         * Its text is replaced by setTitle. loadingShow turns off its clickability and loadingHide
         * turns it back on.
         */
        TextView provideTitleView();

        DWebView provideWebView();

        /**
         * Must contain a TextView with id message. toast fills it, shows the view, then hides it
         * again after a delay.
         */
        View provideToastView();

        /**
         * Must contain a TextView with id message. It is fetched at most once per show and cached
         * in loadingView until loadingHide clears the cache.
         */
        View provideLoadingView();

        View provideGoBackView();

        /**
         * First right-hand slot. setOptionMenu and the first entry of setOptionMenus show either
         * this text view or the matching icon, never both at once.
         */
        TextView provideRightTextView();

        ImageView provideRightIcon();

        /**
         * Second right-hand slot. Only the second entry of setOptionMenus changes it.
         */
        TextView provideRightTextView2();

        ImageView provideRightIcon2();

        /**
         * setTitleBar sets its background colour and setTitleStatusBar sets its visibility.
         */
        View provideTitleBarView();

        /**
         * Anchor view below which setRightMenu shows its popup, both at first and each time it
         * shows it again.
         */
        View provideRightMenu();
    }

    /**
     * Loading overlay currently shown. It stays null until loadingShow gets a view from the
     * provider, and loadingHide sets it back to null, so a hide with nothing shown does no view
     * work.
     */
    private View loadingView;
    /**
     * Binds the bridge to one Activity. The Handler is created on that Activity's main looper, so
     * every runnable posted to it touches views on the UI thread.
     */
    public HybridClient(Activity mContext) {
        this.mContext = mContext;
        mHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A message whose what is 1 hides the loading overlay through the same path as a
                // JavaScript loadingHide call, with no handler to answer. Any other code is
                // ignored.
                if (msg.what == 1) {
                    loadingHide(null, null);
                }
            }
        };
    }

    /**
     * 预览图片
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void imageViewer(Object arg, CompletionHandler handler) {
        // A missing argument returns at once. This method never completes the handler, so the page
        // gets no answer even when the viewer opens.
        if (arg == null) {
            return;
        }
        // The argument's text is parsed into PicViewParams. Nothing is shown when parsing fails or
        // when images is absent. init is passed to the dialog along with the image list.
        final PicViewParams viewer = GsonUtils.fromJson(arg.toString(), PicViewParams.class);
        if (viewer != null && viewer.getImages() != null) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PictureDialog dialog = new PictureDialog(mContext, viewer.getImages(), viewer.getInit());
                        dialog.show();
                    }
                });
            }
        }
    }


    /**
     * 选择照片
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void chooseImage(final Object msg, final CompletionHandler handler) {
        // Runs on the UI thread because it hides the soft keyboard and may show a popup. A null or
        // unparsable argument shows the camera/album sheet with a limit of 9 pictures. Otherwise
        // sourceType picks the flow, and a count of 0 or less becomes 9.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                InputUtils.hideSoftKeyboard(mContext);
                if (msg != null) {
                    PhotoParams photoParams = GsonUtils.fromJson(msg.toString(), PhotoParams.class);
                    if (photoParams == null) {
                        showPhotoSheet(9, handler);
                    } else {
                        int count = photoParams.getCount();
                        if (count <= 0) {
                            count = 9;
                        }

                        // A missing or empty sourceType means no restriction, so the sheet is
                        // shown with the normalised count.
                        if (photoParams.getSourceType() == null || photoParams.getSourceType().size() == 0){
                            showPhotoSheet(count, handler);
                            return;
                        }

                        List<String> type = new ArrayList<>();
                        type.add("album");
                        type.add("camera");
                        // Both sources are allowed, so the sheet is shown. The raw count is passed
                        // here, but selectPhoto turns 0 or less into 9 again. For example, count 0
                        // with sourceType album and camera still allows nine pictures.
                        if (photoParams.getSourceType().containsAll(type)) {
                            showPhotoSheet(photoParams.getCount(), handler);
                        } else if (photoParams.getSourceType().contains("album")) {
                            // Only album: the picker opens directly and the handler waits under
                            // SELECT_PIC. A sourceType that contains neither word opens nothing
                            // and never answers.
                            selectPhoto(count);
                            handlerMap.put(SELECT_PIC, handler);
                        } else if (photoParams.getSourceType().contains("camera")) {
                            // Only camera: capture starts and the handler waits under TAKE_PHOTO.
                            // The host has to read photoPath when that result arrives.
                            takePhoto(mContext);
                            handlerMap.put(TAKE_PHOTO, handler);
                        }
                    }
                } else {
                    showPhotoSheet(9, handler);
                }
            }
        });
    }

    /**
     * 弹出选择照片或拍照方式
     *
     * @param count   图片选择数量
     * @param handler
     */
    private void showPhotoSheet(final int count, final CompletionHandler handler) {
        // Two-item bottom sheet. The handler is stored only after the user picks an item, so
        // closing the sheet without a choice leaves any earlier handler under that code in place.
        BottomListPopupwindows popupwindows = new BottomListPopupwindows(mContext);
        popupwindows.setTitle("");
        popupwindows.setItems(new CharSequence[]{"拍照", "从相册选择"});
        popupwindows.show();
        popupwindows.setItemClick(new BottomListPopupwindows.onItemClickListener() {
            @Override
            public void onClick(View view, CharSequence item) {
                // Items are matched by their displayed text, so these case labels must stay
                // identical to the strings passed to setItems.
                switch (item.toString()) {
                    case "拍照":
                        takePhoto(mContext);
                        handlerMap.put(TAKE_PHOTO, handler);
                        break;
                    case "从相册选择":
                        selectPhoto(count);
                        handlerMap.put(SELECT_PIC, handler);
                        break;
                }
            }
        });
    }

    /**
     * 选择照片
     *
     * @param count 图片选择数量
     */
    public void selectPhoto(int count) {
        // Zero or a negative count falls back to 9, the same default chooseImage uses.
        if (count <= 0) {
            count = 9;
        }
        // Multi-image picker capped at count. The selection returns to the host Activity under
        // SELECT_PIC, where the handler stored by the caller can be looked up.
        BoxingConfig boxingConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .withMediaPlaceHolderRes(R.drawable.ic_boxing_default_image)
                .withMaxCount(count);
        Boxing.of(boxingConfig)
                .withIntent(mContext, TxImagePickerActivity.class)
                .start(mContext, SELECT_PIC);
    }

    /**
     * 拍照
     *
     * @param activity
     */
    public void takePhoto(final Activity activity) {
        // Asks for the camera permission first. If it is denied, a toast is shown and no result or
        // answer follows.
        TxPermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // Requires mounted external storage, because the photo is written to a file in the
                // photo cache directory rather than returned in the Intent.
                if (hasSdcard()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // File names are the current time to the second in yyyyMMdd_HHmmss form, so
                    // two captures within the same second get the same name.
                    SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                    String filename = timeStampFormat.format(new Date());
                    File tempFile = new File(FileUtils.getPhotoCacheDir(activity) + "/" + filename + ".jpg");
                    // Stored before the capture starts so the host can locate the picture later.
                    // With EXTRA_OUTPUT set, the camera app writes the full image to that Uri
                    // instead of returning it in the result Intent.
                    photoPath = tempFile.getAbsolutePath();
                    Uri uri = FileUtils.filetoUri(activity, tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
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

    // 判断是否有SDCard存在
    private boolean hasSdcard() {
        // True only when external storage is mounted for reading and writing. A read-only mount
        // counts as unavailable.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 选择时间
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void timePicker(Object arg, final CompletionHandler handler) {
        // A null argument returns without an answer.
        if (arg == null) {
            return;
        }
        final TimePickerBean picker = GsonUtils.fromJson(arg.toString(), TimePickerBean.class);
        if (picker != null) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mode and the three date bounds are passed through unchanged from the
                        // JSON. The chosen value reaches JavaScript as the string TimePickerUtils
                        // hands to the listener.
                        new TimePickerUtils(mContext).setTimePicker(picker.getMode(), picker.getMinDate(), picker.getMaxDate(), picker.getBeginDate(), new TimePickerUtils.OnTimePickerListener() {
                            @Override
                            public void onTimePicker(String yyyyMMddHHmmss, View view) {
                                if (handler == null) {
                                    return;
                                }
                                handler.complete(yyyyMMddHHmmss);
                            }
                        }).setOnDismissListener(new OnDismissListener() {

                            // The dismiss listener does nothing, so closing the picker without
                            // choosing completes no callback.
                            @Override
                            public void onDismiss(Object o) {
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * 跳转新页面 JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void pushWindow(Object arg, final CompletionHandler handler) {
        // Opens a new MDTWebActivity with the parsed parameters and never completes the handler. A
        // null argument opens nothing.
        if (arg == null) {
            return;
        }
        HybridActivityParams params = GsonUtils.fromJson(arg.toString(), HybridActivityParams.class);
        MDTWebActivity.start(mContext, params);
    }

    @JavascriptInterface
    public void popWindow(Object arg, final CompletionHandler handler) {
        // Finishes the MDTWebActivity that ActivityUtils returns, and does nothing if none is
        // returned or it is already finishing. The handler is never answered.
        Activity topActivity = ActivityUtils.getInstance().findTopActivityByCls(MDTWebActivity.class);
        if (topActivity != null && !topActivity.isFinishing()) {
            topActivity.finish();
        }
    }

    @JavascriptInterface
    public void toast(Object arg, final CompletionHandler handler) {
        if (arg == null) {
            return;
        }
        // msg and duration come from LoadingParams. An unparsable argument is ignored.
        final LoadingParams params = GsonUtils.fromJson(arg.toString(), LoadingParams.class);
        if (params == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (viewProvider != null && viewProvider.provideToastView() != null) {
                    final View toast = viewProvider.provideToastView();
                    TextView message = (TextView) toast.findViewById(R.id.message);
                    message.setText(params.getMsg());
                    toast.setVisibility(View.VISIBLE);
                    // Hides the view after duration milliseconds, or after 1500 ms when duration
                    // is 0 or negative. For example, 3000 keeps it visible for three seconds and 0
                    // keeps it for one and a half.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.setVisibility(View.GONE);
                        }
                    }, params.getDuration() <= 0 ? 1500 : params.getDuration());
                }
            }
        });
    }

    /**
     * 存储session数据
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void setSessionData(Object arg, final CompletionHandler handler) {
        // The argument is cast straight to JSONObject. Each key is saved through
        // HybridUtil.setSession with its value read as a string; a key whose value cannot be read
        // is logged and skipped. No answer is sent.
        JSONObject jsonObj = (JSONObject) arg;
        Iterator it = jsonObj.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            try {
                String value = jsonObj.getString(key);
                HybridUtil.setSession(mContext, key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取session数据 JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void getSessionData(Object arg, CompletionHandler handler) {
        // A String argument is treated as one key and answered with that value. Any other
        // argument, null included, is answered with every session entry serialised as JSON.
        if (arg != null && arg instanceof String) {
            handler.complete(HybridUtil.getSession(mContext, arg.toString()));
        } else {
            handler.complete(GsonUtils.toJson(HybridUtil.getSessionAll(mContext)));
        }
    }

    /**
     * 清除session数据 JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void clearSessionData(Object arg, CompletionHandler<String> handler) {
        // Clears all session data whatever the argument is, then answers success if a handler was
        // given.
        HybridUtil.clearSession(mContext);
        if (handler == null) {
            return;
        }
        handler.complete("success");
    }

    /**
     * 设置页标题 JS调用原生
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void setTitle(final Object msg, final CompletionHandler handler) {
        if (msg == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Parsing happens on the UI thread. The title stays unchanged if the JSON does not
                // map to BarTitle or viewProvider is missing.
                BarTitle barTitle = GsonUtils.fromJson(msg.toString(), BarTitle.class);
                if (viewProvider != null && barTitle != null) {
                    viewProvider.provideTitleView().setText(barTitle.getTitle());
                }
            }
        });
    }

    /**
     * 设置页标题背景色 JS调用原生
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void setTitleBar(final Object msg, CompletionHandler handler) {
        if (msg == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (viewProvider != null) {
                    try {
                        // The argument itself is the colour string, such as #RRGGBB, #AARRGGBB or
                        // a colour name Color.parseColor accepts. An unknown format throws
                        // IllegalArgumentException and a missing title bar view throws
                        // NullPointerException; both are logged and leave the bar unchanged.
                        int color = Color.parseColor(msg.toString());
                        View titleBar = viewProvider.provideTitleBarView();
                        titleBar.setBackgroundColor(color);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 是否显示状态栏 JS调用原生
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void setTitleStatusBar(final Object msg, CompletionHandler handler) {
        if (msg == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                ShowTitleStatusBar showTitleStatusBar = GsonUtils.fromJson(msg.toString(), ShowTitleStatusBar.class);
                if (showTitleStatusBar != null) {
                    // This code only ever turns the status bar on. showStatusBar false leaves it
                    // as it is, and only a host that is an MDTWebActivity is affected.
                    if (mContext instanceof MDTWebActivity) {
                        MDTWebActivity webActivity = (MDTWebActivity) mContext;
                        if (showTitleStatusBar.isShowStatusBar()) {
                            webActivity.setStatusBarVisible(true);
                        }
                    }
                    if (viewProvider != null) {

                        try {
                            View titleBar = viewProvider.provideTitleBarView();
                            // The title bar, unlike the status bar, follows showTitleBar both
                            // ways. A missing title bar view is logged and ignored.
                            titleBar.setVisibility(showTitleStatusBar.isShowTitleBar() ? View.VISIBLE : View.GONE);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置页标题功能键 JS调用原生
     * 在 API 17 及以上的设备上，Activity 已销毁时不执行
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void setOptionMenu(final Object arg, final CompletionHandler handler) {
        if (arg == null) {
            return;
        }
        // Parsing happens on the calling thread before posting, so an unparsable argument or a
        // missing viewProvider never reaches the UI queue.
        final OptionMenu jsMenu = GsonUtils.fromJson(arg.toString(), OptionMenu.class);
        if (viewProvider != null && jsMenu != null) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // isDestroyed exists only from API 17. Older devices skip the check and always
                    // apply the menu.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (mContext.isDestroyed()) return;
                    }
                    String text = jsMenu.getText();
                    String icon = jsMenu.getIcon();
                    String type = jsMenu.getType();
                    // Text takes priority over icon: text Save with any icon shows only Save. With
                    // neither text nor icon, both right-hand views are hidden.
                    if (!TextUtils.isEmpty(text)) {
                        viewProvider.provideRightTextView().setText(text);
                        viewProvider.provideRightTextView().setVisibility(View.VISIBLE);
                        viewProvider.provideRightIcon().setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(icon)) {
                        ImageView iconView = viewProvider.provideRightIcon();
                        // ImageUtils loads the icon from the given string into the view, and the
                        // view is then made visible in place of the text.
                        ImageUtils.getInstance().setView(mContext, iconView, icon);
                        iconView.setVisibility(View.VISIBLE);
                        viewProvider.provideRightTextView().setVisibility(View.GONE);
                    } else {
                        viewProvider.provideRightTextView().setVisibility(View.GONE);
                        viewProvider.provideRightIcon().setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    /**
     * 设置页多标题功能键 JS调用原生
     * 在 API 17 及以上的设备上，Activity 已销毁时不执行
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void setOptionMenus(final Object msg, final CompletionHandler handler) {
        if (msg == null) {
            return;
        }
        if (viewProvider != null) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (mContext.isDestroyed()) return;
                    }
                    // Only the first two entries are used. Entry 0 fills the first slot and entry
                    // 1 the second, each by the same text-over-icon rule as setOptionMenu. An
                    // empty list returns without touching either slot, and a one-entry list leaves
                    // the second slot as it was.
                    OptionMenuList jsMenuList = GsonUtils.fromJson(msg.toString(), OptionMenuList.class);
                    if (jsMenuList == null) return;
                    List<OptionMenu> list = jsMenuList.getOptionMenuList();
                    if (list == null || list.size() == 0) return;
                    if (list.size() >= 1) {
                        OptionMenu optionMenu = list.get(0);
                        String text = optionMenu.getText();
                        String icon = optionMenu.getIcon();
                        String type = optionMenu.getType();
                        if (!TextUtils.isEmpty(text)) {
                            viewProvider.provideRightTextView().setText(text);
                            viewProvider.provideRightTextView().setVisibility(View.VISIBLE);
                            viewProvider.provideRightIcon().setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(icon)) {
                            ImageView iconView = viewProvider.provideRightIcon();
                            ImageUtils.getInstance().setView(mContext, iconView, icon);
                            iconView.setVisibility(View.VISIBLE);
                            viewProvider.provideRightTextView().setVisibility(View.GONE);
                        } else {
                            viewProvider.provideRightTextView().setVisibility(View.GONE);
                            viewProvider.provideRightIcon().setVisibility(View.GONE);
                        }
                    }
                    if (list.size() >= 2) {
                        OptionMenu optionMenu = list.get(1);
                        String text = optionMenu.getText();
                        String icon = optionMenu.getIcon();
                        String type = optionMenu.getType();
                        if (!TextUtils.isEmpty(text)) {
                            viewProvider.provideRightTextView2().setText(text);
                            viewProvider.provideRightTextView2().setVisibility(View.VISIBLE);
                            viewProvider.provideRightIcon2().setVisibility(View.GONE);
                        } else if (!TextUtils.isEmpty(icon)) {
                            ImageView iconView = viewProvider.provideRightIcon2();
                            ImageUtils.getInstance().setView(mContext, iconView, icon);
                            iconView.setVisibility(View.VISIBLE);
                            viewProvider.provideRightTextView2().setVisibility(View.GONE);
                        } else {
                            viewProvider.provideRightTextView2().setVisibility(View.GONE);
                            viewProvider.provideRightIcon2().setVisibility(View.GONE);
                        }
                    }
                }
            });

        }
    }

    /**
     * 触发宿主“返回” JS调用原生
     *
     * @param goBackValue
     * @param handler
     */
    @JavascriptInterface
    public void setGoBack(Object goBackValue, CompletionHandler handler) {
        if (goBackValue == null) {
            return;
        }
        // Only stores the value for the host to read through getGoBackValue. The handler is not
        // completed.
        this.goBackValue = goBackValue;
    }

    /**
     * 读取token JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void getToken(Object arg, CompletionHandler handler) {
        if (handler == null) {
            return;
        }
        // Answers with the stored access token without checking or refreshing it. A page that
        // needs a fresh token calls refreshToken.
        handler.complete(TxUserManager.getInstance().getAccessToken(mContext));
    }

    /**
     * 刷新 token JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void refreshToken(Object arg, final CompletionHandler handler) {
        // The service is created on the calling thread, while the check and any network request
        // run from the UI thread.
        final TxUserService service = TxServiceManager.createService(TxUserService.class);
        final Activity activity = mContext;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // While the stored refresh token is still valid, the current access and refresh
                // tokens are returned as NewTokenResult JSON with no network call.
                if (TxUserManager.getInstance().isLocalRefreshTokenValid(activity)) { //本地token不过期
                    String accessToken = TxUserManager.getInstance().getAccessToken(activity);
                    String refreshToken = TxUserManager.getInstance().getRefreshToken(activity);
                    NewTokenResult newTokenResult = new NewTokenResult();
                    newTokenResult.setAccess_token(accessToken);
                    newTokenResult.setRefresh_token(refreshToken);
                    handler.complete(GsonUtils.toJson(newTokenResult));
                } else {
                    // Otherwise the server is asked for new tokens using the stored refresh token,
                    // and the answer comes from the callback below.
                    service.newRefreshToken(TxUserManager.getInstance().getRefreshToken(activity))
                            .enqueue(new MyResponseCallback<HttpResultNew<NewTokenResult>>() {
                        @Override
                        public void onSuccess(HttpResultNew<NewTokenResult> hrn) {
                            if (handler == null) {
                                return;
                            }
                            try {
                                NewTokenResult tokenResult = hrn.getData();

                                String token = tokenResult.getAccess_token();
                                String refresh_token = tokenResult.getRefresh_token();
                                long expires = tokenResult.getExpires_in();
                                // All three values are saved before answering, so later getToken
                                // calls return the new access token.
                                TxUserManager.getInstance().setAccessToken(activity, token);
                                TxUserManager.getInstance().setRefreshToken(activity, refresh_token);
                                TxUserManager.getInstance().setRefreshTokenInfo(activity, expires);
                                handler.complete(GsonUtils.toJson(tokenResult));

                            } catch (Exception e) {
                                // Any failure while reading the response, such as null data, is
                                // sent to onError with the message Data exception, so the page
                                // gets error text instead of no answer.
                                onError(new TxException("Data exception"));
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(TxException e) {
                            if (handler == null) {
                                return;
                            }
                            // JavaScript receives the error's detail text, not JSON, so callers
                            // have to tell the two answer shapes apart.
                            handler.complete(e.getDetailMessage());
                        }
                    });
                }
            }
        });


    }


    /**
     * 读取用户信息 JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void getUserInfo(Object arg, CompletionHandler handler) {
        if (handler == null) {
            return;
        }
        // With no logged-in user, the answer is null. Otherwise role is set to doctor on the user
        // object before it is serialised, so the page always sees that role.
        TxUser user = TxUserManager.getCurrentUser(User.class);
        if (user == null) {
            handler.complete(null);
        } else {
            user.setRole("doctor");
            handler.complete(GsonUtils.toJson(user));
        }
    }


    /**
     * 打开聊天会话 JS调用原生
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void startConversation(final Object msg, final CompletionHandler<String> handler) {
        if (msg == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // type 0 opens a one-to-one session with id as the account. Any other value opens
                // a team session with id as the team id. Unparsable input does nothing.
                BridgeConversation bridgeConversation = GsonUtils.fromJson(msg.toString(), BridgeConversation.class);
                if (bridgeConversation == null) {
                    return;
                }
                if (bridgeConversation.getType() == 0) {
                    NimUIKit.startP2PSession(mContext, bridgeConversation.getId());
                } else {
                    NimUIKit.startTeamSession(mContext, bridgeConversation.getId());
                }
            }
        });

    }

    /**
     * 选择联系人 JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void selectContact(Object arg, CompletionHandler<String> handler) {
        // Pre-selected ids and section_id are both optional. A missing or empty section_id is sent
        // to the picker as an empty string.
        ArrayList<String> selectedUserId = new ArrayList<>();
        String section_id = "";
        if (arg != null) {
            ContactParams params = GsonUtils.fromJson(arg.toString(), ContactParams.class);
            if (params != null) {
                if (params.getSelectedUserIds() != null) {
                    selectedUserId.addAll(params.getSelectedUserIds());
                }
                section_id = !TextUtils.isEmpty(params.getSection_id()) ? params.getSection_id() : "";
            }
        }
        // The handler waits under SELECT_CONTACT, the same key selectMultiContact uses, so only
        // the more recent of the two calls can be looked up when the result returns.
        TxRouter.contactDeptListForResult(mContext, SELECT_CONTACT, section_id, selectedUserId);
        handlerMap.put(SELECT_CONTACT, handler);
    }

    /**
     * 多选联系人 JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void selectMultiContact(Object arg, CompletionHandler<String> handler) {
        ArrayList<String> selectedUserId = new ArrayList<>();
        String section_id = "";
        if (arg != null) {
            ContactParams params = GsonUtils.fromJson(arg.toString(), ContactParams.class);
            if (params != null) {
                if (params.getSelectedUserIds() != null) {
                    selectedUserId.addAll(params.getSelectedUserIds());
                }
                section_id = !TextUtils.isEmpty(params.getSection_id()) ? params.getSection_id() : "";
            }
        }
        // Same flow as selectContact but through the multi-select picker. Both share the
        // SELECT_CONTACT code and key.
        TxRouter.contactMultiDeptListForResult(mContext, SELECT_CONTACT, section_id, selectedUserId);
        handlerMap.put(SELECT_CONTACT, handler);
    }

    /**
     * 打开联系人详情 JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void openDoctor(Object arg, CompletionHandler<String> handler) {
        if (arg != null) {
            HybridDoctorInfo doctorInfo = GsonUtils.fromJson(arg.toString(), HybridDoctorInfo.class);
            // Opens the contact detail screen only when username is present. Nothing is answered
            // either way.
            if (doctorInfo != null && !TextUtils.isEmpty(doctorInfo.getUsername())) {
                ContactInfoActivity.start(mContext, doctorInfo.getUsername());
            }
        }
    }

    /**
     * 对话框 JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void confirm(Object arg, CompletionHandler handler) {
        if (arg == null) {
            return;
        }
        // The dialog takes its message, title and alignment from the JSON, with separate labels
        // and colours for the two buttons. The right button answers ok and the left answers
        // cancel; both close the dialog first.
        final DialogParams params = GsonUtils.fromJson(arg.toString(), DialogParams.class);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new CusDialog(mContext).setContent(params.getMessage())
                        .setCusTitle(params.getTitle())
                        .setAlign(params.getAlign())
                        .setRightColor(params.getOkColor())
                        .setLeftColor(params.getCancelColor())
                        .setRightBtn(params.getOkButton(), new CusDialog.OnConfirmClickListener() {
                            @Override
                            public void onClick(CusDialog dialog, View view) {
                                dialog.dismiss();
                                if (handler == null) {
                                    return;
                                }
                                handler.complete("ok");
                            }
                        })
                        .setLeftBtn(params.getCancelButton(), new CusDialog.OnConfirmClickListener() {
                            @Override
                            public void onClick(CusDialog dialog, View view) {
                                dialog.dismiss();
                                if (handler == null) {
                                    return;
                                }
                                handler.complete("cancel");
                            }
                        }).showDialog(false);
            }
        });
    }

    /**
     * 警告框 JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void alert(Object arg, CompletionHandler handler) {
        if (arg == null) {
            return;
        }
        // Single-button form of confirm. The left button is hidden, so the only answer ever sent
        // is ok, with the button's label and colour taken from button and buttonColor.
        final DialogParams params = GsonUtils.fromJson(arg.toString(), DialogParams.class);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new CusDialog(mContext).setContent(params.getMessage())
                        .setCusTitle(params.getTitle())
                        .setAlign(params.getAlign())
                        .setRightBtn(params.getButton(), new CusDialog.OnConfirmClickListener() {
                            @Override
                            public void onClick(CusDialog dialog, View view) {
                                dialog.dismiss();
                                if (handler == null) {
                                    return;
                                }
                                handler.complete("ok");
                            }
                        }).setRightColor(params.getButtonColor())
                        .setLeftBtnVisible(View.GONE).showDialog(false);
            }
        });
    }

    /**
     * 选择框 JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void optionPicker(Object arg, final CompletionHandler handler) {
        if (arg == null) {
            return;
        }
        final ActionSheet actionSheet = GsonUtils.fromJson(arg.toString(), ActionSheet.class);
        if (actionSheet == null || actionSheet.getOptions() == null) {
            return;
        }
        // Labels are copied from the options in order, so the dialog index which maps straight
        // back to getOptions().get(which).
        final String[] sequences = new String[actionSheet.getOptions().size()];
        for (int i = 0; i < actionSheet.getOptions().size(); i++) {
            sequences[i] = actionSheet.getOptions().get(i).getText();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(mContext
                ).setSingleChoiceItems(sequences, actionSheet.getInit(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, int which) {
                                if (handler != null) {
                                    // The page gets the whole chosen option as JSON as soon as it
                                    // is tapped. The dialog closes 500 ms later, so the tapped
                                    // mark stays on screen until then.
                                    handler.complete(GsonUtils.toJson(actionSheet.getOptions().get(which)));
                                }
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 500);
                            }
                        }
                ).create();
                if (!TextUtils.isEmpty(actionSheet.getTitle())) {
                    alertDialog.setTitle(actionSheet.getTitle());
                }
                // Tapping outside closes the dialog without sending any answer.
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });
    }

    /**
     * actionSheet JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void actionSheet(Object arg, final CompletionHandler handler) {
        if (arg == null) {
            return;
        }
        final ActionSheet actionSheet = GsonUtils.fromJson(arg.toString(), ActionSheet.class);
        if (actionSheet == null || actionSheet.getOptions() == null) {
            return;
        }
        // The popup is built and wired on the bridge thread; only show is posted to the UI
        // handler.
        final BottomListPopupwindows popupwindows = new BottomListPopupwindows(mContext);
        popupwindows.setTitle(actionSheet.getTitle());
        final List<String> options = new ArrayList<>();
        for (ActionSheet.OptionValue value : actionSheet.getOptions()) {
            options.add(value.getText());
        }
        popupwindows.setItems(options);
        popupwindows.setItemClick(new BottomListPopupwindows.onItemClickListener() {
            @Override
            public void onClick(View view, CharSequence item) {
                if (handler != null) {
                    // The tapped label is mapped back to its option with indexOf, so repeated
                    // labels resolve to the first match. With options A, B, A, tapping the third
                    // row answers with the first A.
                    handler.complete(GsonUtils.toJson(actionSheet.getOptions().get(options.indexOf(item))));
                }
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                popupwindows.show();
            }
        });
    }

    /**
     * 显示加载动画 JS调用原生
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void loadingShow(final Object msg, final CompletionHandler handler) {
        // While viewProvider is null, nothing is shown and nothing is answered.
        if (viewProvider != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reuses the cached overlay if an earlier show has not been hidden, so
                    // repeated shows only change the message.
                    if (loadingView == null) {
                        loadingView = viewProvider.provideLoadingView();
                    }
                    if (loadingView == null) {
                        return;
                    }
                    // The title and right-hand controls stop reacting to taps while loading;
                    // loadingHide turns them back on.
                    viewProvider.provideTitleView().setClickable(false);
                    viewProvider.provideRightIcon().setClickable(false);
                    viewProvider.provideRightTextView().setClickable(false);
                    TextView tv = (TextView) loadingView.findViewById(R.id.message);
                    // A null or unparsable argument clears the message text instead of keeping the
                    // previous one.
                    if (msg == null) {
                        tv.setText("");
                    } else {
                        LoadingParams params = GsonUtils.fromJson(msg.toString(), LoadingParams.class);
                        if (params == null) {
                            tv.setText("");
                        } else {
                            tv.setText(params.getMsg());
                        }
                    }
                    loadingView.setVisibility(View.VISIBLE);
                    if (handler != null) {
                        handler.complete("show");
                    }
                }
            });
        }
    }

    /**
     * 关闭加载动画 JS调用原生
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void loadingHide(Object arg, final CompletionHandler handler) {
        // Answers hide whenever a handler is given, even if no overlay was visible.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a visible cached overlay is hidden. Setting loadingView to null makes the
                // next loadingShow fetch the view from the provider again.
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    viewProvider.provideTitleView().setClickable(true);
                    viewProvider.provideRightIcon().setClickable(true);
                    viewProvider.provideRightTextView().setClickable(true);
                    loadingView.setVisibility(View.GONE);
                    loadingView = null;
                }
                if (handler != null) {
                    handler.complete("hide");
                }
            }
        });
    }


    /**
     * 发送咨询模板
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void sendPatients(Object arg, CompletionHandler handler) {
        // A null argument and an unfinished contact load both show the same waiting toast, and the
        // page gets no answer.
        if (arg == null || IMSPUtil.getContactLoadTag(mContext)) {
            ToastUtils.show("通讯录尚未加载完成，请稍后");
            return;
        }
        // The argument is a JSON array of PatientMsgItem. An empty or unparsable list returns
        // without a toast or an answer.
        List<PatientMsgItem> msgItems = GsonUtils.fromJson(arg.toString(), new TypeToken<List<PatientMsgItem>>() {
        });
        if (msgItems == null || msgItems.size() <= 0) {
            return;
        }
        PatientMessage message = new PatientMessage();
        // Sender details come from the IM user cache for the current user id. When nothing is
        // cached, empty strings are used for both id and name.
        UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId());
        message.setSendUserId(userInfo == null ? "" : userInfo.getUserId());
        message.setSendUserName(userInfo == null ? "" : userInfo.getName());
        // The card is named after the first item, while the full list travels as JSON in extra.
        message.setName(msgItems.get(0).getName());
        message.setExtra(GsonUtils.toJson(msgItems));
        // Posted as a sticky event, so a subscriber that registers later, such as one in the
        // screen opened next, still receives it.
        EventBus.getDefault().postSticky(message);
        ShareListActivity.start(true, mContext);

        // The handler waits under SEND_PATIENT for whoever finishes the sharing flow.
        handlerMap.put(SEND_PATIENT, handler);
    }


    /**
     * 转发网易云信消息
     *
     * @param msg
     * @param handler
     */
    @JavascriptInterface
    public void onAppMessageShare(final Object msg, final CompletionHandler handler) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                NimShareParams nimShareParams = GsonUtils.fromJson(msg.toString(), NimShareParams.class);
                ShareAttachment shareAttachment = nimShareParams.getContent();
                // sessionType 1 sends to a team; any other value sends to a single account.
                SessionTypeEnum ste = 1 == nimShareParams.getSessionType() ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
                String sessionId = nimShareParams.getSessionId();
                // An empty sessionId stops here with a toast, and the page gets no answer.
                if (TextUtils.isEmpty(sessionId)) {
                    ToastUtils.show("sessionId不能为空");
                    return;
                }
                IMMessage message = MessageBuilder.createCustomMessage(sessionId, ste, "分享", shareAttachment);
                // The custom message carries the parsed attachment plus extra data added by
                // MessageDataEx. The page gets success, or failed for both error codes and
                // exceptions.
                NIMClient.getService(MsgService.class)
                        .sendMessage(MessageDataEx.addExData(message), true)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                if (handler != null)
                                    handler.complete("success");
                            }

                            @Override
                            public void onFailed(int code) {
                                if (handler != null)
                                    handler.complete("failed");
                            }

                            @Override
                            public void onException(Throwable exception) {
                                if (handler != null)
                                    handler.complete("failed");
                            }
                        });
            }
        });
    }


    /**
     * 扫码
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void scan(Object arg, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The handler is stored only after the camera permission is granted. On denial the
                // page sees a toast but gets no answer, and any earlier SCANNER handler stays in
                // place.
                TxPermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mContext, new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        handlerMap.put(SCANNER, handler);
                        ScannerActivity.startForResult(mContext, SCANNER);
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(mContext, "调用系统相机被禁止", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * 打电话
     *
     * @param arg
     * @param handler
     */
    @JavascriptInterface
    public void makePhoneCall(Object arg, CompletionHandler handler) {
        if (arg == null) {
            return;
        }
        // The number comes from the phone field.
        final MakePhoneCallParams params = GsonUtils.fromJson(arg.toString(), MakePhoneCallParams.class);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TxPermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mContext, new String[]{Manifest.permission.CALL_PHONE},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                // ACTION_DIAL opens the dialer with the number filled in, for
                                // example phone 123 becomes tel:123; the user still has to start
                                // the call. Nothing is answered.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + params.phone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onDenied(String permission) {
                                Toast.makeText(mContext, "调用系统电话被禁止", Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });
    }


    /**
     * @param jsonObject
     * @param handler
     * @return void   返回类型
     * @Description 获取当前位置
     */
    @JavascriptInterface
    public void getCurrentLocation(Object jsonObject, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                // Asks for both coarse and fine location. On denial a toast is shown and nothing
                // is answered.
                TxPermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(mContext, permissions, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        //初始化定位
                        AMapLocationClient mLocationClient = new AMapLocationClient(mContext);
                        //初始化定位参数
                        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
                        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        //设置是否返回地址信息（默认返回地址信息）
                        mLocationOption.setNeedAddress(true);
                        //设置定位参数
                        mLocationClient.setLocationOption(mLocationOption);
                        // 设置定位监听
                        AMapLocationClient.setApiKey("YOUR_AMAP_API_KEY");
                        // Each call builds its own client in high-accuracy mode with address
                        // lookup. The listener turns the SDK's string form of the fix into
                        // AMapLocationInfoBean, answers with it as JSON and then destroys the
                        // client, so one call yields one answer.
                        mLocationClient.setLocationListener(new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation aMapLocation) {
                                String location = aMapLocation.toStr();
                                RLog.d("ZdLocationManager", "MyLocationThread location: " + location);
                                AMapLocationInfoBean aMapLocationInfoBean = GsonUtils.fromJson(location, AMapLocationInfoBean.class);
                                String locationInfo = GsonUtils.toJson(aMapLocationInfoBean);
                                handler.complete(locationInfo);
                                mLocationClient.onDestroy();
                            }
                        });
                        // 启动定位
                        mLocationClient.stopLocation();
                        // Started from the UI thread right after the stop call. Results arrive
                        // only through the listener above.
                        mLocationClient.startLocation();
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(mContext, "调用位置被禁止", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * @Description 在地图上显示当前位置
     */
    @JavascriptInterface
    public void showCurrentLocationWithMap(Object jsonObject, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Opens the map screen in its show mode. The argument is ignored and no answer is
                // sent.
                ZdAMapLocationActivity.start(mContext, "show");
            }
        });
    }


    /**
     * @Description 获取网络类型
     */
    @JavascriptInterface
    public void getNetworkType(Object jsonObject, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Answers with the state string from NetChangeWatcher. The numeric netType is not
                // passed on.
                NetChangeWatcher.getInstance(mContext).getCurrentNetworkState(new NetChangeWatcher.OnCurrentNetState() {
                    @Override
                    public void currentNetState(int netType, String state) {
                        handler.complete(state);
                    }
                });
            }
        });
    }

    /**
     * @Description 监听/添加网络变化监听器
     */
    @JavascriptInterface
    public void addNetworkChangeListener(Object jsonObject, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Registers NetChangeWatcher's change listener. The argument is ignored and this
                // handler is never completed.
                NetChangeWatcher.getInstance(mContext).addNetChangeWatcher();
            }
        });
    }

    /**
     * @Description 取消监听/取消网络变化监听器
     */
    @JavascriptInterface
    public void removeNetworkChangeListener(Object jsonObject, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Undoes addNetworkChangeListener. No answer is sent.
                NetChangeWatcher.getInstance(mContext).removeNetChangeWatcher();
            }

        });
    }

    /**
     * @Description 缓存一个本地数据
     */
    @JavascriptInterface
    public void setLocalData(final Object msg, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                localDataDao localDataDao = DbUtils.getInstance().getDaoSession().getLocalDataDao();
                // The argument is a JSON object. Each key becomes one row, and insertOrReplace
                // overwrites any earlier value stored under that key.
                Map<String, Object> stringObjectMap = GsonUtils.fromJson(msg.toString(), Map.class);
                for (Map.Entry<String, Object> entry : stringObjectMap.entrySet()) {
                    String key = entry.getKey();
                    Object raw = entry.getValue();
                    // Strings are stored as they are and null stays null; any other value is
                    // serialised to JSON again. For example, a:"x" stores x, and b holding an
                    // object with c:"d" stores that object's JSON text under b.
                    String value = raw == null || raw instanceof String ? (String) raw : GsonUtils.toJson(raw);
                    TxLog.e(key + "--->" + value);
                    localDataDao.insertOrReplace(new localData(key, value));
                }
                // Answered only after every row has been written.
                handler.complete("success");
            }
        });
    }

    /**
     * @Description 获取数据
     */
    @JavascriptInterface
    public void getLocalData(final Object msg, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty key loads every row; any other key loads only that row.
                String key = msg == null ? "" : msg.toString();
                localDataDao localDataDao = DbUtils.getInstance().getDaoSession().getLocalDataDao();
                Map<String, String> map = new HashMap<>();
                if (TextUtils.isEmpty(key)) {
                    List<localData> localDataList = localDataDao.loadAll();
                    for (localData localData : localDataList) {
                        map.put(localData.getKey(), localData.getValue());
                    }
                } else {
                    localData localData = localDataDao.load(key);
                    if (localData != null) {
                        map.put(localData.getKey(), localData.getValue());
                    }
                }

                try {
                    // An empty result answers an empty string rather than {}, so a missing key
                    // looks the same as an empty store.
                    if (map.size() == 0) {
                        handler.complete("");
                    } else {
                        handler.complete(GsonUtils.toJson(map));
                    }
                } catch (Exception e) {
                    handler.complete("error");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @Description 删除一个数据
     */
    @JavascriptInterface
    public void clearLocalData(final Object msg, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                localDataDao localDataDao = DbUtils.getInstance().getDaoSession().getLocalDataDao();
                // A null or empty key deletes every row; otherwise only the given key is deleted.
                // Any exception answers error instead of success.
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
        });
    }

    /**
     * @Description 本地弹窗一段话
     */
    @JavascriptInterface
    public void showToast(final Object msg, final CompletionHandler handler) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                localDataDao localDataDao = DbUtils.getInstance().getDaoSession().getLocalDataDao();
                // The argument's string form is shown as a long toast, and null shows an empty
                // one. No answer is sent.
                String text = msg == null ? "" : msg.toString();
                ToastUtils.showLong(text);
            }
        });
    }

    /**
     * 震动
     */
    @JavascriptInterface
    public void vibrate(final Object msg, final CompletionHandler handler) {
        if (msg == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // milliseconds comes from the JSON and sets how long the device vibrates. No
                // answer is sent.
                VibratorParam vibratorParam = GsonUtils.fromJson(msg.toString(), VibratorParam.class);
                ((Vibrator) (mContext.getSystemService(mContext.VIBRATOR_SERVICE))).vibrate(vibratorParam.getMilliseconds());
            }
        });

    }


    @JavascriptInterface
    public void setRightMenu(final Object msg, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty argument does nothing.
                if (msg != null && !TextUtils.isEmpty(msg.toString())) {
                    RightMenuBean rightMenuBean = GsonUtils.fromJson(msg.toString(), RightMenuBean.class);
                    List<RightMenuBean.MenusBean> menus = rightMenuBean.getMenus();
                    IMConversationPopWindow imConversationPopWindow = new IMConversationPopWindow(mContext, menus);
                    imConversationPopWindow.setOnMenuClickListener(new IMConversationPopWindow.OnMenuClickListener() {
                        @Override
                        public void OnMenuClick(int pos) {
                            if (handler != null) {
                                // The page receives the tapped position as a number, not a string.
                                handler.complete(pos);
                            }
                            // 500 ms after each tap, the same popup is shown again under the right
                            // menu view.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imConversationPopWindow.showPopupWindow(viewProvider.provideRightMenu());
                                }
                            }, 500);

                        }
                    });
                    imConversationPopWindow.showPopupWindow(viewProvider.provideRightMenu());
                }
            }
        });
    }


    @JavascriptInterface
    public void openShare(Object msg, final CompletionHandler handler) {
        // A non-empty text makes a plain-text share. Otherwise webUrl is shared as a link card,
        // with title, thumbnail and description added only when they are present.
        ShareParams params = GsonUtils.fromJson(msg.toString(), ShareParams.class);
        final String shareMsg = params.getText();
        String webUrl = params.getWebUrl();
        String title = params.getTitle();
        String thumbUrl = params.getThumbUrl();
        String description = params.getDescription();
        ShareAction shareAction = new ShareAction(mContext);
        if (!TextUtils.isEmpty(shareMsg)) {
            shareAction.withText(shareMsg);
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
        // Each stage of the share is reported with its own word: start, success, error or cancel.
        // Each stage is also logged with the platform name.
        UMShareListener shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                TxLog.e("UShare: onStart:"+platform.toString());
                if (handler != null) {
                    handler.complete("start");
                }
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                TxLog.e("UShare: onResult:"+platform.toString());
                if (handler != null) {
                    handler.complete("success");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable throwable) {
                TxLog.e("UShare: onError:"+platform.toString()+"===throwable:"+throwable.getMessage());
                if (handler != null) {
                    handler.complete("error");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                TxLog.e("UShare: onCancel:"+platform.toString());
                if (handler != null) {
                    handler.complete("cancel");
                }
            }
        };

        String shareMedia = params.getShareMedia();
        // shareMedia picks the target: WXSceneSession maps to WEIXIN, WXSceneTimeline to
        // WEIXIN_CIRCLE and WXSceneFavorite to WEIXIN_FAVORITE. Any other value, null included,
        // opens a share board that lists only the first two.
        if (TextUtils.equals("WXSceneSession", shareMedia)) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
        } else if (TextUtils.equals("WXSceneTimeline", shareMedia)) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).share();
        } else if (TextUtils.equals("WXSceneFavorite", shareMedia)) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE).setCallback(shareListener).share();
        } else {
            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).open();
        }
    }


    @JavascriptInterface
    public void getAppInfo(Object msg, final CompletionHandler handler) {
        // A null argument returns without an answer, so pages must pass some value to get the
        // info.
        if (msg == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                VersionInfoParam versionInfoParam = new VersionInfoParam();
                versionInfoParam.setApp_name(AppUtils.getAppName(mContext));
                // The version code is sent as a string, and system reads as Android followed by
                // the SDK version name.
                versionInfoParam.setVersion_code(String.valueOf(AppUtils.getVersionCode(mContext)));
                versionInfoParam.setVersion_name(AppUtils.getVersionName(mContext));
                versionInfoParam.setDevice_id(DeviceUtils.getAndroidID(mContext));
                versionInfoParam.setDevice_name(DeviceUtils.getManufacturer());
                versionInfoParam.setDevice_version(DeviceUtils.getModel());
                versionInfoParam.setSystem("Android " + DeviceUtils.getSDKVersionName());

                if (handler != null) {
                    String json = GsonUtils.toJson(versionInfoParam);
                    handler.complete(json);
                    TxLog.e(json);
                }
            }
        });

    }

    /**
     * Description : 打开原生界面
     */
    @JavascriptInterface
    public void openNativeInterface(final Object msg, CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TxLog.e("JsApi-openNativeInterface: "+msg.toString());
                // A routes_url starting with http opens in the browser. Anything else, null
                // included, goes to TxRouter.openForH5. No answer is sent.
                RouterParam routerParam = GsonUtils.fromJson(msg.toString(), RouterParam.class);
                String routes_url = routerParam.getRoutes_url();

                if (routes_url != null && routes_url.startsWith("http")) {
                    TxRouter.openBrowser(mContext, routes_url);
                } else {
                    TxRouter.openForH5(routes_url);
                }
            }
        });

    }

    /**
     * Description : ca签章
     */
    @JavascriptInterface
    public void startCASign(final Object msg, final CompletionHandler handler) {
        if (msg == null) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext != null) {
                    // Only the uniqueIds list from the parsed parameters is passed on. Success
                    // answers with result and failure with error; the msg values are only logged.
                    List<String> uniqueIds = GsonUtils.fromJson(msg.toString(), CAStartSignParams.class).getUniqueIds();
                    CATools.getInstance().CAStartSign(mContext, uniqueIds, new CATools.OnSignCallBack() {
                        @Override
                        public void onSuccess(String result, String msg, String extra) {
                            TxLog.e(msg);
                            handler.complete(result);
                        }

                        @Override
                        public void onError(String error, String msg) {
                            TxLog.e(msg);
                            handler.complete(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * @param msg
     * @return void   返回类型
     * @Description 获取印章
     */
    @JavascriptInterface
    public void getCASignImage(Object msg, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Answers with the stamp picture string from the SDK when a certificate exists,
                // and with an empty string when none does.
                if (BJCASDK.getInstance().existsCert(mContext)) {
                    String result = BJCASDK.getInstance().getStampPic(mContext);
                    handler.complete(result);
                } else {
                    handler.complete("");
                }
            }
        });
    }

    /**
     * @param msg
     * @return void   返回类型
     * @Description 判断是否有证书
     */
    @JavascriptInterface
    public void existsCert(Object msg, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isCertDown =  BJCASDK.getInstance().existsCert(mContext);
                // Answered as the text 1 or 0 rather than a boolean.
                handler.complete(isCertDown ? "1" : "0");
            }
        });
    }

    /**
     * @param msg
     * @return void   返回类型
     * @Description 预申请且下载证书
     */
    @JavascriptInterface
    public void certDown(Object msg, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The result or error string goes straight back to the page; msg and extra are
                // dropped.
                CATools.getInstance().certDown(mContext, new CATools.OnSignCallBack() {
                    @Override
                    public void onSuccess(String result, String msg, String extra) {
                        handler.complete(result);
                    }

                    @Override
                    public void onError(String error, String msg) {
                        handler.complete(error);
                    }
                });
            }
        });
    }

    /**
     * @param msg
     * @return void   返回类型
     * @Description 清除证书
     */
    @JavascriptInterface
    public void clearCert(Object msg, final CompletionHandler handler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clears the certificate without sending any answer.
                BJCASDK.getInstance().clearCert(mContext);
            }
        });
    }

    /**
     * Returns this so setup calls can be chained. It has to be called before the page uses the
     * title, menu, toast or loading methods.
     */
    public HybridClient setViewProvider(ViewProvider viewProvider) {
        this.viewProvider = viewProvider;
        return this;
    }


    public Object getGoBackValue() {
        return goBackValue;
    }

    public HybridClient setGoBackValue(Object goBackValue) {
        this.goBackValue = goBackValue;
        return this;
    }


    /**
     * Returns the handler waiting under a request code, or null if there is none. The entry stays
     * until removeCompletionHandler is called, so the host removes it after answering to avoid
     * using it twice.
     */
    public CompletionHandler getCompletionHandler(int requestCode) {
        return handlerMap.get(requestCode);
    }

    public void removeCompletionHandler(int requestCode) {
        handlerMap.remove(requestCode);
    }

    /**
     * Path set by the last takePhoto call. setPhotoPath lets the host replace or clear it.
     */
    public String getPhotoPath() {
        return photoPath;
    }

    public HybridClient setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        return this;
    }
}
