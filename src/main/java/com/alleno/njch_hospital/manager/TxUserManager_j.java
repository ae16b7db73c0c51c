/*
 * Static helpers for account flows: password and SMS-code login, device reporting, verification
 * codes, password change and reset, registration, profile completion, avatar upload, logout and
 * local sign-out cleanup. Most request methods build a JSON body, hash any password with MD5, and
 * enqueue a call whose outcome goes to the caller's callback. Several return the TxCall so the
 * caller can cancel it. Methods that null-check userService share one lazily created
 * TxUserService, while the others create a service on each call. Sign-out shows a loading dialog
 * on the caller's thread, runs cleanup on a pool thread, and dismisses the dialog back on the UI
 * thread.
 */
package com.alleno.njch_hospital.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.alleno.njch_hospital.android_service.CusServiceTimer;
import com.alleno.njch_hospital.module.login.LoginActivity;
import com.alleno.njch_hospital.module.login.model.CompleteInfoParams;
import com.alleno.njch_hospital.module.mdt.HybridUtil;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.module.personal.service.UserService;
import com.alleno.njch_hospital.module.setting.activity.StatementInfoActivity;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.PhraseUtils;
import com.alleno.njch_hospital.utils.PhraseZdyUtils;
import com.alleno.njch_hospital.utils.ToastUtils_j;
import com.alleno.njch_hospital.widget.LoadingDialog;
import com.alleno.txutils.Event.CompleteInfoSuccessBean;
import com.alleno.txutils.TxFileManager;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.TxUtils;
import com.alleno.txutils.config.TxRouter;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.callback.SingleFileResponseCallback;
import com.alleno.txutils.network.callback.UpdateCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.ResetPwdResult;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.txutils.network.service.TxUserService;
import com.alleno.txutils.util.DeviceUtils;
import com.alleno.txutils.util.FileUtils;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.MD5EncryptUtils;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.util.ThreadPoolUtils;
import com.alleno.txutils.util.ToastUtils;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import wendu.dsbridge.DWebView;

public class TxUserManager_j {

    /**
     * Created on first use by the methods that null-check it. Being public and static, one
     * instance is shared across every such call.
     */
    public static TxUserService userService;
    /**
     * Shared-preferences key under which the username of the last signed-in user is stored.
     */
    private static final String LAST_USER = "5bef0efb6c633868";
    /**
     * Shown by exitUserInfo() and dismissed on the UI thread at the end of clearCache(). It is
     * static so the background cleanup can reach it.
     */
    static LoadingDialog loadingDialog;

    /**
     * Password login. The password is MD5-hashed before sending. A JSONException while building
     * the body is only logged, so the request still goes out with whatever fields were set.
     */
    public static void session(String grantType, String userName, String password, MyResponseCallback loginCallback) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("grant_type", grantType);
            jsonObject.put("password", MD5EncryptUtils.encryptMD5(password));
            jsonObject.put("username", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        userService.session(requestBody).enqueue(loginCallback);
    }

