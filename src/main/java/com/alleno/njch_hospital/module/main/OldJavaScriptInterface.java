/*
 * Implements the native side of a dsBridge-style protocol over an H5 container WebView. Page
 * script calls call with a possibly namespaced method name and a JSON argument string, and the
 * method is found by reflection among registered objects and invoked. Results return either as the
 * JSON string call returns or, for asynchronous methods, as script evaluated on the main thread.
 * addJavascriptObject appends objects with an empty namespace to a shared list and maps any other
 * namespace to one object. InternalJavascriptObject, under "_dsb", answers protocol queries such
 * as hasNativeMethod, closePage and returnValue, and error codes go to the optional listener,
 * posted to the main thread.
 */
package com.alleno.njch_hospital.module.main;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.webview.APWebView;
import com.tencent.smtt.sdk.WebChromeClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * 旧版处理方式
 */
public class OldJavaScriptInterface {
    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String LOG_TAG = "dsBridge";
    private static boolean isDebug = false;
    private DWebView.JavascriptCloseWindowListener javascriptCloseWindowListener = null;
    /**
     * Maps a namespace to its object. The empty key maps to nullNameSpaceList instead of a single
     * object, which is why call and hasNativeMethod cast that entry to ArrayList.
     */
    private Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<String, Object>();
    /**
     * Objects registered without a namespace, in registration order. Lookups scan from the end, so
     * a later object shadows an earlier one that has a method of the same name.
     */
    private ArrayList<Object> nullNameSpaceList = new ArrayList<Object>();
    private WebChromeClient webChromeClient;
    private String APP_CACHE_DIRNAME;
    private int callID = 0;
    private volatile boolean alertBoxBlock = true;

    private DWebView.MethodErrorListener methodErrorListener;

    /**
     * Posts listener callbacks and scripts to the main thread, whatever thread the bridge method
     * runs on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 异步回调方法的回调结果有多次的执行周期
     */
    Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    /**
     * Calls queued for the page. dsinit sends them in order and then sets this to null.
     */
    private ArrayList<DWebView.CallInfo> callInfoList;

    private APWebView webView;
    private H5BridgeContext mContext;


    public void setMethodErrorListener(DWebView.MethodErrorListener methodErrorListener) {
        this.methodErrorListener = methodErrorListener;
    }

    public interface MethodErrorListener {
        /**
         * @param type 错误号
         *             <p>
         *             10101: Method 找不到对应方法
         *             <p>
         *             10102: Method参数错误
         */
        void onMethodInvokeError(int type);
    }


    private static class CallInfo {
        private String data;
        private int callbackId;
        private String method;

        CallInfo(String method, int id, Object[] args) {
            if (args == null) {
                args = new Object[0];
            }

            this.data = new JSONArray(Arrays.asList(args)).toString();
            this.callbackId = id;
            this.method = method;
        }

