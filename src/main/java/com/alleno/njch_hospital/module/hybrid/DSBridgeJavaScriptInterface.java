/*
 * Connects page JavaScript in an APWebView with native Java objects in both directions. In
 * page-to-native calls, call splits the dotted name, gets candidate objects from findObjects and
 * invokes the matching annotated method by reflection; it returns sync results as JSON and sends
 * async results back by evaluating the page's callback script. In native-to-page calls,
 * callHandler wraps each call in a CallInfo and queues it in callInfoList until the page reports
 * ready through dsinit; replies arrive in returnValue and are matched to handlers by id. Queue
 * handling and every script evaluation run on the main thread.
 */
package com.alleno.njch_hospital.module.hybrid;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.webview.APWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.OnReturnValue;

/**
 * mPaaS 页面上的 DSBridge：作为 window._dsbridge 注入 APWebView（见 HybridClientMPaas.interceptEvent）。
 * <p>
 * 页面调用 _dsbridge.call("namespace.method", "{\"data\":..., \"_dscbstub\":cb}")，
 * 在该命名空间的对象上找 method(Object) 或 method(Object, CompletionHandler)（须带 JavascriptInterface 注解），
 * 同步方法的返回值直接返回，异步方法经 CompletionHandler 回调页面的 cb。
 * 原生调用页面用 callHandler，页面的 _dsb.dsinit 之前发出的调用先排队。
 */
public class DSBridgeJavaScriptInterface {
    private static final String LOG_TAG = "dsBridge";

    /**
     * 原生调用页面的序号，HybridTools.callHandler 也从这里取
     */
    public static int callID = 0;

    /**
     * One object per named namespace; adding again under the same name replaces the earlier
     * object.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    /**
     * Objects registered with an empty or null namespace; there can be several, searched newest
     * first.
     */
    private final ArrayList<Object> nullNameSpaceList = new ArrayList<>();
    /**
     * Pending reply handlers keyed by callback id; an entry is removed once the page reports a
     * complete reply.
     */
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    /**
     * Holds native-to-page calls made before the page is ready; dsinit drains it and sets it to
     * null, and from then on null means calls are sent at once.
     */
    private ArrayList<CallInfo> callInfoList = new ArrayList<>();
    /**
     * Bound to the main looper, so posted work always runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final APWebView webView;
    private final H5BridgeContext h5BridgeContext;
    private CustomJavascriptInterface customJavascriptInterface;

    public DSBridgeJavaScriptInterface(APWebView webView, H5BridgeContext h5BridgeContext) {
        this.webView = webView;
        this.h5BridgeContext = h5BridgeContext;
    }

    /**
     * 原生对页面的一次调用，页面的 window._handleMessageFromNative 读取它
     */
    public static class CallInfo {
        private final String data;
        private final int callbackId;
        private final String method;

        /**
         * A null args becomes an empty array, so data is always a JSON array string; for example,
         * args {1, "a"} gives [1,"a"].
         */
        public CallInfo(String method, int id, Object[] args) {
            if (args == null) {
                args = new Object[0];
            }
            this.data = new JSONArray(Arrays.asList(args)).toString();
            this.callbackId = id;
            this.method = method;
        }

