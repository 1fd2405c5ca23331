/*
 * Decides what happens to URLs the web page navigates to or requests. Overriding sends app-store
 * payment schemes, the app router scheme, phone numbers and other schemes to native handlers, and
 * sends http(s) URLs through a whitelist check; whitelisted https URLs with the second flag set
 * are reloaded through the WebView component with a random query marker added. updateOldUrl uses
 * the same marker to skip such reloaded URLs, and touchRandomKey creates the marker once and keeps
 * it for the life of this component.
 */
package com.calverex.smart.jsbridge.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.UrlUtil;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.calverex.smart.utils.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;

public class UrlComponent implements INativeComponent<HybridContext> {

    /**
     * Created on first use by touchRandomKey and never replaced, so every URL tagged by this
     * component carries the same key and value.
     */
    private RandomKeyValue mRandomKey;

    @Override
    public Object doAction(HybridContext hybridContext, int actionID, Object o) {
        if (actionID == R.id.url_update_old_url_action) {
            updateOldUrl(hybridContext, (String) o);
        } else if (actionID == R.id.url_is_override_url_action) {
            // Returns Boolean: true when the URL was handled or blocked natively, false when the
            // WebView should load it itself.
            return shouldOverriderUrl(hybridContext, (String) o);
        } else if (actionID == R.id.url_is_intercept_url_action) {
            return shouldInterceptRequest((String) o);
        }
        return null;
    }

    /**
     * 更新之前的url
     *
     * @param hybridContext 状态
     * @param oldUrl        旧的url
     */
    private void updateOldUrl(HybridContext hybridContext, String oldUrl) {
        if (hybridContext != null) {
            touchRandomKey();
            // A http(s) URL whose marker parameter has the current value was reloaded by
            // maybeInterceptHead, so it is not recorded as the old URL.
            if (oldUrl.startsWith("http")) {
                Uri uri = Uri.parse(oldUrl);
                if (mRandomKey.value.equals(uri.getQueryParameter(mRandomKey.key))) {
                    return;
                }
            }
            hybridContext.getContainerInstance().setOldUrl(oldUrl);
        }
    }

    /**
     * 是否应该 url拦截
     *
     * @param hybridContext 状态
     * @param url           跳转的url
     * @return true 拦截 false 不拦截
     */
    private boolean shouldOverriderUrl(final HybridContext hybridContext, final String url) {
        if (hybridContext == null) {
            return false;
        }
        // The URL is handed to an external app by a VIEW intent; when that fails a toast asks for
        // the app, and either way true keeps the WebView from loading it.
        if (url.startsWith("weixin")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                hybridContext.startActivity(intent);
            } catch (Exception e) { // 防止手机没微信或者微信的版本不支持导致的异常
                ToastUtil.shortToast(hybridContext, hybridContext.getString(R.string.thingHybrid_download_latest_wechat));
            }
            return true;
        } else if (url.startsWith("alipay")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                hybridContext.startActivity(intent);
            } catch (Exception e) { // 防止手机没安装支付宝导致的异常
                ToastUtil.shortToast(hybridContext, hybridContext.getString(R.string.thingHybrid_alipay_app_no_find_download));
            }
            return true;
        } else if (url.toLowerCase().startsWith(UrlRouter.getScheme().toLowerCase())) {
            if (hybridContext.getContainerInstance().routeExecute(url)) {
                return true;
            }
            // 将 thingsmart 开头的 scheme 替换为当前路由 scheme
            UrlRouter.execute(hybridContext, url.replaceFirst("^(?i)thingsmart[^:]*", UrlRouter.getScheme()));
            return true;
        } else if (url.startsWith("tel")) {
            String replace = url.replace("//", "");
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(replace));
            hybridContext.startActivity(intent);
            return true;
        } else if (url.startsWith("http")) {
            return maybeInterceptHead(hybridContext, url);
        } else {
            // Any other scheme is offered to external apps; only when starting the activity fails
            // does the method fall through to false.
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                hybridContext.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private boolean maybeInterceptHead(HybridContext hybridContext, String url) {
        if (url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> result = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            // A host that is not whitelisted is blocked by returning true, so the WebView never
            // loads it.
            if (!result.first) { //不在白名单拦截掉
                return true;
            } else if (result.second && url.startsWith("https")) { //在白名单 添加随机参数后重新加载一遍  开启jsapi
                touchRandomKey();
                uri = TextUtils.isEmpty(uri.getQueryParameter(mRandomKey.key)) ? uri.buildUpon().appendQueryParameter(mRandomKey.key, mRandomKey.value).build() : uri;
                hybridContext.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, UrlUtil.appendPrimeColor(uri.toString()));
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否拦截请求
     */
    private boolean shouldInterceptRequest(String url) {
        // Returns false only for a parsed host that is not whitelisted; whitelisted hosts and
        // malformed URLs both give true.
        try {
            String host = new URL(url).getHost();
            Pair<Boolean, Boolean> result = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            if (!result.first) {
                return false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void touchRandomKey() {
        if (mRandomKey == null) {
            mRandomKey = new RandomKeyValue();
            SecureRandom random = new SecureRandom();
            // Key and value are each a random integer's absolute value followed by one character
            // of the digit string at an index from 0 to 17, taken from the remainder modulo 18.
            mRandomKey.key = new StringBuffer().append(Math.abs(random.nextInt())).append("271828182845904523".charAt(Math.abs(random.nextInt() % 18))).toString();
            mRandomKey.value = new StringBuffer().append(Math.abs(random.nextInt())).append("271828182845904523".charAt(Math.abs(random.nextInt() % 18))).toString();
        }
    }

    @Override
    public int getId() {
        return R.id.url_component;
    }

    /**
     * Holds the marker query parameter name and value; toString is only a readable dump of both.
     */
    public static class RandomKeyValue {
        String key;
        String value;

        @Override
        public String toString() {
            return "key:" + key + " value:" + value;
        }
    }
}
