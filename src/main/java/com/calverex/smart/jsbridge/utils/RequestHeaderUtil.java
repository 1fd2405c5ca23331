/*
 * Builds the header map for web container requests. It combines the signed-in user's region and
 * phone code, the app language, a stored web token, a debug environment tag and any extra headers
 * supplied by the web container service. Each call reads every source again, so the result
 * reflects the current user and stored token. Extra headers are merged last, so they take
 * precedence over the computed ones.
 */
package com.calverex.smart.jsbridge.utils;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.webcontainer_api.WebContainerService;
import com.calverex.stencil.debug.AbstractDebugConfigService;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaderUtil {
    /**
     * 组装 webview 拉取网络配置请求的请求头：
     *  envtag，仅调试包中添加，确认子环境。
     *  Accept-Language，服务器语言包支持。
     *  thing-area-code，用户所在区域码。
     *  thing-country-code，用户国家码。
     *  thing-lang，国际化支持。
     *  thing-token，UIC token。
     */
    public static Map<String, String> generateHeader() {
        Map<String, String> headers = new HashMap<String, String>();
        String areaCode = "";
        String countryCode = "";

        // When the user plugin or its user is missing, the area and country headers are still
        // sent, with empty-string values rather than being left out.
        IThingUserPlugin plugin = PluginManager.service(IThingUserPlugin.class);

        if (plugin != null) {
            User user = plugin.getUserInstance().getUser();
            if (user != null) {
                // A user without a domain still gets a country code; only the area code stays
                // empty.
                if (user.getDomain() != null) {
                    areaCode = user.getDomain().getRegionCode();
                }
                countryCode = user.getPhoneCode();
            }
        } else {
            countryCode = "";
            areaCode = "";
        }

        // 国际化支持
        headers.put("Accept-Language", ThingCommonUtil.getLang(ThingSdk.getApplication()));

        headers.put("thing-area-code", areaCode);
        headers.put("thing-country-code", countryCode);
        // Carries the same language value as Accept-Language, under the custom header name.
        headers.put("thing-lang", ThingCommonUtil.getLang(ThingSdk.getApplication()));
        // The token is read from the store named h5_container under web_token_key, with an empty
        // string when nothing is stored.
        headers.put("thing-token", SecuritySharePreferencesUtil.getInstance(ThingSdk.getApplication(), "h5_container").getStringValue("web_token_key", ""));
        // envtag is added only in debug builds, and only when the debug config service exists and
        // returns a non-empty tag.
        if (AppInfoUtil.isDebug()) {
            AbstractDebugConfigService service = (AbstractDebugConfigService) MicroContext.getServiceManager().findServiceByInterface(AbstractDebugConfigService.class.getName());
            if (service != null) {
                String envTag = service.getEnvTag();
                if (!TextUtils.isEmpty(envTag)) {
                    headers.put("envtag", envTag);
                }
            }
        }

        //添加额外的请求头
        WebContainerService webContainerService = (WebContainerService)MicroContext.getServiceManager()
                .findServiceByInterface(WebContainerService.class.getName());
        if (webContainerService != null) {
            Map<String, String> extraNeedHeaders = webContainerService.getHeaders();
            if (extraNeedHeaders != null && extraNeedHeaders.size() > 0) {
                // putAll runs last, so any key shared with the headers above replaces the computed
                // value.
                headers.putAll(extraNeedHeaders);
            }
        }
        return headers;
    }

}
