/*
 * Declares a single multipart upload call whose response is parsed into a TxFile, not an
 * HttpResultNew.
 */
package com.alleno.txutils.network.service;

import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.model.TxFile;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface TxFileService {

    /**
     * 提交文件到后台
     *
     * @return HttpResult
     */
    @Multipart
    @POST("http://cloud.example/pu/upload.php")
    TxCall<TxFile> uploadImage(@Query("name") String name, @Query("type") String type, @Part MultipartBody.Part file);
}