        public String toString() {
            JSONObject jo = new JSONObject();

            try {
                jo.put("method", this.method);
                jo.put("callbackId", this.callbackId);
                jo.put("data", this.data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jo.toString();
        }
    }

    /**
     * Entry point reached from page script through "_dsbridge". argStr must be a JSON object whose
     * "_dscbstub" names a global callback function and whose "data" is the single argument. The
     * reply is {"code":-1} on any failure and {"code":0,"data":...} for a synchronous success. An
     * asynchronous method gets {"code":-1} at once and delivers its value later through the
     * callback.
     */
    @JavascriptInterface
    @com.uc.webview.export.JavascriptInterface
    public String call(String methodName, String argStr) {
        String[] nameStr = this.parseNamespace(methodName.trim());
        methodName = nameStr[1];
        JSONObject jo = new JSONObject();

        try {
            // The failure reply is built first so every early return below reports code -1.
            jo.put("code", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String callbackJsName;
        Object arg;
        try {
            JSONObject jsonObject = new JSONObject(argStr);
            // A missing "_dscbstub" leaves callback null, and async results are then never sent to
            // the page. A missing "data" passes null to the method.
            callbackJsName = jsonObject.has("_dscbstub") ? jsonObject.getString("_dscbstub") : null;
            arg = jsonObject.has("data") ? jsonObject.get("data") : null;
        } catch (JSONException e) {
            // A non-JSON argStr is reported as error 10102 and answered with code -1 before any
            // method lookup.
            String pcode = String.format("The argument of \"%s\" must be a JSON object string!", methodName);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (methodErrorListener != null) {
                        methodErrorListener.onMethodInvokeError(10102);
                    }
                }
            });
            this.PrintDebugInfo(pcode);
            e.printStackTrace();
            return jo.toString();
        }

        final String callback = callbackJsName;
        Class cls = null;
        Method method = null;
        Object jsb = null;
        boolean async = false;
        if ("".equals(nameStr[0])) {
            // Relies on the empty key already holding the list, which addJavascriptObject stores
            // once any object is registered without a namespace.
            ArrayList jsbList = (ArrayList) this.javaScriptNamespaceInterfaces.get("");

            // 后注册的对象优先匹配
            for (int index = jsbList.size() - 1; index >= 0; --index) {
                jsb = jsbList.get(index);
                if (jsb != null) {
                    cls = jsb.getClass();

                    try {
                        // The (Object, CompletionHandler) signature is tried first and marks the
                        // call async. Only when the class has no such public method is the
                        // (Object) form tried.
                        method = cls.getMethod(nameStr[1], Object.class, CompletionHandler.class);
                        async = true;
                        break;
                    } catch (Exception e) {
                        try {
                            method = cls.getMethod(nameStr[1], Object.class);
                            break;
                        } catch (Exception e1) {
                        }
                    }
                }
            }
        } else {
            jsb = this.javaScriptNamespaceInterfaces.get(nameStr[0]);
            if (jsb != null) {
                cls = jsb.getClass();

                try {
                    method = cls.getMethod(nameStr[1], Object.class, CompletionHandler.class);
                    async = true;
                } catch (Exception e0) {
                    try {
                        method = cls.getMethod(nameStr[1], Object.class);
                    } catch (Exception e1) {
                        Log.e("cls.getMethod", "call: ", e1);
                    }
                }
            }
        }

        // In the empty namespace jsb keeps the last object checked even when no method matched, so
        // that case falls through to error 10101. Only an empty list or an unknown namespace
        // reaches this branch, which logs and returns code -1 without notifying the listener.
        if (jsb == null) {
            this.PrintDebugInfo("Js bridge  called, but can't find a corresponded JavascriptInterface object , please check your code!");
        } else {
            final String finalMethodName = methodName;
            if (method == null) {
                this.PrintDebugInfo("Not find method \"" + methodName + "\" implementation! please check if the  signature or namespace of the method is right ");

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (methodErrorListener != null) {
                            methodErrorListener.onMethodInvokeError(10101);
                        }
                    }
                });
                return jo.toString();
            } else {
                // From API 17 a method must carry android.webkit.JavascriptInterface to be
                // invoked, and the UC annotation alone does not pass this check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    JavascriptInterface annotation = method.getAnnotation(JavascriptInterface.class);
                    if (annotation == null) {
                        this.PrintDebugInfo("Method " + methodName + " is not invoked, since  it is not declared with JavascriptInterface annotation! ");
                        return jo.toString();
                    }
                }

                // Lifts access checks so public methods of non-public classes, such as the private
                // InternalJavascriptObject, can be invoked.
                method.setAccessible(true);

                try {
                    if (async) {
                        // Each invocation gets its own handler that holds this call's callback
                        // name. setProgressData can send any number of intermediate values before
                        // complete ends the exchange.
                        method.invoke(jsb, arg, new CompletionHandler() {
                            public void complete(Object retValue) {
                                this.complete(retValue, true);
                            }

                            public void complete() {
                                this.complete(null, true);
                            }

                            public void setProgressData(Object value) {
                                this.complete(value, false);
                            }

                            private void complete(Object retValue, boolean complete) {
                                try {
                                    JSONObject ret = new JSONObject();
                                    ret.put("code", 0);
                                    // JSONObject.put with a null value removes the key, so
                                    // complete() with no value gives the page callback undefined.
                                    ret.put("data", retValue);
                                    if (callback != null) {
                                        // Example: callback "cb" and result "ok" produce
                                        // cb({"code":0,"data":"ok"}.data); and, on completion,
                                        // append delete window.cb so the page drops the function.
                                        String script = String.format("%s(%s.data);", callback, ret.toString());
                                        if (complete) {
                                            script = script + "delete window." + callback;
                                        }

                                        evaluateJavascript(script);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        // A synchronous result is placed in the reply, and a null or void result
                        // drops the data key, giving {"code":0}.
                        Object retValue = method.invoke(jsb, arg);
                        jo.put("code", 0);
                        jo.put("data", retValue);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    this.PrintDebugInfo(String.format("Call failed：The parameter of \"%s\" in Java is invalid.", finalMethodName));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (methodErrorListener != null) {
                                methodErrorListener.onMethodInvokeError(10102);
                            }
                        }
                    });
                    return jo.toString();
                }

                return jo.toString();
            }
        }
        return jo.toString();
    }

