package com.alleno.njch_hospital.module.mdt;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import wendu.dsbridge.DWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The page's side of a web view: calls the bridge objects the app put into it, as the page's script does, and reads
 * the app's answers from the script the app ran in it. No page is ever fetched.
 */
public final class Page {
    private final WebView webView;
    private int callbacks;

    private Page(WebView webView) {
        this.webView = webView;
    }

    public static Page of(WebView view) {
        return new Page(view);
    }

    /** The app's X5 DWebView: in the host X5 runs on the system WebView inside it. */
    public static Page of(DWebView view) {
        return new Page((WebView) view.getView());
    }

    /** The container page of an mPaaS H5Activity: under its title bar. */
    public static Page ofContainer(Activity h5Activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) h5Activity.findViewById(android.R.id.content)).getChildAt(0);
        return new Page((WebView) root.getChildAt(root.getChildCount() - 1));
    }

    public ShadowWebView shadow() {
        return shadowOf(webView);
    }

    public String url() {
        return shadow().getLastLoadedUrl();
    }

    public String userAgent() {
        return webView.getSettings().getUserAgentString();
    }

    /** DSBridge: window._dsbridge.call(method, {"data": data, "_dscbstub": callback}); the synchronous answer. */
    public String call(String method, String data) {
        return callRaw(method, "{\"data\":" + data + ",\"_dscbstub\":\"cb" + (++callbacks) + "\"}");
    }

    public String callRaw(String method, String args) {
        Object answer = invoke("_dsbridge", method, args);
        return answer == null ? null : answer.toString();
    }

    /** What the app handed the callback of the last DSBridge call, as text (null: not answered). */
    public String answer() {
        String answer = lastCallTo("cb" + callbacks + "(");
        Object data = answer == null ? null : json(answer.substring(0, answer.indexOf(".data);"))).opt("data");
        return data == null ? null : data.toString();
    }

    /** mPaaS JSAPI: AlipayJSBridge.call(action, param, callback); the result the app sent back (null: none yet). */
    public JSONObject jsapi(String action, String param) {
        invoke("__nebulaBridge", action, param, "cb_" + (++callbacks));
        return result();
    }

    /** What the app handed AlipayJSBridge._invokeJS for the last JSAPI call (null: not answered). */
    public JSONObject result() {
        String result = lastCallTo("AlipayJSBridge._invokeJS(\"cb_" + callbacks + "\",");
        return result == null ? null : json(result.substring(0, result.length() - 1));
    }

    /** The arguments of the last script the app ran, when it called this head. */
    private String lastCallTo(String head) {
        String script = shadow().getLastEvaluatedJavascript();
        return script == null || !script.startsWith(head) ? null : script.substring(head.length());
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new AssertionError(text, e);
        }
    }

    /** A tap on the view under root that shows this text (dialogs, sheets and panels the page opened). */
    public static void tap(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private Object invoke(String object, Object... args) {
        Object bridge = shadow().getJavascriptInterface(object);
        if (bridge == null) {
            throw new AssertionError("no " + object + " in the page");
        }
        try {
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            Method call = bridge.getClass().getMethod("call", types);
            call.setAccessible(true);
            Object answer = call.invoke(bridge, args);
            ShadowLooper.idleMainLooper();
            return answer;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
