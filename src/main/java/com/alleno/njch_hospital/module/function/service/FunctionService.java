/*
 * Retrofit interface for the function-menu endpoints: reading and updating a user's common
 * functions, reading the full function list, and per-section variants. The section variants pass
 * the section id in a section_id header instead of the path. Each method returns a TxCall that the
 * caller must execute.
 */
package com.alleno.njch_hospital.module.function.service;

import com.alleno.njch_hospital.module.function.model.FuncInforBean;
import com.alleno.njch_hospital.module.function.model.FuncMenuBean;
import com.alleno.njch_hospital.module.main.model.FunctionMenuModel;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * getFunctionMenu and getFunctionMenuModel hit the same "app" path and differ only in how the
 * response is parsed. The first wraps a FuncMenuBean in HttpResultNew, and the second reads a
 * FunctionMenuModel directly. The update calls send the caller-built RequestBody as is. In
 * getCommonInformation, the userId argument fills the {username} path segment.
 */
public interface FunctionService {
    /**
     * 获取常用设置
     *
     * @param userId 用户ID
     * @return data
     */
    @GET("app/username/{username}")
    TxCall<HttpResultNew<FuncInforBean>> getCommonInformation(@Path("username") String userId);

    /**
     * 更新常用设置
     *
     * @param requestBody 请求体
     * @return HttpResult
     */
    @PUT("app/common")
    TxCall<HttpResultNew> updateCommonMenu(@Body RequestBody requestBody);

    /**
     * 获取所有功能列表
     *
     * @return 功能列表
     */
    @GET("app")
    TxCall<HttpResultNew<FuncMenuBean>> getFunctionMenu();

    /**
     * 所有功能列表，旧版功能菜单（FunctionFragment2）读取的形式
     */
    @GET("app")
    TxCall<FunctionMenuModel> getFunctionMenuModel();

    /**
     * 根据科室id 获取功能模块
     */
    @GET("disease/app")
    TxCall<HttpResultNew<FuncMenuBean>> getTabFunctionMenu(@Header("section_id")String sectionId);

    /**
     * 设置科室相关常用功能
     *
     * @param requestBody 请求体
     * @param sectionId 科室id
     */
    @PUT("disease/app/common")
    TxCall<HttpResultNew> updateTabCommonMenu(@Body RequestBody requestBody, @Header("section_id")String sectionId);


}