    /**
     * An empty or null namespace appends to the shared list and puts that list under the empty key
     * again. A named namespace replaces any object already under that name, and null objects are
     * ignored in both cases.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (TextUtils.isEmpty(namespace)) {
            if (object != null) {
                this.nullNameSpaceList.add(object);
                this.javaScriptNamespaceInterfaces.put("", this.nullNameSpaceList);
            }
        } else if (object != null) {
            this.javaScriptNamespaceInterfaces.put(namespace, object);
        }

    }

    /**
     * Splits on the last dot: "_dsb.hasNativeMethod" gives {"_dsb", "hasNativeMethod"}, "a.b.c"
     * gives {"a.b", "c"}, and a name with no dot gives an empty namespace.
     */
    private String[] parseNamespace(String method) {
        int pos = method.lastIndexOf('.');
        String namespace = "";
        if (pos != -1) {
            namespace = method.substring(0, pos);
            method = method.substring(pos + 1);
        }

        return new String[]{namespace, method};
    }

    /**
     * Puts the session interface in the empty namespace, so page script calls its methods without
     * a prefix, as in "getSessionData".
     */
    public void addCustomJavascriptObject(APWebView webView, H5BridgeContext mContext) {
        this.addJavascriptObject(new CustomJavascriptInterface(webView, mContext), "");
    }

    /**
     * Always logs. Only in debug mode is the message also shown as a page alert, with single
     * quotes escaped so it stays inside the quoted string.
     */
    private void PrintDebugInfo(String error) {
        Log.d("dsBridge", error);
        if (isDebug) {
            evaluateJavascript(String.format("alert('%s')", "DEBUG ERR MSG:\\n" + error.replaceAll("\\'", "\\\\'")));
        }
    }

    public void evaluateJavascript(final String script) {
        this.runOnMainThread(new Runnable() {
            public void run() {
                OldJavaScriptInterface.this._evaluateJavascript(script);
            }
        });
    }

