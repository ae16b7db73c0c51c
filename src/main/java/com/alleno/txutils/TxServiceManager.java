package com.alleno.txutils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alleno.txutils.config.TxConstants;
import com.alleno.txutils.network.TxCallAdapterFactory;
import com.alleno.txutils.network.secure.OkhttpBuilderHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建 Retrofit 接口：接口基地址取系统属性 api.base.url，默认 TxConstants.BASE_URL；
 * 已登录时每个请求带上 Authorization: Bearer access_token；回调在主线程执行
 */
public class TxServiceManager {

    public static final String KEY_BASE_URL = "api.base.url";

    private static OkHttpClient sClient;
    private static Executor sMainExecutor;
    private static final Map<String, Retrofit> sRetrofits = new HashMap<>();

    public static <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, null);
    }

    /**
     * @param baseUrl 接口基地址，为空时用默认基地址
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = System.getProperty(KEY_BASE_URL, TxConstants.BASE_URL);
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return getRetrofit(baseUrl).create(serviceClass);
    }

    private static synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = sRetrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .callbackExecutor(getMainExecutor())
                    .addCallAdapterFactory(new TxCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            sRetrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private static OkHttpClient getClient() {
        if (sClient == null) {
            OkHttpClient.Builder builder = OkhttpBuilderHelper.getOkHttpClient(TxUtils.getInstance().getContext());
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                // 基地址由设置给出时（API 替身），写死了其它主机的接口（如文件上传）也发到这台服务器
                HttpUrl server = HttpUrl.parse(System.getProperty(KEY_BASE_URL, ""));
                if (server != null && !request.url().host().equals(server.host())) {
                    request = request.newBuilder()
                            .url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build())
                            .build();
                }
                String token = TxUserManager.getInstance().getAccessToken(TxUtils.getInstance().getContext());
                // 接口自己带了 Authorization（如 FileService.uploadPic4API）时不覆盖
                if (!TextUtils.isEmpty(token) && request.header("Authorization") == null) {
                    request = request.newBuilder()
                            .header("Authorization", "Bearer " + token)
                            .build();
                }
                return chain.proceed(request);
            });
            sClient = OkhttpBuilderHelper.addConfig(builder).build();
        }
        return sClient;
    }

    private static Executor getMainExecutor() {
        if (sMainExecutor == null) {
            final Handler handler = new Handler(Looper.getMainLooper());
            sMainExecutor = handler::post;
        }
        return sMainExecutor;
    }
}
