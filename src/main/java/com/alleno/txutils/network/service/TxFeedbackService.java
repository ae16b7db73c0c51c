/*
 * Declares one Retrofit POST that submits user feedback. Every field, including the free-text
 * suggestion, goes in the URL query string and nothing goes in a body.
 */
package com.alleno.txutils.network.service;

import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * version_code, device and grade are primitives, so they are always sent. version, suggestion and
 * uid are left out of the URL when they are null.
 */
public interface TxFeedbackService {

    /**
     * 发送反馈建议
     *
     * @return HttpResult
     */
    @POST("app/feedback")
    TxCall<HttpResultNew> sendFeedback(@Query("version") String version,
                                       @Query("version_code") int version_code,
                                       @Query("device") int device,
                                       @Query("suggestion") String suggestion,
                                       @Query("grade") float grade,
                                       @Query("uid") String uid
    );
}
