/*
 * Lets JavaScript in a bridged WebView send HTTP requests through the app's network stack. Each
 * bridge entry point tags the request with a method code and hands it to httpMethod. httpMethod
 * moves to the main thread, reads url, params and showloading from the JSON message, builds a call
 * on the lazily created static HybridService, records it in calls and enqueues it. The result or
 * error goes back to the page as a JSON string through the bridge's CompletionHandler.
 * cancelAllCalls cancels whatever calls have been recorded so far.
 */
package com.alleno.njch_hospital.module.mdt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 用户H5调用http接口的工具
 * 对外入口点
 */

public class HybridHttpClient {
    /**
     * Handed to the response callback only when the message sets showloading to true; otherwise
     * the callback receives null.
     */
    private Context mContext;
    private Handler mHandler;

    public HybridHttpClient(Context context) {
        this.mContext = context;

        // Bound to the main looper and used only through post. JavascriptInterface methods run on
        // a WebView background thread, so this moves request setup onto the UI thread. Posted
        // Runnables never reach handleMessage, which is why it can stay empty.
        mHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    /**
     * 存储客户端正在请求的call
     */
    private ArrayList<TxCall> calls = new ArrayList<>();

    /**
     * 异步GET请求
     */
    @JavascriptInterface
    public void getAsyn(final Object msg, CompletionHandler handler) {
        LogUtil.i("getAsyn");
        // The bridge entry points differ only in the method code they pass; all of them share
        // httpMethod.
        httpMethod(CC_GET, msg, handler);
    }

    /**
     * 异步POST
     */
    @JavascriptInterface
    public void postAsyn(final Object msg, CompletionHandler handler) {
        LogUtil.i("postAsyn");
        httpMethod(CC_POST, msg, handler);
    }

    /**
     * 异步PUT
     */
    @JavascriptInterface
    public void putAsyn(final Object msg, CompletionHandler handler) {
        httpMethod(CC_PUT, msg, handler);
    }

    /**
     * 异步PATCH
     */
    @JavascriptInterface
    public void patchAsyn(final Object msg, CompletionHandler handler) {
        httpMethod(CC_PATCH, msg, handler);
    }

    /**
     * 异步DELETE
     */
    @JavascriptInterface
    public void deleteAsyn(final Object msg, CompletionHandler handler) {
        httpMethod(CC_DELETE, msg, handler);
    }

    /**
     * Returns at once. The request is built later on the main thread, and the page's reply comes
     * back asynchronously through handler.
     */
    private void httpMethod(final int method, final Object msg, final CompletionHandler handler) {
        LogUtil.i("httpMethod");
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jo = null;
                    try {
                        // The message must be a JSONObject with a string url. If url is missing, a
                        // JSONException is thrown and the page receives no reply.
                        jo = (JSONObject) msg;
                        String url = jo.getString("url");
                        // 请求参数设置
                        String paramsStr;
                        HashMap<String, String> paramsMap = new HashMap();
                        // params is optional. When present it must be a JSON object, which Gson
                        // converts into string pairs; otherwise the map stays empty.
                        if (jo.has("params")) {
                            paramsStr = jo.getJSONObject("params").toString();
                            paramsMap = GsonUtils.fromJson(paramsStr, new TypeToken<HashMap<String, String>>() {
                            });
                        }
                        // showloading defaults to false when it is absent.
                        boolean isShowLoading = false;
                        if (jo.has("showloading")) {
                            isShowLoading = jo.getBoolean("showloading");
                        }
                        // The service is created once and kept in a static field, so every client
                        // instance shares it.
                        if (service == null) {
                            service = TxServiceManager.createService(HybridService.class);
                        }
                        TxCall<HttpResultNew> txCall = null;
                        // The method code selects the HybridService verb, and any unknown code
                        // falls back to GET. For example, postAsyn with url "section" and params
                        // {"page":"1"} becomes service.post("section", {page=1}), sent as a form
                        // body.
                        switch (method) {
                            case CC_GET:
                                txCall = service.get(url, paramsMap);
                                break;
                            case CC_POST:
                                txCall = service.post(url, paramsMap);
                                break;
                            case CC_PUT:
                                txCall = service.put(url, paramsMap);
                                break;
                            case CC_PATCH:
                                txCall = service.patch(url, paramsMap);
                                break;
                            case CC_DELETE:
                                txCall = service.delete(url, paramsMap);
                                break;
                            default:
                                txCall = service.get(url, paramsMap);
                        }
                        // The call is recorded before enqueueing so cancelAllCalls can reach it.
                        // Entries are not removed when a call finishes.
                        calls.add(txCall);
                        txCall.enqueue(new MyResponseCallback<HttpResultNew>(isShowLoading ? mContext : null) {
                            @Override
                            public void onSuccess(HttpResultNew hrn) {
                                // The whole result object is serialized with Gson and passed to
                                // the page as one string.
                                LogUtil.d(GsonUtils.toJson(hrn));
                                if (handler != null) {
                                    handler.complete(GsonUtils.toJson(hrn));
                                }
                            }

                            @Override
                            public void onError(TxException txe) {
                                // 失败时也回调页面：与成功时同样的 {"code","message"}，code 不为 0
                                if (handler != null) {
                                    HashMap<String, Object> error = new HashMap<>();
                                    error.put("code", txe.getResultCode());
                                    error.put("message", txe.getDetailMessage());
                                    handler.complete(GsonUtils.toJson(error));
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // Only JSONException is caught here. It is printed, and handler.complete
                        // is never called for this request.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Cancels each call that httpMethod has recorded; the list itself is left unchanged.
     */
    public void cancelAllCalls() {
        if (calls.size() > 0) {
            for (TxCall call : calls) {
                call.cancel();
            }
        }
    }

    /**
     * 定义http请求方式
     */
    public final static int CC_GET = 1;
    /**
     * The method codes are distinct powers of ten, compared in httpMethod's switch.
     */
    public final static int CC_POST = 10;
    public final static int CC_PUT = 100;
    public final static int CC_PATCH = 1000;
    public final static int CC_DELETE = 10000;

    /**
     * Shared by all instances and filled on the first request.
     */
    public static HybridService service;
}
