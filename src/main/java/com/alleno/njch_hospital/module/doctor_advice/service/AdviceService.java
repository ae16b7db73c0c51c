/*
 * Retrofit interface for the doctor-order endpoints: one call lists orders for an in-hospital
 * number and an order type, the other fetches per-date execution details for one combination
 * number.
 */
package com.alleno.njch_hospital.module.doctor_advice.service;

import com.alleno.njch_hospital.module.doctor_advice.model.DoctorOrderResult;
import com.alleno.njch_hospital.module.doctor_advice.model.LongAdviceDetail;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AdviceService {
    String ORDERS = "orders";
    String ORDERS_DETAIL = "orders/{comb_no}";

    @GET(ORDERS)
    TxCall<HttpResultNew<List<DoctorOrderResult>>> getOrderList(@Query("in_hospital_sn") String in_hospital_sn, @Query("type") String type);

    @GET(ORDERS_DETAIL)
    TxCall<HttpResultNew<List<LongAdviceDetail>>> getOrderDetail(@Path("comb_no") String comb_no,
                                                                 @Query("in_hospital_sn") String in_hospital_sn,
                                                                 @Query("item_type") String item_type,
                                                                 @Query("order_no") String order_no);
}