        @Override
        public String toString() {
            // data is put as a string, so the array arrives JSON-encoded a second time, for
            // example "data":"[1]".
            JSONObject jo = new JSONObject();
            try {
                jo.put("method", method);
                jo.put("callbackId", callbackId);
                jo.put("data", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo.toString();
        }
    }

    /**
     * Entry point the page calls with a dotted method name and a JSON argument string; the
     * returned JSON string is the sync reply.
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public String call(String methodName, String argStr) {
        // nameStr[0] is the namespace, empty when there is no dot, and nameStr[1] is the method;
        // for example, "_dsb.dsinit" gives ["_dsb", "dsinit"].
        String[] nameStr = parseNamespace(methodName.trim());
        JSONObject ret = new JSONObject();
        try {
            // ret starts as code -1, so every early return below reports failure; only a sync call
            // that returns normally changes it to 0, and the async path returns it unchanged.
            ret.put("code", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String callback;
        Object arg;
        try {
            JSONObject args = new JSONObject(argStr);
            // _dscbstub names the page-side callback function; without it, async results are
            // dropped in answer.
            callback = args.has("_dscbstub") ? args.getString("_dscbstub") : null;
            // Missing data passes null as the Java method's first argument.
            arg = args.has("data") ? args.get("data") : null;
        } catch (JSONException e) {
            Log.d(LOG_TAG, String.format("The argument of \"%s\" must be a JSON object string!", nameStr[1]));
            return ret.toString();
        }

        Object jsb = null;
        Method method = null;
        boolean async = false;
        // Candidates are tried in findObjects order; on each, the two-argument async signature is
        // tried before the one-argument sync one, and the first hit ends the search.
        for (Object candidate : findObjects(nameStr[0])) {
            // jsb is assigned even when the candidate lacks the method, so after the loop a
            // non-null jsb with a null method means the namespace exists but the method does not.
            jsb = candidate;
            try {
                method = candidate.getClass().getMethod(nameStr[1], Object.class, CompletionHandler.class);
                async = true;
                break;
            } catch (NoSuchMethodException e) {
                try {
                    method = candidate.getClass().getMethod(nameStr[1], Object.class);
                    break;
                } catch (NoSuchMethodException e1) {
                    method = null;
                }
            }
        }
        if (jsb == null) {
            Log.d(LOG_TAG, "Js bridge called, but no JavascriptInterface object is added under \"" + nameStr[0] + "\"");
            return ret.toString();
        }
        if (method == null) {
            Log.d(LOG_TAG, "Not find method \"" + nameStr[1] + "\" implementation!");
            return ret.toString();
        }
        // Only methods carrying the android.webkit JavascriptInterface annotation are invoked; the
        // second annotation alone does not pass this check.
        if (method.getAnnotation(JavascriptInterface.class) == null) {
            Log.d(LOG_TAG, "Method " + nameStr[1] + " is not invoked, since it is not declared with JavascriptInterface annotation!");
            return ret.toString();
        }

        // Lets reflection invoke the method even when its declaring class is not public.
        method.setAccessible(true);
        try {
            if (async) {
                // The handler passed in is how the Java method reports progress and its final
                // value to the page later, possibly from another thread.
                method.invoke(jsb, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        answer(retValue, true);
                    }

                    @Override
                    public void complete() {
                        answer(null, true);
                    }

                    @Override
                    public void setProgressData(Object value) {
                        answer(value, false);
                    }

                    private void answer(Object retValue, boolean complete) {
                        // With no callback stub, the page expects no async result, so the value is
                        // discarded.
                        if (callback == null) {
                            return;
                        }
                        try {
                            JSONObject answer = new JSONObject();
                            answer.put("code", 0);
                            answer.put("data", retValue);
                            // For a stub named cb and value 5 this builds
                            // cb({"code":0,"data":5}.data);, so the page function receives only
                            // the data field.
                            String script = String.format("%s(%s.data);", callback, answer.toString());
                            // Only a final result deletes the global callback; progress updates
                            // keep it so later values can still reach it.
                            if (complete) {
                                script += "delete window." + callback;
                            }
                            evaluateJavascript(script);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Sync path: the return value goes straight into the JSON reply from this call.
                Object retValue = method.invoke(jsb, arg);
                ret.put("code", 0);
                ret.put("data", retValue);
            }
        } catch (Exception e) {
            // Reflection errors and exceptions thrown inside the Java method end up here, and the
            // page receives code -1 from the return below.
            e.printStackTrace();
            Log.d(LOG_TAG, String.format("Call failed: The parameter of \"%s\" in Java is invalid.", nameStr[1]));
        }
        return ret.toString();
    }

    /**
     * 命名空间下的对象；默认命名空间可有多个，后注册的优先
     */
    private List<Object> findObjects(String namespace) {
        List<Object> objects = new ArrayList<>();
        if (TextUtils.isEmpty(namespace)) {
            // Walks the list backwards so the most recently added default-namespace object is
            // tried first.
            for (int i = nullNameSpaceList.size() - 1; i >= 0; i--) {
                objects.add(nullNameSpaceList.get(i));
            }
        } else if (javaScriptNamespaceInterfaces.get(namespace) != null) {
            objects.add(javaScriptNamespaceInterfaces.get(namespace));
        }
        return objects;
    }

    /**
     * A null object is ignored; an empty or null namespace appends to the default list, and any
     * other name replaces the object stored under it.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object == null) {
            return;
        }
        if (TextUtils.isEmpty(namespace)) {
            nullNameSpaceList.add(object);
        } else {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    private static String[] parseNamespace(String method) {
        // lastIndexOf keeps dotted namespaces whole: "a.b.c" gives namespace "a.b" and method "c".
        int pos = method.lastIndexOf('.');
        String namespace = "";
        if (pos != -1) {
            namespace = method.substring(0, pos);
            method = method.substring(pos + 1);
        }
        return new String[]{namespace, method};
    }

    /**
     * 注入 DSBridge 自身需要的 _dsb 方法，页面的 dsbridge 脚本依赖它们
     */
    public void addInternalJavascriptObject() {
        // Registered under "_dsb", which is where the page script looks for hasNativeMethod,
        // closePage, dsinit and returnValue.
        addJavascriptObject(new InternalJavascriptObject(), "_dsb");
    }

    /**
     * 注入自定义原生 api（默认命名空间）
     */
    public void addCustomJavascriptObject(APWebView webView, H5BridgeContext h5BridgeContext) {
        // Each call creates a new interface and appends it to the default namespace, where the
        // newest is found first; the getter below returns the latest one.
        customJavascriptInterface = new CustomJavascriptInterface(webView, h5BridgeContext, this);
        addJavascriptObject(customJavascriptInterface, "");
    }

    public CustomJavascriptInterface getCustomJavascriptInterface() {
        return customJavascriptInterface;
    }

    /**
     * 调用页面注册的 handler，页面返回的值交给 handler（可为 null）
     */
    public void callHandler(String method, Object[] args, OnReturnValue handler) {
        // callID is static, so ids come from one counter shared by every bridge instance.
        final CallInfo callInfo = new CallInfo(method, ++callID, args);
        // The handler is stored before the call is dispatched, so a quick reply in returnValue can
        // already find it.
        if (handler != null) {
            handlerMap.put(callInfo.callbackId, handler);
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Before dsinit the call waits in the queue; after it, the list is null and the
                // call goes out directly.
                if (callInfoList != null) {
                    callInfoList.add(callInfo);
                } else {
                    dispatchJavascriptCall(callInfo);
                }
            }
        });
    }

