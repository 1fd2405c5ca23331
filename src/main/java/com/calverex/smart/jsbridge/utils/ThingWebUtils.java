/*
 * Provides two WebView checks. One reports whether a system WebView package is available and sends
 * a statistics event when it is not. The other decides whether a URL may load: http and https URLs
 * go to the route info and domain check services, and hosts flagged unsafe are cached in a static
 * list. That list is consulted before the domain service and emptied by
 * clearUnSafeHostListWhenLogout. File URLs are rejected when their decoded form contains ../.
 */
package com.calverex.smart.jsbridge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.webkit.WebViewCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.audit.api.AbsCheckDomainService;
import com.calverex.smart.android.network.audit.api.AbsWebRouteInfoService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingWebUtils {
    private static final String TAG = "ThingWebUtils";

    public static boolean canUseWebView(Context context) {
        String errorMsg = "";
        try {
            // Below API 21 the WebView package is not queried and availability is assumed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return true;
            }

            PackageInfo webViewPackage = WebViewCompat.getCurrentWebViewPackage(context);
            if (webViewPackage != null) {
                return true;
            } else {
                errorMsg = "PackageInfo is null";
            }
        } catch (Throwable e) {
            // Any Throwable is caught, so the check reports unavailability instead of propagating;
            // its message becomes the event payload.
            L.e("ThingWebUtils", "WebView is Not available " + e.getMessage());
            errorMsg = e.getMessage();
        }

        // Reached only on failure; the event carries either "PackageInfo is null" or the caught
        // message.
        Map<String, String> eventData = new HashMap<>();
        eventData.put("web_load_error_msg", errorMsg);
        L.e("ThingWebUtils", "WebView is Not available");
        StatService
                statService = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event("thing_lpdxft497epmsfhe53g812y18jostnop", eventData);
        }
        return false;
    }
    // 已检测为不安全的 host，命中后不再重复校验
    private static final List<String> mUnSafeHost = new ArrayList<>();

    /**
     * Returns (loadable, type). The first element is false only for file URLs with path traversal,
     * paired with -1. An http(s) host yields true with 1 when cached as unsafe, or true with the
     * domain service's result. Every other case, including empty URLs and http(s) with no domain
     * service, yields (true, 0).
     */
    public static Pair<Boolean, Integer> isSafeUrlWithType(String url) {
        if (TextUtils.isEmpty(url)) {
            return new Pair<>(true, 0);
        }
        Uri uri = Uri.parse(url);
        if ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) {
            AbsWebRouteInfoService absWebRouteInfoService = (AbsWebRouteInfoService) MicroContext.findServiceByInterface(AbsWebRouteInfoService.class.getName());
            if (absWebRouteInfoService != null) {
                // Route reporting happens for every http(s) URL before the cache lookup, so hosts
                // already cached as unsafe are still reported.
                absWebRouteInfoService.routeUrl(url);
            }
            String host = uri.getHost();
            // A cached host returns (true, 1) without calling the domain service again.
            if (mUnSafeHost.contains(host)) {
                L.e("!!!" + TAG + "!!!", "url is not loadable: " + url);
                return new Pair<>(true, 1);
            }
            AbsCheckDomainService checkDomainService = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
            if (checkDomainService != null) {
                int checkResult = checkDomainService.checkDomain(uri.getHost());
                // Only result 1 is cached; other results are returned as they are and checked
                // again on the next call.
                if (checkResult == 1) {
                    mUnSafeHost.add(host);
                    L.e("!!!" + TAG + "!!!", "url is not loadable: " + url);
                }
                return new Pair<>(true, checkResult);
            }
        }

        // 检查是否包含 ../ 路径遍历符
        else if ("file".equals(uri.getScheme()) && Uri.decode(url).contains("../")) {
            L.e("!!!" + TAG + "!!!", "url exists path traversal: " + url);
            Map<String, String> eventData = new HashMap<>();
            eventData.put("url", url);
            StatService
                    statService = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
            if (statService != null) {
                statService.event("thing_5lts61xh4zpqappl5guwxxq7t2p1otgd", eventData);
            }
            return new Pair<>(false, -1);
        }

        return new Pair<>(true, 0);
    }

    /**
     * After clearing, hosts that were cached as unsafe are checked again by the domain service.
     */
    public static void clearUnSafeHostListWhenLogout() {
        if (mUnSafeHost != null) {
            mUnSafeHost.clear();
        }
    }


}
