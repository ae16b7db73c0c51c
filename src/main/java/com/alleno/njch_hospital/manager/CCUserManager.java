/*
 * Static helpers for the user-session and device-binding endpoints. Each one creates the shared
 * TxUserService on first use, builds a JSON request body or passes a plain argument, and hands the
 * callback to enqueue. Results arrive only through that callback. deviceManagerApply also returns
 * its call object to the caller.
 */
package com.alleno.njch_hospital.manager;

import android.content.Context;

import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.BindDeviceBean;
import com.alleno.txutils.network.model.BindDeviceParams;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.txutils.network.service.TxUserService;
import com.alleno.txutils.util.DeviceUtils;
import com.alleno.txutils.util.EncryptUtils;
import com.alleno.txutils.util.GsonUtils;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CCUserManager {
    /**
     * Shared by every method here and created by whichever runs first. Because the field is
     * public, code elsewhere can also assign it.
     */
    public static TxUserService userService;

    /**
     * 创建会话 - 指纹登录
     */
    public static void sessionWithFingerprint(Context ctx, String bankCardNumber, String idNumber
            , String bankName, String encSign, MyResponseCallback<HttpResultNew<SessionResult>> callback) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }
        // The four values are joined with no separator and encrypted as a single string. Only that
        // ciphertext is sent, under the "data" key.
        String jsonData = EncryptUtils.encryptStr(bankCardNumber + idNumber + bankName + encSign);
        //创建requestBody对象
        JSONObject json = new JSONObject();
        try {
            json.put("data", jsonData);
        } catch (JSONException e) {
            // With a literal key this put is not expected to fail. If it did, the body would be
            // sent as "{}".
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());

        userService.sessionWithFingerprint(requestBody).enqueue(callback);
    }


    /**
     * 绑定申请
     *
     * @param isNotify  是否需要在当前发送验证码的手机上接收到推送
     * @param unbindIds 用于推送时发送解绑指令
     */
    public static TxCall deviceManagerApply(
            Context ctx, long userId, boolean isNotify, List<String> unbindIds
            , MyResponseCallback<HttpResultNew<List<BindDeviceBean>>> callback) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }

        BindDeviceParams params = new BindDeviceParams();
        params.setUser_id(userId);
        // The device is identified by its Android ID, with the manufacturer sent as its name and
        // the model sent as its version.
        params.setDevice_id(DeviceUtils.getAndroidID(ctx));
        params.setDevice_name(DeviceUtils.getManufacturer());
        params.setDevice_version(DeviceUtils.getModel());
        params.setIs_notify(isNotify);
        params.setUnbinding_device_ids(unbindIds);

        // Gson serializes the parameters, so the JSON field names follow BindDeviceParams, such as
        // user_id and is_notify.
        RequestBody body = RequestBody.create(MediaType.parse("application/json")
                , GsonUtils.toJson(params));

        // The typed call is kept so it can be returned after enqueueing. Callers receive it as a
        // raw TxCall.
        TxCall<HttpResultNew<List<BindDeviceBean>>> call = userService.deviceManagerApply(body);
        call.enqueue(callback);
        return call;
    }


    /**
     * 删除绑定记录
     */
    public static void deviceManagerDelete(String device_id, MyResponseCallback<HttpResultNew> callback) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }

        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null device_id sends "{}".
            json.put("device_id", device_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());

        userService.deviceManagerDelete(requestBody).enqueue(callback);
    }

    /**
     * 获取绑定申请列表
     */
    public static void deviceManagerApplyList(String device_id, MyResponseCallback<HttpResultNew<List<BindDeviceBean>>> callback) {
        if (userService == null) {
            userService = TxServiceManager.createService(TxUserService.class);
        }
        // Unlike the other methods here, the id goes straight to the service method and no JSON
        // body is built.
        userService.deviceManagerApplyList(device_id).enqueue(callback);
    }
}