    private void dispatchJavascriptCall(CallInfo info) {
        // Passes the CallInfo JSON to the page function that handles native calls.
        evaluateJavascript(String.format("window._handleMessageFromNative(%s)", info.toString()));
    }

    private void evaluateJavascript(final String script) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The evaluation result is not used; replies to native calls come back only
                // through returnValue.
                webView.evaluateJavascript(script, null);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the work runs inline and keeps the caller's order; other threads post
        // it to the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Built-in methods the page's bridge script calls on itself; not meant for app-level APIs.
     */
    private class InternalJavascriptObject {

        /**
         * "namespace.method" 是否存在且类型相符（syn / asyn / all）
         */
        @JavascriptInterface
        @com.uc.webview.export.JavascriptInterface
        public boolean hasNativeMethod(Object args) throws JSONException {
            // args is cast directly, so the page must send a JSON object with "name" and "type".
            JSONObject jsonObject = (JSONObject) args;
            String[] nameStr = parseNamespace(jsonObject.getString("name").trim());
            String type = jsonObject.getString("type").trim();
            for (Object jsb : findObjects(nameStr[0])) {
                Method method;
                boolean async = false;
                try {
                    method = jsb.getClass().getMethod(nameStr[1], Object.class, CompletionHandler.class);
                    async = true;
                } catch (NoSuchMethodException e) {
                    try {
                        method = jsb.getClass().getMethod(nameStr[1], Object.class);
                    } catch (NoSuchMethodException e1) {
                        // Neither signature exists on this object, so the next default-namespace
                        // object is tried.
                        continue;
                    }
                }
                if (method.getAnnotation(JavascriptInterface.class) == null) {
                    // The first object that has the method decides; if that method lacks the
                    // annotation, the answer is false and later objects are not checked.
                    return false;
                }
                // For example, a two-argument method answers true for "asyn" and "all" and false
                // for "syn".
                return "all".equals(type) || (async && "asyn".equals(type)) || (!async && "syn".equals(type));
            }
            return false;
        }

        /**
         * 页面要求关闭：结束页面所在的 Activity
         */
        @JavascriptInterface
        @com.uc.webview.export.JavascriptInterface
        public String closePage(Object args) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = h5BridgeContext.getActivity();
                    if (activity != null) {
                        // onBackPressed is used rather than finish, so the Activity's own back
                        // handling still runs.
                        activity.onBackPressed();
                    }
                }
            });
            // The sync reply is null, and closing happens later on the main thread.
            return null;
        }

        /**
         * 页面的 bridge 就绪，排队的调用现在发出
         */
        @JavascriptInterface
        @com.uc.webview.export.JavascriptInterface
        public void dsinit(Object args) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The null check makes a second dsinit do nothing.
                    if (callInfoList != null) {
                        // The list is detached before dispatching, so calls made from now on skip
                        // the queue while the queued ones go out in their original order.
                        ArrayList<CallInfo> waiting = callInfoList;
                        callInfoList = null;
                        for (CallInfo info : waiting) {
                            dispatchJavascriptCall(info);
                        }
                    }
                }
            });
        }

        /**
         * 页面 handler 对 callHandler 的返回：{"id":..,"complete":..,"data":..}
         */
        @JavascriptInterface
        @com.uc.webview.export.JavascriptInterface
        public void returnValue(final Object args) {
            runOnMainThread(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    JSONObject json = (JSONObject) args;
                    try {
                        int id = json.getInt("id");
                        boolean isCompleted = json.getBoolean("complete");
                        // handler is null when callHandler got none or the id has already
                        // completed; the reply is then ignored.
                        OnReturnValue handler = handlerMap.get(id);
                        Object result = json.has("data") ? json.get("data") : null;
                        if (handler != null) {
                            handler.onValue(result);
                            // A progress reply (complete false) keeps the handler so later values
                            // for the same id still arrive.
                            if (isCompleted) {
                                handlerMap.remove(id);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
