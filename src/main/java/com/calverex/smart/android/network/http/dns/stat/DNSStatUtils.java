/*
 * Reports DNS statistics as log-plugin events, each under a fixed event id with a small map of
 * fields. Every method looks up IThingLogPlugin from PluginManager on each call and does nothing
 * when none is registered, so callers need no setup. The error and downgrade events also carry an
 * errorCode that NetworkErrorParser derives from the error text using the app context.
 */
package com.calverex.smart.android.network.http.dns.stat;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.network.NetworkErrorParser;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.dns.ThingOKHttpDNS;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.HashMap;
import java.util.Map;

public class DNSStatUtils {

    /**
     * DNS请求成功
     *
     */
    public static void dnsRequestSuccess(String domain, String requestJSon, String dnsJson) {
        IThingLogPlugin thingLogPlugin = PluginManager.service(IThingLogPlugin.class);
        if (thingLogPlugin != null) {
            // Capacity 3 matches the three fields put below; the error map uses 4 for the same
            // reason.
            Map<String, Object> result = new HashMap<>(3);
            result.put("host", "");
            result.put("params", requestJSon);
            result.put("result", dnsJson);
            thingLogPlugin.event("c12048e3c9e74f809e2400e37313f9d3", result);
        }

    }

    /**
     * DNS请求有错误返回
     *
     */
    public static void dnsRequestError(String requestJSon, String errorResp) {
        IThingLogPlugin thingLogPlugin = PluginManager.service(IThingLogPlugin.class);
        if (thingLogPlugin != null) {
            Map<String, Object> result = new HashMap<>(4);
            result.put("host", "");
            result.put("params", requestJSon);
            result.put("error", errorResp);
            result.put("errorCode", NetworkErrorParser.getErrorCode(ThingSmartNetWork.getAppContext(), errorResp));
            thingLogPlugin.event("eb9988834a16c4cc847f98121cdaa150", result);
        }
    }

    /**
     * DNS降级记录
     *
     */
    public static void dnsDowngrade(String domain, String errorMsg) {
        IThingLogPlugin thingLogPlugin = PluginManager.service(IThingLogPlugin.class);
        if (thingLogPlugin != null) {
            // A downgrade is recorded only while ThingOKHttpDNS.isIpDirect is set; otherwise the
            // call has no effect even when a plugin is present.
            if (ThingOKHttpDNS.isIpDirect) {
                Map<String, Object> result = new HashMap<>();
                result.put("host", "");
                result.put("domain", domain);
                result.put("error", errorMsg);
                result.put("errorCode", NetworkErrorParser.getErrorCode(ThingSmartNetWork.getAppContext(), errorMsg));
                thingLogPlugin.event("00502deb6c711028ff53c539d92cac2f", result);
            }
        }
    }

    /**
     * 开始请求的统计
     *
     */
    public static void dnsRequestStartStat() {
        IThingLogPlugin thingLogPlugin = PluginManager.service(IThingLogPlugin.class);
        if (thingLogPlugin != null) {
            // The start event carries no fields, so a null map is passed.
            thingLogPlugin.event("301a414324c7170052c396188fdccd6d", null);
        }
    }
}
