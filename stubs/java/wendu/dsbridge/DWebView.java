// Stand-in for DSBridge (X5 variant, not served): small working replacement written from this app's calls.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a two-way JS bridge.
 * <p>
 * Page to Java: the page calls _dsbridge.call("namespace.method", "{\"data\":..., \"_dscbstub\":cb}").
 * The object added under that namespace (addJavascriptObject) must have a public method of that
 * name annotated with android.webkit.JavascriptInterface, taking (Object arg) and returning the
 * answer, or taking (Object arg, CompletionHandler handler) and answering later through the
 * handler, which runs the page's callback cb with the value.
 * <p>
 * Java to page: callHandler(name, args, onReturnValue) runs window._handleMessageFromNative with
 * the call; calls made before the page has set up its side (its _dsb.dsinit) wait until then.
 * The page returns values through _dsb.returnValue.
 */
public class DWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String LOG_TAG = "dsBridge";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ArrayList<CallInfo> callInfoList = new ArrayList<>();
    private int callID = 0;
    private MethodErrorListener methodErrorListener;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    /**
     * Told (on the main thread) when a page call names no such method (ExceptionCode
     * METHOD_NOT_FOUND) or passes arguments the method cannot take (PARAM_ERROR).
     */
    public interface MethodErrorListener {
        void onMethodInvokeError(int type);
    }

    /**
     * Asked before a page's request to close it is carried out; false keeps the page.
     */
    public interface JavascriptCloseWindowListener {
        boolean onClose();
    }

    /**
     * One Java-to-page call as the page's _handleMessageFromNative reads it.
     */
    public static class CallInfo {
        private final String data;
        private final int callbackId;
        private final String method;

        CallInfo(String method, int id, Object[] args) {
            this.data = new JSONArray(Arrays.asList(args == null ? new Object[0] : args)).toString();
            this.callbackId = id;
            this.method = method;
        }

        @Override
        public String toString() {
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

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        addJavascriptObject(new InternalJavascriptObject(), "_dsb");
    }

    public void setMethodErrorListener(MethodErrorListener methodErrorListener) {
        this.methodErrorListener = methodErrorListener;
    }

    /**
     * Makes the object's bridge methods callable from the page as "namespace.method" (just
     * "method" for a null or empty namespace).
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
        }
    }

    /**
     * Calls the page's handler with these arguments; the handler's return value goes to
     * handler (may be null).
     */
    public void callHandler(String method, Object[] args, OnReturnValue handler) {
        CallInfo callInfo = new CallInfo(method, ++callID, args);
        if (handler != null) {
            handlerMap.put(callInfo.callbackId, handler);
        }
        if (callInfoList != null) {
            callInfoList.add(callInfo);
        } else {
            dispatchJavascriptCall(callInfo);
        }
    }

    /**
     * A new page sets up its bridge side afresh, so calls wait again until it has.
     */
    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            callInfoList = new ArrayList<>();
        }
        super.loadUrl(url);
    }

    @Override
    public void reload() {
        callInfoList = new ArrayList<>();
        super.reload();
    }

    private void dispatchJavascriptCall(CallInfo info) {
        runScript(String.format("window._handleMessageFromNative(%s)", info.toString()));
    }

    private void runScript(final String script) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DWebView.super.evaluateJavascript(script, null);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void reportError(final int type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (methodErrorListener != null) {
                    methodErrorListener.onMethodInvokeError(type);
                }
            }
        });
    }

    private static String[] parseNamespace(String method) {
        int pos = method.lastIndexOf('.');
        String namespace = "";
        if (pos != -1) {
            namespace = method.substring(0, pos);
            method = method.substring(pos + 1);
        }
        return new String[]{namespace, method};
    }

    /**
     * The page's call of "namespace.method" with its JSON argument string; returns the JSON
     * answer {"code":0,"data":...} of a synchronous method, or {"code":-1} otherwise.
     */
    private String call(String methodName, String argStr) {
        String[] nameStr = parseNamespace(methodName.trim());
        methodName = nameStr[1];
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Object jsb = javaScriptNamespaceInterfaces.get(nameStr[0]);
        if (jsb == null) {
            Log.d(LOG_TAG, "Js bridge called, but no JavascriptInterface object is added under \"" + nameStr[0] + "\"");
            return ret.toString();
        }
        Object arg = null;
        String callback = null;
        try {
            JSONObject args = new JSONObject(argStr);
            if (args.has("_dscbstub")) {
                callback = args.getString("_dscbstub");
            }
            if (args.has("data")) {
                arg = args.get("data");
            }
        } catch (JSONException e) {
            Log.d(LOG_TAG, String.format("The argument of \"%s\" must be a JSON object string!", methodName));
            reportError(ExceptionCode.PARAM_ERROR);
            return ret.toString();
        }

        Class<?> cls = jsb.getClass();
        Method method = null;
        boolean async = false;
        try {
            method = cls.getMethod(methodName, Object.class, CompletionHandler.class);
            async = true;
        } catch (NoSuchMethodException e) {
            try {
                method = cls.getMethod(methodName, Object.class);
            } catch (NoSuchMethodException e1) {
                method = null;
            }
        }
        if (method == null) {
            Log.d(LOG_TAG, "Not find method \"" + methodName + "\" implementation!");
            reportError(ExceptionCode.METHOD_NOT_FOUND);
            return ret.toString();
        }
        if (method.getAnnotation(JavascriptInterface.class) == null) {
            Log.d(LOG_TAG, "Method " + methodName + " is not invoked, since it is not declared with JavascriptInterface annotation!");
            return ret.toString();
        }
        method.setAccessible(true);
        try {
            if (async) {
                final String cb = callback;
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
                        if (cb == null) {
                            return;
                        }
                        try {
                            JSONObject answer = new JSONObject();
                            answer.put("code", 0);
                            answer.put("data", retValue);
                            String script = String.format("%s(%s.data);", cb, answer.toString());
                            if (complete) {
                                script += "delete window." + cb;
                            }
                            runScript(script);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Object retValue = method.invoke(jsb, arg);
                ret.put("code", 0);
                ret.put("data", retValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_TAG, String.format("Call failed: the parameter of \"%s\" in Java is invalid.", methodName));
            reportError(ExceptionCode.PARAM_ERROR);
        }
        return ret.toString();
    }

    /**
     * The object the page reaches as window._dsbridge.
     */
    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            return DWebView.this.call(methodName, argStr);
        }
    }

    /**
     * The bridge's own methods, which the page's bridge script calls under "_dsb".
     */
    private class InternalJavascriptObject {

        /**
         * Whether "namespace.method" exists here as a bridge method of the asked type: "syn",
         * "asyn" or "all".
         */
        @JavascriptInterface
        public boolean hasNativeMethod(Object args) throws JSONException {
            JSONObject jsonObject = (JSONObject) args;
            String[] nameStr = parseNamespace(jsonObject.getString("name").trim());
            String type = jsonObject.getString("type").trim();
            Object jsb = javaScriptNamespaceInterfaces.get(nameStr[0]);
            if (jsb == null) {
                return false;
            }
            Method method;
            boolean async = false;
            try {
                method = jsb.getClass().getMethod(nameStr[1], Object.class, CompletionHandler.class);
                async = true;
            } catch (NoSuchMethodException e) {
                try {
                    method = jsb.getClass().getMethod(nameStr[1], Object.class);
                } catch (NoSuchMethodException e1) {
                    return false;
                }
            }
            if (method.getAnnotation(JavascriptInterface.class) == null) {
                return false;
            }
            return "all".equals(type) || (async && "asyn".equals(type)) || (!async && "syn".equals(type));
        }

        /**
         * The page's bridge is ready: the calls that waited for it go out now.
         */
        @JavascriptInterface
        public void dsinit(Object args) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callInfoList != null) {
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
         * A page handler's answer {"id":..,"complete":..,"data":..} to a callHandler call.
         */
        @JavascriptInterface
        public void returnValue(final Object args) {
            runOnMainThread(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    JSONObject json = (JSONObject) args;
                    try {
                        int id = json.getInt("id");
                        boolean isCompleted = json.getBoolean("complete");
                        OnReturnValue handler = handlerMap.get(id);
                        Object result = json.has("data") ? json.get("data") : null;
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
}
