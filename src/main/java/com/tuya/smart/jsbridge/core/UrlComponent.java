/*
 * Decides how the hybrid container treats urls, with doAction dispatching by action id: recording
 * the page's last url, choosing whether a navigation is handled natively, and checking whether a
 * request's host passes the whitelist. Navigation checks prefixes in a fixed order. "weixin" and
 * "alipay" open external apps, the app's router scheme goes to the router, and "tel" opens the
 * dialer. Other non-http schemes open a matching activity, and https hosts are checked against the
 * current whitelist. A random key/value pair, made lazily, links two paths: the reload path
 * appends it to urls it reloads, and updateOldUrl skips urls that carry it.
 */
package com.tuya.smart.jsbridge.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.UrlUtil;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.calverex.smart.utils.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class UrlComponent implements INativeComponent {

    /**
     * Created once by touchRandomKey and kept for the component's lifetime, so a marker appended
     * in maybeInterceptHead is still recognised when the reloaded url comes back through
     * updateOldUrl.
     */
    private RandomKeyValue mRandomKey;

    @Override
    public Object doAction(HybridContext context, int actionId, Object args) {
        if (actionId == R.id.url_update_old_url_action) {
            updateOldUrl(context, (String) args);
        } else if (actionId == R.id.url_is_override_url_action) {
            return shouldOverriderUrl(context, (String) args);
        } else if (actionId == R.id.url_is_intercept_url_action) {
            return shouldInterceptRequest((String) args);
        }
        return null;
    }

    private void updateOldUrl(HybridContext context, String args) {
        if (context != null) {
            touchRandomKey();
            if (args.startsWith("http")) {
                Uri uri = Uri.parse(args);
                // The key is the marker's query name, and a url whose value for it equals the
                // stored value was reloaded by maybeInterceptHead. Urls not starting with "http"
                // skip this check and are always stored.
                String queryStr = uri.getQueryParameter(mRandomKey.key);
                if (mRandomKey.value.equals(queryStr)) {
                    //带有随机标记参数的是本组件重新加载的url，不做oldurl 的更新
                    return;
                }
            }

            context.getContainerInstance().setOldUrl(args);
        }
    }

    private boolean shouldOverriderUrl(HybridContext context, String url) {
        if (context == null) {
            return false;
        }
        // A return of true means this method handled the url, and false leaves it to the caller.
        if (url.startsWith("weixin")) {
            //微信 指引到 微信app
            try {
                context.startActivity(newBrowsableViewIntent(url));
            } catch (Exception e) {
                ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_download_latest_wechat));
            }
            // True is returned even when the app could not be started, after a toast tells the
            // user.
            return true;
        } else if (url.startsWith("alipay")) {
            //支付宝  指引到支付宝App

            try {
                context.startActivity(newBrowsableViewIntent(url));
            } catch (Exception e) {
                ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_alipay_app_no_find_download));
            }
            return true;
        } else if (url.toLowerCase().startsWith(UrlRouter.getScheme().toLowerCase())) {
            //应用自身的scheme，交给路由处理
            if (context.getContainerInstance().routeExecute(url)) {
                return true;
            }
            // The pattern is anchored by ^ and made case-insensitive by (?i), so only a leading
            // fixed prefix in any letter case is swapped for the router scheme. Urls without that
            // prefix go to the router unchanged.
            String newUrl = url.replaceFirst("^(?i)tuyasmart", UrlRouter.getScheme());
            UrlRouter.execute(context, newUrl);
            return true;
        } else if (url.startsWith("tel")) {
            String dialUrl = url.replace("//", "");
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dialUrl)));
            return true;
        } else if (!url.startsWith("http")) {
            try {
                Intent intent = newBrowsableViewIntent(url);
                // Returns true only when some activity resolves the intent. If none does, control
                // falls through to the final false, and a thrown exception also returns false.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    //有合适的Activity
                    context.startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            // Both "http" and "https" urls reach this branch, but only https ones can be
            // intercepted.
            return maybeInterceptHead(context, url);
        }
        return false;
    }

    /**
     * Builds a VIEW intent limited to browsable targets. Clearing the component and selector
     * leaves resolution to the action, category and data alone.
     */
    private static Intent newBrowsableViewIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Plain http urls are not checked and return false. For https, a host that fails the whitelist
     * is blocked by returning true. A match with the second flag also true is reloaded with the
     * marker through the webview component's load action, and a match without it returns false.
     */
    private boolean maybeInterceptHead(HybridContext context, String url) {
        if (url.startsWith("https")) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();

            WhiteListData whiteListData = WhiteListDataManageUtils.getCurrentWhiteListData();
            Pair<Boolean, Boolean> matchInfo = UrlMatchUtils.match(whiteListData, host);
            if (!matchInfo.first) {
                //未匹配白名单 拦截
                return true;
            }

            if (matchInfo.first && matchInfo.second) {
                //带上随机标记参数重新加载
                touchRandomKey();
                Uri targetUri = uri;
                if (TextUtils.isEmpty(uri.getQueryParameter(mRandomKey.key))) {
                    targetUri = uri.buildUpon().appendQueryParameter(mRandomKey.key, mRandomKey.value).build();
                }
                context.getComponentManager()
                        .doAction(R.id.webview_component, R.id.webview_load_url_action, UrlUtil.appendPrimeColor(targetUri.toString()));
                return true;
            }
        }
        return false;
    }

    /**
     * Parses with java.net.URL and returns false only when the host fails the whitelist match. A
     * malformed url is logged and falls through to true, as does a matching host.
     */
    private boolean shouldInterceptRequest(String url) {
        try {
            URL uri = new URL(url);
            String host = uri.getHost();
            WhiteListData whiteListData = WhiteListDataManageUtils.getCurrentWhiteListData();
            Pair<Boolean, Boolean> matchInfo = UrlMatchUtils.match(whiteListData, host);
            if (!matchInfo.first) {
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
            Random random = new Random();
            // Key and value are each the decimal absolute value of a random int followed by one
            // character of CHARS. nextInt() % 18 lies in -17..17, so its absolute value always
            // indexes one of the 18 characters.
            mRandomKey.key =  new StringBuffer().append(Math.abs(random.nextInt())).append(RandomKeyValue.CHARS.charAt(Math.abs(random.nextInt() % 18))).toString();
            mRandomKey.value = new StringBuffer().append(Math.abs(random.nextInt())).append(RandomKeyValue.CHARS.charAt(Math.abs(random.nextInt() % 18))).toString();
        }
    }

    @Override
    public int getId() {
        return R.id.url_component;
    }

    public static class RandomKeyValue {
        /**
         * Read only by touchRandomKey, and its length of 18 matches the modulus used there.
         */
        public static final String CHARS = "271828182845904523";
        String key;
        String value;

        @Override
        public String toString() {
            return "key:" + key + " " + "value:" + value;
        }
    }
}
