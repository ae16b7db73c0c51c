package com.alleno.njch_hospital.module.main.service;

import com.alleno.njch_hospital.widget.GiveMsgPatientBean;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;

/**
 * 专员服务
 */

public  interface CustomerServiceService{

    /**
     * 赠送次数给病人
     */
    @PATCH("custom/doctor/present")
    TxCall<HttpResultNew> giveMsgToPatient(@Body RequestBody params);

    /**
     * 获取医生所有可赠送消息的病人
     */
    @GET("custom/config/present")
    TxCall<HttpResultNew<List<GiveMsgPatientBean>>> getAllGiveMsg();
}
