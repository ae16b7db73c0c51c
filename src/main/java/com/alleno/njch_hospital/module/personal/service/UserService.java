package com.alleno.njch_hospital.module.personal.service;

import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.SessionResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 用户服务中心
 */

public interface UserService {
    /**
     * 手机验证码注册
     *
     * @param phone 手机号
     * @param code  验证码
     */
    @POST("user/phone")
    TxCall<HttpResultNew<SessionResult>> registerWithPhone(@Query("phone") String phone, @Query("code") String code);

    /**
     * 手机密码注册
     */
    @POST("user/empl_phone")
    TxCall<HttpResultNew<SessionResult>> registerWithPhoneAccount(@Body RequestBody body);

    /**
     * 忘记密码 手机验证码直接重置密码
     */
    @PUT("password/phone")
    TxCall<HttpResultNew> resetPwd(@Body RequestBody body);

    /**
     * v2-修改密码
     */
    @PATCH("v2/user/password")
    TxCall<HttpResultNew<User>> resetPwdV2(@Body RequestBody body);


    /**
     * 修改手机绑定状态
     */
    @PATCH("user/phone/state/{state}")
    TxCall<HttpResultNew<User>> setPhoneState(@Path("state") int state);


    /**
     * 更新头像
     */
    @PATCH("user/avatar")
    TxCall<HttpResultNew> updateAvatar(@Body RequestBody params);
}
