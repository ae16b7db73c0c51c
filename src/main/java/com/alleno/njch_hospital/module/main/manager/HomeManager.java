/*
 * Fetches the user's own home sections and the full list of sections, and uploads the user's
 * chosen sections with their order. All three methods share one HomeService that is built when the
 * class loads. Each method starts its request at once with enqueue and returns the call, so the
 * caller keeps a handle on the request while the result comes back through its callback.
 */
package com.alleno.njch_hospital.module.main.manager;

import com.alleno.njch_hospital.module.main.model.ModifySectionParams;
import com.alleno.njch_hospital.module.main.service.HomeService;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.callback.ResponseCallback;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.GsonUtils;
import com.netease.nim.uikit.business.model.SectionBean;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 首页分类（section）的请求。每个方法立即发出请求并返回 call，结果回到 callback。
 */
public class HomeManager {
    /**
     * Created once in the static block below and shared by every method; nothing in this class
     * reassigns it.
     */
    static HomeService service;

    static {
        service = TxServiceManager.createService(HomeService.class);
    }

    /**
     * 我的分类
     */
    public static TxCall getMySection(ResponseCallback<HttpResultNew<List<SectionBean>>> callback) {
        TxCall<HttpResultNew<List<SectionBean>>> call = service.getMySection();
        call.enqueue(callback);
        return call;
    }

    /**
     * 全部分类
     */
    public static TxCall getAllSection(ResponseCallback<HttpResultNew<List<SectionBean>>> callback) {
        TxCall<HttpResultNew<List<SectionBean>>> call = service.getAllSection();
        call.enqueue(callback);
        return call;
    }

    /**
     * 提交我的分类及其顺序，请求体为 [{"section_id":..,"orders":..}, ...]
     */
    public static TxCall modifySection(List<ModifySectionParams> list, ResponseCallback<HttpResultNew> callback) {
        // GsonUtils serializes the list into JSON, and the result is sent with an application/json
        // media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(list));
        TxCall<HttpResultNew> call = service.modifySection(requestBody);
        call.enqueue(callback);
        return call;
    }
}
