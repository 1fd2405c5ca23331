/*
 * Bridges page JavaScript to Java objects. The constructor injects one Bridge object, whose call
 * routes to call(). That method splits the name, finds the registered object and a public
 * @JavascriptInterface method by reflection, and invokes it. Synchronous results are returned
 * directly. Asynchronous ones are pushed later by PageCompletionHandler, which builds a script for
 * the page's callback and evaluates it on the main thread. Objects live in a concurrent map
 * because call runs on the WebView's bridge thread while objects are added and removed elsewhere.
 */
package com.calverex.smart.jsbridge.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * WebView with a JS bridge: objects added with {@link #addJavascriptObject} under a namespace are
 * called from the page through {@code window._dsbridge.call("namespace.method", argsJson)}.
 * argsJson is {"data": value, "_dscbstub": "callbackName"}; value reaches the method as org.json
 * gives it (an object as org.json.JSONObject). A method taking (Object) answers at
 * once; a method taking (Object, CompletionHandler) answers later by calling the page's callback.
 * Each answer is the JSON {"code": 0, "data": value}; code -1 means no such method.
 */
public class DWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Only this object is injected into the page, and every registered namespace is reached
        // through its call method.
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * Turns on the web caches (HTTP cache, DOM storage, database) for pages of this view; a view
     * without a page address keeps loading from the network only.
     */
    public void cacheEnable(String url) {
        if (url == null || url.length() == 0) {
            getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
            return;
        }
        getSettings().setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
    }

    /** Adds an object whose @JavascriptInterface methods the page may call under namespace. */
    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace is stored as the empty one, which serves method names without a dot.
        // Adding under an existing namespace replaces its object, and a null object is ignored.
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        javaScriptNamespaceInterfaces.remove(namespace);
    }

    /**
     * Runs "namespace.method" with the arguments in argsJson and returns the JSON answer (for an
     * asynchronous method, the answer without data; the data goes to the page's callback).
     */
    public String call(String methodName, String argsJson) {
        JSONObject ret = new JSONObject();
        // -1 is the answer for every failure below; it is only replaced once the method has run.
        ret.put("code", -1);
        String namespace = "";
        String method = methodName == null ? "" : methodName;
        // Splits at the last dot: "a.b.c" gives namespace "a.b" and method "c", while "c" alone
        // gives namespace "".
        int pos = method.lastIndexOf('.');
        if (pos >= 0) {
            namespace = method.substring(0, pos);
            method = method.substring(pos + 1);
        }
        Object jsb = javaScriptNamespaceInterfaces.get(namespace);
        if (jsb == null) {
            return ret.toJSONString();
        }
        Object arg = null;
        String callback = null;
        try {
            // A missing argsJson counts as {}, which leaves both the argument and the callback
            // null. Invalid JSON answers -1.
            org.json.JSONObject args = new org.json.JSONObject(argsJson == null ? "{}" : argsJson);
            arg = args.opt("data");
            callback = args.optString("_dscbstub", null);
        } catch (Exception e) {
            return ret.toJSONString();
        }
        Class<?> cls = jsb.getClass();
        Method m = null;
        boolean async = false;
        // The two-argument form is tried first, so when both exist the asynchronous one wins.
        // getMethod finds only public methods, inherited ones included.
        try {
            m = cls.getMethod(method, Object.class, CompletionHandler.class);
            async = true;
        } catch (NoSuchMethodException e) {
            try {
                m = cls.getMethod(method, Object.class);
            } catch (NoSuchMethodException ignored) {
            }
        }
        if (m == null || m.getAnnotation(JavascriptInterface.class) == null) {
            return ret.toJSONString();
        }
        try {
            if (async) {
                // An async method answers 0 at once. Its data comes later through the handler, and
                // nothing is sent if the page gave no callback.
                m.invoke(jsb, arg, new PageCompletionHandler(callback));
                ret.put("code", 0);
            } else {
                Object value = m.invoke(jsb, arg);
                ret.put("code", 0);
                ret.put("data", value);
            }
        } catch (Exception e) {
            // An exception from the method or a failed invocation turns the answer back into -1
            // without data.
            ret.put("code", -1);
        }
        return ret.toJSONString();
    }

    /**
     * Script evaluation happens on the main thread, but completion may be reported from any
     * thread. On the main thread the runnable runs at once; otherwise it is posted.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argsJson) {
            return DWebView.this.call(methodName, argsJson);
        }
    }

    /** Hands an asynchronous answer to the page's callback function. */
    private class PageCompletionHandler implements CompletionHandler<Object> {
        private final String callback;

        PageCompletionHandler(String callback) {
            this.callback = callback;
        }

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

        /**
         * The answer is JSON text passed to the callback as a JS string literal, so the page gets
         * a string to parse. Value 5 for callback cb gives
         * try{cb("{\"code\":0,\"data\":5}");delete window.cb;}catch(e){}; Progress answers keep
         * the callback, the final answer deletes it, and the try swallows calls to an already
         * deleted function.
         */
        private void answer(Object value, boolean complete) {
            if (callback == null) {
                return;
            }
            JSONObject ret = new JSONObject();
            ret.put("code", 0);
            ret.put("data", value);
            final String script = "try{" + callback + "(" + JSON.toJSONString(ret.toJSONString()) + ");"
                    + (complete ? "delete window." + callback + ";" : "") + "}catch(e){};";
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
