/*
 * Declares the Retrofit endpoints for sections: fetching every section, fetching the user's own
 * sections, and replacing the user's sections with a PUT. The caller must build the raw request
 * body for that PUT itself.
 */
package com.alleno.njch_hospital.module.main.service;

import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;
import com.netease.nim.uikit.business.model.SectionBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface HomeService {

    /**
     * 获取全部科室
     */
    @GET("section/all")
    TxCall<HttpResultNew<List<SectionBean>>> getAllSection();

    /**
     * 获取我的科室
     */
    @GET("section")
    TxCall<HttpResultNew<List<SectionBean>>> getMySection();
    /**
     * 修改我的科室
     */
    @PUT("section")
    TxCall<HttpResultNew> modifySection(@Body RequestBody params);
}
