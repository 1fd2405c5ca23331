/*
 * Holds one route request in public fields that interceptors may read and change. The three
 * constructors fill those fields in different ways. The put and set methods return this, so calls
 * can be chained.
 */
package com.calverex.smart.api.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * One route request: from which context, to which target (a page or module name), with which
 * extras and request code. A target given as a URL ("scheme://target?k=v") is split into the
 * target (its host) and string extras (its query).
 */
public class UrlBuilder {

    public Context context;

    /**
     * The URL as given.
     */
    public String originUrl;

    /**
     * The host or module the target belongs to (may be empty).
     */
    public String host;

    public String target;

    public Bundle params = new Bundle();

    /**
     * -1 means that no request code was set.
     */
    public int requestCode = -1;

    /**
     * Held weakly, so the request does not keep the fragment alive; get() on it returns null once
     * the fragment has been collected.
     */
    private WeakReference<Fragment> currentFragment;

    public UrlBuilder(Context context, String url) {
        this.context = context;
        this.originUrl = url;
        this.target = url;
        if (!TextUtils.isEmpty(url) && url.contains("://")) {
            Uri uri = Uri.parse(url);
            // A URL with no host keeps the whole URL as its target.
            if (!TextUtils.isEmpty(uri.getHost())) {
                this.target = uri.getHost();
            }
            // Values go in as strings; for a key repeated in the query, Uri.getQueryParameter
            // returns only its first value.
            for (String key : uri.getQueryParameterNames()) {
                params.putString(key, uri.getQueryParameter(key));
            }
        }
    }

    /**
     * This constructor puts host into target as well and keeps the given target only in originUrl;
     * requestCode stays -1 and params stays empty.
     */
    public UrlBuilder(Context context, String host, String target) {
        this.context = context;
        this.host = host;
        this.originUrl = target;
        this.target = host;
    }

    public UrlBuilder(Context context, String url, String target, int requestCode, Bundle params) {
        this.context = context;
        this.originUrl = url;
        this.target = target;
        this.requestCode = requestCode;
        if (params != null) {
            // putAll copies the entries into this builder's own Bundle, so later puts to the
            // caller's Bundle do not reach it.
            this.params.putAll(params);
        }
    }

    /**
     * Adds the extras (null is ignored).
     */
    public UrlBuilder putExtras(Bundle bundle) {
        if (bundle != null) {
            // params is public and may have been set to null from outside, so it is created again
            // before use.
            if (params == null) {
                params = new Bundle();
            }
            params.putAll(bundle);
        }
        return this;
    }

    public UrlBuilder putString(String key, String value) {
        if (params == null) {
            params = new Bundle();
        }
        params.putString(key, value);
        return this;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * The fragment that starts the route (its result goes there), if one was set.
     */
    public WeakReference<Fragment> getCurrentFragment() {
        return currentFragment;
    }

    public UrlBuilder setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment == null ? null : new WeakReference<>(fragment);
        return this;
    }
}
