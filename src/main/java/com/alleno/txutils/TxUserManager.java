/*
 * Stores and retrieves the logged-in user and several tokens through SPUtils, with an in-memory
 * copy in a lazily created singleton. The user is kept as JSON under "key_user" and cached in a
 * static field shared by the static and instance methods. Token getters fill their fields from
 * storage, and setters update both field and storage. Network helpers hand Retrofit-style calls
 * from TxServiceManager to a ResponseCallback with enqueue. clearUserInfo resets every stored
 * value at logout.
 */
package com.alleno.txutils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alleno.txutils.network.callback.ResponseCallback;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SysUserResult;
import com.alleno.txutils.network.model.TxUser;
import com.alleno.txutils.network.service.TxUserService;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.util.avatar.ChangeUserHead;

import java.util.List;

/**
 * 用户管理类
 */

public class TxUserManager {

    public static final String TAG = TxUserManager.class.getSimpleName();

    /**
     * Storage keys for values kept in SPUtils; other keys such as "key_user", "access_token" and
     * "is_login" are written inline below.
     */
    private static final String SP_KEY_TOKEN = "key_token";
    private static final String SP_KEY_RONG_TOKEN = "key_rong_token";
    private static final String SP_KEY_NIM_TOKEN = "key_nim_token";
    private static final String SP_KEY_NIM_ACCOUNT = "key_nim_account";

    /**
     * In-memory copies of stored tokens, filled on demand from SPUtils so later reads can skip
     * storage.
     */
    private String token;
    private String access_token;
    private String refresh_token;
    private String rong_token;
    private String nim_token;
    /**
     * Static, so it is shared across all callers; null means the next getCurrentUser() will parse
     * "key_user" again.
     */
    private static TxUser currentUser;
    //protect singleton
    protected TxUserManager() {
    }

    private static volatile TxUserManager mInstance;

    private static TxUserService userService;

    /**
     * Double-checked locking; the volatile field makes a fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static TxUserManager getInstance() {
        if (mInstance == null) {
            synchronized (TxUserManager.class) {
                if (mInstance == null) {
                    mInstance = new TxUserManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Parses the stored JSON only while the cache is null, so later calls return the same object
     * until setCurrentUser or saveCurrentUser changes it.
     */
    public static TxUser getCurrentUser() {
        if (currentUser == null) {
            currentUser = GsonUtils.fromJson((String) SPUtils.get(TxUtils.getInstance().getContext(), "key_user", ""), TxUser.class);
        }
        return currentUser;
    }

    /**
     * Always re-reads storage, unlike the no-argument version, and replaces the shared cache with
     * an instance of the given subtype; the cast back to T is unchecked.
     */
    public static <T extends TxUser> T getCurrentUser(Class<T> cls) {
        currentUser = GsonUtils.fromJson((String) SPUtils.get(TxUtils.getInstance().getContext(), "key_user", ""), cls);
        return (T) currentUser;
    }

    /**
     * Keeps cache and storage in step; a null user is stored as an empty string rather than
     * removing the key.
     */
    public void setCurrentUser(TxUser user) {
        currentUser = user;
        if (user != null) {
            SPUtils.put(TxUtils.getInstance().getContext(), "key_user", GsonUtils.toJson(user));
        } else {
            SPUtils.put(TxUtils.getInstance().getContext(), "key_user", "");
        }

    }

    /**
     * Nulling the cache makes the next getCurrentUser() parse this JSON, which is stored as given
     * without being parsed here.
     */
    public void saveCurrentUser(String userjson) {
        currentUser = null;

        SPUtils.put(TxUtils.getInstance().getContext(), "key_user", userjson);
    }

    /**
     * Runs asynchronously through enqueue, so the result arrives only in the callback.
     */
    public static void RequestRongToken(String token, ResponseCallback callback) {
        TxServiceManager.createService(TxUserService.class).getIMToken(token).enqueue(callback);
    }

    public static void GetSysUser(ResponseCallback<HttpResultNew<List<SysUserResult>>> callback) {
        TxServiceManager.createService(TxUserService.class).getSysUser().enqueue(callback);
    }

    /**
     * 判断是否登录
     *
     * @return 已登录返回true
     */

    public static boolean isLogin() {
        // Decides login purely from whether a user object can be obtained, independent of the
        // "is_login" flag kept by setLoginStatus.
        TxUser user = getCurrentUser();
        if (user != null) {
            return true;
        }

        return false;
    }