    /**
     * From API 19 this uses evaluateJavascript with no result callback, and earlier versions load
     * a javascript: URL instead.
     */
    private void _evaluateJavascript(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }

    }


    /**
     * Runs the task at once when already on the main looper and posts it otherwise, so WebView
     * script calls happen on the main thread.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }

    }


    /**
     * Protocol methods reached from page script as "_dsb.<name>", each taking the single data
     * argument that call passes in.
     */
    private class InternalJavascriptObject {
        private InternalJavascriptObject() {
        }

        /**
         * Tells page script whether a native method exists. The argument must be a JSONObject with
         * "name" and "type", where "all" accepts either form, "asyn" only the CompletionHandler
         * form and "syn" only the plain one. For example, name "getSessionData" returns true with
         * type "asyn" and false with "syn". A missing method in the empty namespace or on a found
         * object posts 10101, and a non-object argument or missing key throws, which call reports
         * as 10102.
         */
        @JavascriptInterface
        @com.uc.webview.export.JavascriptInterface
        public boolean hasNativeMethod(Object nameStr) throws JSONException {
            JSONObject jsonObject = (JSONObject) nameStr;
            String methodName = jsonObject.getString("name").trim();
            String type = jsonObject.getString("type").trim();
            String[] nameStrArray = parseNamespace(methodName);
            Object jsb = null;
            boolean async = false;
            Method method = null;
            Class cls = null;
            if ("".equals(nameStrArray[0])) {
                ArrayList jsbList = (ArrayList) javaScriptNamespaceInterfaces.get("");

                for (int index = jsbList.size() - 1; index >= 0; --index) {
                    jsb = jsbList.get(index);
                    if (jsb != null) {
                        cls = jsb.getClass();

                        try {
                            method = cls.getMethod(nameStrArray[1], Object.class, CompletionHandler.class);
                            async = true;
                            break;
                        } catch (Exception e) {
                            try {
                                method = cls.getMethod(nameStrArray[1], Object.class);
                                break;
                            } catch (Exception e1) {
                            }
                        }
                    }
                }
                if (method == null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (methodErrorListener != null) {
                                methodErrorListener.onMethodInvokeError(10101);
                            }
                        }
                    });
                }
            } else {
                jsb = javaScriptNamespaceInterfaces.get(nameStrArray[0]);
                if (jsb != null) {
                    cls = jsb.getClass();

                    try {
                        method = cls.getMethod(nameStrArray[1], Object.class, CompletionHandler.class);
                        async = true;
                    } catch (Exception e) {
                        try {
                            method = cls.getMethod(nameStrArray[1], Object.class);
                        } catch (Exception e1) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (methodErrorListener != null) {
                                        methodErrorListener.onMethodInvokeError(10101);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            if (method != null) {
                Object annotation;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    annotation = method.getAnnotation(JavascriptInterface.class);
                    if (annotation == null) {
                        return false;
                    }
                }

                if ("all".equals(type) || async && "asyn".equals(type) || !async && "syn".equals(type)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Asks the optional close listener first, and when there is none or it returns true, the
         * activity from the bridge context handles a back press. Returns null, so the reply is
         * {"code":0}.
         */
        @JavascriptInterface
        @com.uc.webview.export.JavascriptInterface
        public String closePage(Object empty) throws JSONException {
            runOnMainThread(new Runnable() {
                public void run() {
                    if (javascriptCloseWindowListener == null || javascriptCloseWindowListener.onClose()) {
                        Context context = mContext.getActivity();
                        if (context instanceof Activity) {
                            ((Activity) context).onBackPressed();
                        }
                    }
                }
            });
            return null;
        }

        @JavascriptInterface
        @com.uc.webview.export.JavascriptInterface
        public void disableJavascriptDialogBlock(Object args) throws JSONException {
            JSONObject jsonObject = (JSONObject) args;
            // disable true sets alertBoxBlock to false and false sets it to true. A missing key
            // throws, which call reports as 10102.
            alertBoxBlock = !jsonObject.getBoolean("disable");
        }

        /**
         * Triggers the one-time send of queued calls and ignores its argument.
         */
        @JavascriptInterface
        @com.uc.webview.export.JavascriptInterface
        public void dsinit(Object jsonObject) {
            this.dispatchStartupQueue();
        }

        /**
         * Synchronized so two dsinit calls cannot send the queue twice. After the first call the
         * list is null and later calls do nothing.
         */
        synchronized private void dispatchStartupQueue() {
            if (OldJavaScriptInterface.this.callInfoList != null) {
                Iterator iterator = OldJavaScriptInterface.this.callInfoList.iterator();

                while (iterator.hasNext()) {
                    DWebView.CallInfo info = (DWebView.CallInfo) iterator.next();
                    this.dispatchJavascriptCall(info);
                }

                OldJavaScriptInterface.this.callInfoList = null;
            }
        }

        private void dispatchJavascriptCall(DWebView.CallInfo info) {
            // Each queued call is delivered to window._handleMessageFromNative with the CallInfo's
            // JSON text as its argument.
            evaluateJavascript(String.format("window._handleMessageFromNative(%s)", info.toString()));
        }

        /**
         * Delivers a value page script returns for an earlier call, matched by "id" in handlerMap,
         * and runs on the main thread where that map is read and changed. complete false keeps the
         * handler for further values, while complete true removes it after this one. Unknown ids
         * are ignored, and a missing "id" or "complete" drops the message after printing the stack
         * trace.
         */
        @JavascriptInterface
        @com.uc.webview.export.JavascriptInterface
        public void returnValue(Object jsonObject) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = (JSONObject) jsonObject;
                    int id;
                    try {
                        id = json.getInt("id");
                        boolean isCompleted = json.getBoolean("complete");
                        OnReturnValue handler = handlerMap.get(id);
                        Object result = null;
                        if (json.has("data")) {
                            result = json.get("data");
                        }
                        if (handler != null) {
                            handler.onValue(result);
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

    /**
     * Registers the protocol object under "_dsb", replacing any earlier object under that name.
     */
    public void addInternalJavascriptObject() {
        this.addJavascriptObject(new InternalJavascriptObject(), "_dsb");
    }

    /**
     * Keeps the WebView for evaluating script and the bridge context for reaching the activity in
     * closePage.
     */
    public OldJavaScriptInterface(APWebView webView, H5BridgeContext mContext) {
        this.webView = webView;
        this.mContext = mContext;
    }
}
