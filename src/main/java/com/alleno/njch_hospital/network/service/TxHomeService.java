package com.alleno.njch_hospital.network.service;

import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.AboutTinyAppBean;
import com.alleno.txutils.network.model.HomeAppsBean;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 首页应用
 */
public interface TxHomeService {

    /**
     * 首页应用列表
     */
    @GET("app/home")
    TxCall<HttpResultNew<List<HomeAppsBean>>> getHomeApps();

    /**
     * 根据小程序 app_id 获取小程序信息（名称、简介、开发者）
     */
    @GET("app/app_id/{app_id}")
    TxCall<HttpResultNew<AboutTinyAppBean>> getTinyAppInfo(@Path("app_id") String app_id);
}
