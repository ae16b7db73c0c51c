/*
 * Retrofit interface for multipart POST uploads returning TxCall-wrapped HttpResultNew results. It
 * uploads one part to a fixed path, one part to a caller-supplied URL with an Authorization
 * header, or a list of parts in one batch request.
 */
package com.alleno.njch_hospital.module.personal.service;

import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * 上传文件接口，支持单个图片，多个图片
 */

public interface FileService {
    /**
     * Path resolves against the service's base URL.
     */
    @Multipart
    @POST("upload")
    TxCall<HttpResultNew<String>> uploadPic(@Part MultipartBody.Part file);

    @Multipart
    @POST
    TxCall<HttpResultNew<String>> uploadPic4API(@Url String upLoadUrl, @Header("Authorization") String token, @Part MultipartBody.Part file);

    /**
     * Each part of the list is sent as one part of the request.
     */
    @Multipart
    @POST("batch/upload")
    TxCall<HttpResultNew<List<String>>> uploadPics(@Part List<MultipartBody.Part> files);

}