    /**
     * Same body as session(), plus device id and role. Returns the enqueued call so the caller can
     * cancel it.
     */
    public static TxCall sessionWithDevice(String role, String grantType, String userName, String password, String deviceId, MyResponseCallback loginCallback) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("grant_type", grantType);
            jsonObject.put("password", MD5EncryptUtils.encryptMD5(password));
            jsonObject.put("username", userName);
            jsonObject.put("device_id", deviceId);
            jsonObject.put("role", role);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        TxCall txCall = userService.sessionWithDevice(requestBody);
        txCall.enqueue(loginCallback);
        return txCall;
    }

    /**
     * 验证码登录接口
     *
     * @param context       Context
     * @param role          用户角色
     * @param phone         手机号
     * @param code          验证码
     * @param loginCallback 登录回调
     */
    public static void sessionBySms(Context context, String role, String phone, String code, final MyResponseCallback loginCallback) {
        // Wraps ValidateCodeLogin(). Codes 0, 30020, 30400 and 30401 all count as a login, so the
        // access and refresh tokens are stored before the caller's onSuccess. Any other code
        // becomes onError with a TxException built from the response.
        ValidateCodeLogin(context, role, phone, code, new MyResponseCallback<HttpResultNew<SessionResult>>() {
            @Override
            public void onSuccess(HttpResultNew<SessionResult> hrn) {
                if (hrn.getCode() == 0 || hrn.getCode() == 30020 || hrn.getCode() == 30400 || hrn.getCode() == 30401) {
                    // Tokens are saved against the application context from TxUtils, not the
                    // context passed in.
                    TxUserManager.getInstance().setAccessToken(TxUtils.getInstance().getContext(), hrn.getData().getAccess_token());
                    TxUserManager.getInstance().setRefreshToken(TxUtils.getInstance().getContext(), hrn.getData().getRefresh_token());
                    loginCallback.onSuccess(hrn);
                } else {
                    loginCallback.onError(new TxException(hrn));
                }
            }

            @Override
            public void onError(TxException e) {
                loginCallback.onError(e);
            }
        });
    }

    /**
     * 验证码登录接口
     *
     * @param phone    手机号
     * @param code     验证码
     * @param callback 回调
     */
    public static void ValidateCodeLogin(Context context, String role, String phone, String code, MyResponseCallback<HttpResultNew<SessionResult>> callback) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries this device's identity and the role. Phone and code are passed to
            // the service as separate arguments.
            jsonObject.put("device_id", DeviceUtils.getAndroidID(context));
            jsonObject.put("device_name", DeviceUtils.getManufacturer());
            jsonObject.put("device_version", DeviceUtils.getModel());
            jsonObject.put("role", role);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        userService.ValidateCodeLoginWithDevice(phone, code, requestBody).enqueue(callback);
    }

    /**
     * 更新设备信息接口
     *
     * @param callback 回调
     */
    public static TxCall updateDevice(Context context, MyResponseCallback<HttpResultNew> callback) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Reports this device's Android ID, manufacturer and model, and returns the call for
            // cancelling.
            jsonObject.put("device_id", DeviceUtils.getAndroidID(context));
            jsonObject.put("device_name", DeviceUtils.getManufacturer());
            jsonObject.put("device_version", DeviceUtils.getModel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        TxCall<HttpResultNew> txCall = userService.updateDevice(requestBody);
        txCall.enqueue(callback);
        return txCall;
    }

    /**
     * 绑定设备信息接口
     *
     * @param callback 回调
     */
    public static TxCall bindDevice(String deviceId, String deviceName, String deviceVersion, MyResponseCallback<HttpResultNew> callback) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike updateDevice(), the three device fields come from the caller. They are sent
            // through the same updateDevice service call.
            jsonObject.put("device_id", deviceId);
            jsonObject.put("device_name", deviceName);
            jsonObject.put("device_version", deviceVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        TxCall<HttpResultNew> txCall = userService.updateDevice(requestBody);
        txCall.enqueue(callback);
        return txCall;
    }

    /**
     * 验证手机验证码接口
     */
    public static void validateSmsCode(Context context, String phone, String code, MyResponseCallback<HttpResultNew> callback) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }
        // No JSON body here; phone and code are passed as plain arguments on the shared service.
        userService.validateCode(phone, code).enqueue(callback);
    }


    /**
     * 发送验证码
     */
    public static void sendCode(String phone, MyResponseCallback<HttpResultNew> callback) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }
        // Asks the server to send a code to the phone. Whether the code is correct is checked
        // later by validateSmsCode() or by the login and registration calls.
        userService.sendCode(phone).enqueue(callback);
    }


    /**
     * 修改密码接口
     */
    public static void resetPwd(String old_password, String new_password, MyResponseCallback<HttpResultNew<ResetPwdResult>> callback) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }
        JSONObject params = new JSONObject();
        try {
            // Both passwords are MD5-hashed and the role is fixed to doctor. The request goes
            // through the shared TxUserService.
            params.put("old_password", MD5EncryptUtils.encryptMD5(old_password));
            params.put("password", MD5EncryptUtils.encryptMD5(new_password));
            params.put("role", "doctor");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
        userService.resetPwd(body).enqueue(callback);
    }

    /**
     * 修改密码接口
     *
     * @param old_password 旧密码，MD5加密
     * @param new_password 新密码，MD5加密
     */
    public static TxCall resetPwdV2(String old_password, String new_password, MyResponseCallback<HttpResultNew<User>> callback) {
        // Hashes both arguments with MD5 here and sends no role. A new UserService is created on
        // each call, and the call is returned for cancelling.
        JSONObject params = new JSONObject();
        try {
            params.put("old_password", MD5EncryptUtils.encryptMD5(old_password));
            params.put("password", MD5EncryptUtils.encryptMD5(new_password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
        TxCall<HttpResultNew<User>> txCall = TxServiceManager.createService(UserService.class).resetPwdV2(body);
        txCall.enqueue(callback);
        return txCall;
    }


    /**
     * 忘记密码接口
     */
    public static void resetPwd(String phone, String code, String new_password, MyResponseCallback<HttpResultNew> httpCallback) {
        // Forgot-password overload of resetPwd, told apart by its four parameters: phone, SMS code
        // and the new password hashed with MD5. The request is built inside the try, so a
        // JSONException shows a toast and sends nothing.
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("code", code);
            params.put("new_password", MD5EncryptUtils.encryptMD5(new_password));
            params.put("role", "doctor");

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
            TxServiceManager.createService(UserService.class).resetPwd(body).enqueue(httpCallback);
        } catch (JSONException e) {
            ToastUtils.show("有数据为空，请核对后再试");
            e.printStackTrace();
        }
    }


    /**
     * 使用手机号注册接口(不用填密码)
     */
    public static void registerWithPhone(String phone, String code, MyResponseCallback<HttpResultNew<SessionResult>> httpCallback) {
        // Phone and code go as call arguments, and the session result is handed to the caller's
        // callback. No token is stored by this method.
        TxServiceManager.createService(UserService.class).registerWithPhone(phone, code).enqueue(httpCallback);
    }


    /**
     * 使用手机号、员工号、验证码、密码注册
     */
    public static void registerWithPhoneAndAccount(Context context, String employee_id, String phone, String code, String password, MyResponseCallback<HttpResultNew<SessionResult>> httpCallback) {
        // The body holds device info, employee id, phone, code, the MD5 of the password and role
        // doctor. As with the forgot-password call, a JSON error shows a toast and nothing is
        // sent.
        JSONObject params = new JSONObject();
        try {
            params.put("device_id", DeviceUtils.getAndroidID(context));
            params.put("device_name", DeviceUtils.getManufacturer());
            params.put("device_version", DeviceUtils.getModel());
            params.put("employee_id", employee_id);
            params.put("phone", phone);
            params.put("code", code);
            params.put("password", MD5EncryptUtils.encryptMD5(password));
            params.put("role", "doctor");

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
            TxServiceManager.createService(UserService.class).registerWithPhoneAccount(body).enqueue(httpCallback);
        } catch (JSONException e) {
            ToastUtils.show("有数据为空，请核对后再试");
            e.printStackTrace();
        }
    }


    /**
     * Result hooks for completeUserInfo(). Success receives the raw response, and failure receives
     * a TxException.
     */
    public interface CompleteInfoListener {
        void OnCommitSuccess(HttpResultNew model);

        void OnCommitError(TxException error);
    }

    /**
     * Sends the whole model as Gson JSON. Avatar, id card, address, name and intro are read first,
     * so that after success they can be posted on RxBus as a CompleteInfoSuccessBean. The call is
     * returned so the caller can cancel it.
     */
    public static TxCall completeUserInfo(Context context, CompleteInfoParams model, final CompleteInfoListener completeinfoListener) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }

        final String avatar = model.getAvatar();
        final String id_card = model.getId_card();
        final String address = model.getAddress();
        final String name = model.getName();
        final String intro = model.getIntro();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(model));

        MyResponseCallback<HttpResultNew<SessionResult.UserBean>> callback = new MyResponseCallback<HttpResultNew<SessionResult.UserBean>>(context) {
            @Override
            public void onSuccess(HttpResultNew<SessionResult.UserBean> hrn) {
                int code = hrn.getCode();
                SessionResult.UserBean data = hrn.getData();
                // Any returned user data is saved as the current user first, even when the code
                // reports failure.
                if (data != null) {
                    TxUserManager.getInstance().saveCurrentUser(GsonUtils.toJson(data));
                }
                // Codes 0 and 30777 both count as success. The listener is told before the user is
                // saved again and the event is posted. When there is no data, the method returns
                // early and no event is posted.
                if (code == 0 || 30777 == code) {
                    //修改成功
                    completeinfoListener.OnCommitSuccess(hrn);
                    SessionResult.UserBean userBean = hrn.getData();
                    if (userBean == null) {
                        return;
                    }
                    TxUserManager.getInstance().saveCurrentUser(GsonUtils.toJson(userBean));

                    CompleteInfoSuccessBean completeInfoSuccessBean = new CompleteInfoSuccessBean();
                    completeInfoSuccessBean.avatar = avatar;
                    completeInfoSuccessBean.IdCard = id_card;
                    completeInfoSuccessBean.location = address;
                    completeInfoSuccessBean.name = name;
                    completeInfoSuccessBean.intro = intro;
                    RxBus.getInstance().post(completeInfoSuccessBean);
                } else {
                    // Server-side failures and network errors show the same toast and both reach
                    // OnCommitError. On this path the exception carries only the server message.
                    ToastUtils.show("修改失败，请稍后再试");
                    completeinfoListener.OnCommitError(new TxException(hrn.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                ToastUtils.show("修改失败，请稍后再试");
                completeinfoListener.OnCommitError(e);
            }
        };

        TxCall<HttpResultNew<SessionResult.UserBean>> txCall = userService.completeUserInfo(requestBody);
        txCall.enqueue(callback);
        return txCall;
    }


    /**
     * Upload progress is ignored. On success the server's string result is forwarded. On failure a
     * toast is shown through the xUtils application context before the error is forwarded.
     */
    public static void uploadByOk(Uri uri, final UpdateCallback<String> callback) {
        TxFileManager.upload(uri, new SingleFileResponseCallback<String>() {
            @Override
            public void onProgress(int progress, long total) {
            }

            @Override
            public void onSuccess(String data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(TxException e) {
                Toast.makeText(x.app(), "修改头像失败，请稍后再试", Toast.LENGTH_SHORT).show();
                callback.onError(e);
            }
        });
    }

    public static void logout(MyResponseCallback<HttpResultNew> httpCallback) {
        // Tells the server only. Local data is cleared separately by exitUserInfo().
        TxServiceManager.createService(TxUserService.class).logout().enqueue(httpCallback);
    }

    /**
     * 上一个登录的用户
     *
     * @param context
     * @return 是否和上一次登录的用户一致
     */
    public static boolean isLastUser(Context context) {
        // Returns false when no user is stored. When the saved username differs, or nothing was
        // saved (the default is an empty string), the key is overwritten with the current
        // username, so the next call for the same user returns true. For example, stored "a" and
        // current "b" saves "b" and returns false.
        User currentUser = TxUserManager.getCurrentUser(User.class);
        if (currentUser == null) {
            return false;
        }
        Object user = SPUtils.get(context, LAST_USER, "");
        if (user != null && user.equals(currentUser.getUsername())) {
            return true;
        } else {
            setLastUser(context);
            return false;
        }
    }

    /**
     * 设置最后一个登录的user
     *
     * @param context
     */
    public static void setLastUser(Context context) {
        User currentUser = TxUserManager.getCurrentUser(User.class);
        // Stores an empty string when no user is logged in.
        SPUtils.put(context, LAST_USER, currentUser == null ? "" : currentUser.getUsername());
    }

    /**
     * 用户退出登录
     */
    public static void exitUserInfo(final Context context) {
        try {
            // The loading dialog is skipped on the login and statement screens and when context is
            // null. Any failure while creating it is only logged, so cleanup still runs.
            if (context != null && !(context instanceof LoginActivity) && !(context instanceof StatementInfoActivity)) {
                loadingDialog = new LoadingDialog.Builder(context).create();
                loadingDialog.setMessage("");
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                clearLoginData(context);
            }
        };
        // Cleanup runs on a pool thread, so this method returns before user data, caches and
        // tables are cleared.
        ThreadPoolUtils.getInstance().execute(runnable);
    }

    /**
     * Runs off the UI thread, in this order: user info, IM logout, message and phrase caches,
     * badge count, cached IM users, web data, database tables, navigation to login, then the
     * timer.
     */
    private static void clearLoginData(final Context context) {
        //清除用户信息
        TxUserManager.getInstance().clearUserInfo(context);
        //退出云信
        NIMClient.getService(AuthService.class).logout();
        //清除消息界面缓存数据
        MessageDataEx.clearTabInfoBeanList(context);
        // Phrase caches of both kinds are cleared so the next user doesn't see the previous user's
        // saved phrases.
        PhraseUtils.clearPhraseInfoBeanList(context);
        PhraseZdyUtils.clearPhraseInfoBeanList(context);
        //清除角标数量
        MessageDataEx.setHWBadgeNum(context, 0);
        //清除IMUser数据
        DbUtils.getInstance().getDaoSession().getIMUserDao().detachAll();
        //清除缓存
        clearCache(context);
        //退出登录时清除数据库
        try {
            // The contact department, contact doctor and group tables are emptied. Any failure is
            // logged and cleanup goes on to navigation and the timer.
            DbUtils.getInstance().getDaoSession().getContactDeptDao().deleteAll();
            DbUtils.getInstance().getDaoSession().getContactDoctorDao().deleteAll();
            DbUtils.getInstance().getDaoSession().getGroupDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //退出到登录界面
        if (context != null && !(context instanceof LoginActivity) && !(context instanceof StatementInfoActivity)) {
            // Navigates to login unless already on the login or statement screen. A null context
            // skips this step too.
            TxRouter.open("/login/activity");
        }
        //清除定时器
        stopService(context);
    }

    /**
     * Clears WebView cookies and deletes the Local Storage folder under the parent of the files
     * dir and under the /data/data path. The DWebView cache, the hybrid session and the dialog
     * dismissal run on the UI thread, and only when context is an Activity. With any other
     * context, those steps are skipped.
     */
    public static void clearCache(final Context context) {
        System.gc();
        // CookieSyncManager.getInstance() throws unless createInstance() has run first, so this
        // call must stay before the sync below.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        FileUtils.deleteFile(new File(context.getFilesDir().getParent() + "/app_webview/Local Storage"));
        FileUtils.deleteFile(new File("/data/data/" + context.getPackageName() + "/app_webview/Local Storage"));
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new DWebView is built only to call clearCache(true). The WebView cache is
                    // per application, so this clears it for every WebView in the app.
                    DWebView dWebView = new DWebView(context);
                    dWebView.clearCache(true);
                    HybridUtil.clearSession(context);
                    // The dialog may be null or already hidden when exitUserInfo() skipped showing
                    // it, so it is checked first.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    public static void stopService(Context context) {
        // Stops the shared CusServiceTimer. It is the last step of sign-out cleanup.
        CusServiceTimer.getInstance().stopTimer();
    }

}
