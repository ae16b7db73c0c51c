/*
 * Retrofit declaration of the contact endpoints, each returning a TxCall whose HttpResultNew wraps
 * the typed payload. They cover the department tree (optionally with its users), doctors by
 * department or team, batch user lookup, paged contact listing, online status, and forwarding a
 * danger-value notice.
 */
package com.alleno.njch_hospital.module.contacts;

import com.alleno.njch_hospital.module.contacts.model.ContactDept;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.contacts.model.OnlineStateBean;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ContactService {
    @GET("user/dept")
    TxCall<HttpResultNew<List<ContactDept>>> getContactDepts();

    /**
     * The no-argument overload fetches the full list; the overload below adds last_update_time for
     * incremental refresh.
     */
    @GET("user/list")
    TxCall<HttpResultNew<List<ContactDept>>> getContactDeptWithUsers();

    /**
     * 根据时间戳刷新通讯录
     *
     * @param timestamp 上次更新时间
     */
    @GET("user/list")
    TxCall<HttpResultNew<List<ContactDept>>> getContactDeptWithUsers(@Query("last_update_time") String timestamp);


    @GET("user/dept/{dept_code}")
    TxCall<HttpResultNew<List<ContactDoctor>>> getDeptDoctor(@Path("dept_code") String dept_code);


    @GET("user/info")
    TxCall<HttpResultNew<List<ContactDoctor>>> getUsersById(@Query("usernames") String query);

    /**
     * The body is a JSON array of usernames, as built by UserInfoManager.
     */
    @POST("user/info/batch")
    TxCall<HttpResultNew<List<ContactDoctor>>> pullUsersById(@Body RequestBody query);

    /**
     * 推送危急值
     */
    @POST("hospital/danger/transpond")
    TxCall<HttpResultNew> pushDanger(@Body RequestBody query);

    /**
     * The section id is sent as a header, not as a query parameter.
     */
    @GET("ehospital/team/doctor")
    TxCall<HttpResultNew<List<ContactDoctor>>> pullTeamUsers(@Header("section_id") String section_id);

    /**
     * 分页获取联系人数据
     */
    @GET("user/all")
    TxCall<HttpResultNew<List<ContactDoctor>>> getContactDoctors(@Query("page")String page, @Query("size") String size);

    /**
     * 获取所有联系人的在线状态
     */
    @GET("user/online_status")
    TxCall<HttpResultNew<List<OnlineStateBean>>> getContactDoctorsOnlineState(@Query("platform") String platform);

}