    public static void uploadAvatar(Activity activity, ImageView img, ChangeUserHead.OnAvatarUpdateListener listener) {
        new ChangeUserHead(activity, img).changeHead(listener);
    }

    /**
     * 更新本地user信息
     *
     * @param user
     */

    public static void updateLocalUser(TxUser user) {
        getInstance().setCurrentUser(user);
    }

    /**
     * An empty cached value counts as not loaded, so an empty stored token is read from storage
     * again on every call.
     */
    public String getToken(Context context) {
        if (TextUtils.isEmpty(this.token)) {
            this.token = (String) SPUtils.get(context, SP_KEY_TOKEN, "");
        }
        return this.token;
    }

    //登录状态
    public void setLoginStatus(Context context, boolean loginStatus) {
        SPUtils.put(context, "is_login", loginStatus);
    }

    public static boolean getLoginStatus(Context context) {
        return (boolean) SPUtils.get(context, "is_login", false);
    }

    public void setToken(Context context, String token) {
        this.token = token;
        SPUtils.put(context, SP_KEY_TOKEN, token);
    }

    public String getAccessToken(Context context) {
        if (TextUtils.isEmpty(this.access_token)) {
            this.access_token = (String) SPUtils.get(context, "access_token", "");
        }

        return this.access_token;
    }

    public void setAccessToken(Context context, String access_token) {
        this.access_token = access_token;
        SPUtils.put(context, "access_token", access_token);
    }

    public String getRefreshToken(Context context) {
        if (TextUtils.isEmpty(this.refresh_token)) {
            this.refresh_token = (String) SPUtils.get(context, "refresh_token", "");
        }

        return this.refresh_token;
    }

    public void setRefreshToken(Context context, String refresh_token) {
        this.refresh_token = refresh_token;
        SPUtils.put(context, "refresh_token", refresh_token);
    }

    /**
     * Unlike getToken, reads storage on every call and overwrites the field, so external changes
     * to the stored value are always seen.
     */
    public String getRongToken(Context context) {
        this.rong_token = (String) SPUtils.get(context, SP_KEY_RONG_TOKEN, "");
        return this.rong_token;
    }

    public void setRongToken(Context context, String rong_token) {
        this.rong_token = rong_token;
        SPUtils.put(context, SP_KEY_RONG_TOKEN, rong_token);
    }

    public String getNIMToken(Context context) {
        this.nim_token = (String) SPUtils.get(context, SP_KEY_NIM_TOKEN, "");
        return this.nim_token;
    }

    public void setNIMToken(Context context, String nim_token) {
        this.nim_token = nim_token;
        SPUtils.put(context, SP_KEY_NIM_TOKEN, nim_token);
    }

    /**
     * Reads the stored account from SPUtils on every call, with an empty string as the default.
     */
    public String getNIMAccount(Context context) {
        this.nim_token = (String) SPUtils.get(context, SP_KEY_NIM_ACCOUNT, "");
        return this.nim_token;
    }

    public void setNIMAccount(Context context, String nim_account) {
        this.nim_token = nim_account;
        SPUtils.put(context, SP_KEY_NIM_ACCOUNT, nim_account);
    }

    /**
     * Each setter writes both memory and storage, so after this every token getter returns an
     * empty string and getLoginStatus returns false.
     */
    public void clearUserInfo(Context context) {
        setAccessToken(context, "");
        setRefreshToken(context, "");
        setCurrentUser(null);
        setRongToken(context, "");
        setToken(context, "");
        setNIMToken(context, "");
        setNIMAccount(context, "");
        setLoginStatus(context, false);
    }

    /**
     * 设置RefreshToken的保存时间和有效时间
     *
     * @param expiresIn RefreshToken的过期时间，单位为秒
     */

    public void setRefreshTokenInfo(Context context, long expiresIn) {
        // Stored in whole seconds to match expiresIn, for example 1700000000500 ms becomes
        // 1700000000 s.
        long createTime=System.currentTimeMillis()/1000;
        SPUtils.put(context, "expires_in", expiresIn);//RefreshToken过期时间
        SPUtils.put(context, "last_refresh_token", createTime);//RefreshToken保存时间
    }

    /**
     * 判断缓存的RefreshToken是否可用，目前始终返回false
     *
     * @return false
     */

    public boolean isLocalRefreshTokenValid(Context context) {
        return false;
    }
}
