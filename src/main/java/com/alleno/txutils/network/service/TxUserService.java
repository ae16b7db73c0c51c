/*
 * Declares the Retrofit endpoints for sessions, SMS codes, password and profile changes, the IM
 * token, system users and device binding. The session path handles the login lifecycle by HTTP
 * method: POST logs in with a caller-built body, PUT trades a refresh token for a NewTokenResult,
 * and DELETE logs out. The v3 and fingerprint paths are alternative logins, and each of them
 * returns SessionResult. The device path and device/apply list devices, update them, apply for
 * binding and unbind. Every method returns a TxCall wrapping HttpResultNew.
 */
package com.alleno.txutils.network.service;

import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.BindDeviceBean;
import com.alleno.txutils.network.model.DeviceInfo;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.NewTokenResult;
import com.alleno.txutils.network.model.ResetPwdResult;
import com.alleno.txutils.network.model.RongResult;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.txutils.network.model.SysUserResult;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface TxUserService {

    /**
     * 通过用户名登录
     *
     * @param data 用户名密码
     * @return HttpResult
     */
    @POST("session")
    TxCall<HttpResultNew<SessionResult>> session(@Body RequestBody data);

    /**
     * 通过用户的 refreshToken 获取新 token
     *
     * @param refreshToken
     * @return HttpResult
     */
    @PUT("session")
    TxCall<HttpResultNew<NewTokenResult>> newRefreshToken(@Query("refresh_token") String refreshToken);


    /**
     * 通过用户名登录
     *
     * @param data 用户名密码
     * @return HttpResult
     */
    @POST("v3/session")
    TxCall<HttpResultNew<SessionResult>> sessionWithDevice(@Body RequestBody data);

    /**
     * 通过手机号和验证码登录
     *
     * @param data 设备信息
     * @return HttpResult
     */
    @POST("v3/session/phone")
    TxCall<HttpResultNew<SessionResult>> ValidateCodeLoginWithDevice(@Query("phone") String phone,
                                                                     @Query("code") String code,
                                                                     @Body RequestBody data);

    /**
     * 通过设备指纹ID登录
     *
     * @param data 设备指纹和设备名称
     * @return HttpResult
     */
    @POST("session/fingerprint")
    TxCall<HttpResultNew<SessionResult>> sessionWithFingerprint(@Body RequestBody data);


    /**
     * 退出登录
     *
     * @return HttpResult
     */
    @DELETE("session")
    TxCall<HttpResultNew> logout();

    /**
     * 发送验证码
     *
     * @return HttpResult
     */
    @POST("sms")
    TxCall<HttpResultNew> sendCode(@Query("phone") String phoneNo);


    @POST("sms/validation")
    TxCall<HttpResultNew> validateCode(@Query("phone") String phone, @Query("code") String code);


    /**
     * 修改密码
     *
     * @return HttpResult
     */
    @PUT("user/password")
    TxCall<HttpResultNew<ResetPwdResult>> resetPwd(@Body RequestBody data);


    /**
     * 完善用户信息
     *
     * @param data
     * @return HttpResult
     */
    @PATCH("user")
    TxCall<HttpResultNew<SessionResult.UserBean>> completeUserInfo(@Body RequestBody data);

    /**
     * 获取融云的token
     *
     * @return HttpResult
     */
    @GET("message/user/token")
    TxCall<HttpResultNew<RongResult>> getIMToken(@Query("user_id") String userId);


    /**
     * 获取后台的用户信息
     *
     * @return HttpResult
     */
    @GET("message/user/system")
    TxCall<HttpResultNew<List<SysUserResult>>> getSysUser();


    /**
     * 设备列表
     *
     * @return HttpResult
     */
    @GET("device")
    TxCall<HttpResultNew<List<DeviceInfo>>> deviceList();


    /**
     * 更新设备状态
     *
     * @return HttpResult
     */
    @POST("device")
    TxCall<HttpResultNew> updateDevice(@Body RequestBody data);

    /**
     * 设备管理申请列表
     *
     * @return HttpResult
     */
    @GET("device/apply")
    TxCall<HttpResultNew<List<BindDeviceBean>>> deviceManagerApplyList(@Query("state") String state);


    /**
     * 设备管理申请
     *
     * @return HttpResult
     */
    @POST("device/apply")
    TxCall<HttpResultNew<List<BindDeviceBean>>> deviceManagerApply(@Body RequestBody data);

    /**
     * 取消绑定设备
     *
     * @return HttpResult
     */
    @HTTP(method = "DELETE", path = "device", hasBody = true)
    TxCall<HttpResultNew> deviceManagerDelete(@Body RequestBody data);


}
