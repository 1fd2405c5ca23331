/*
 * Decides whether a JS bridge call from a page is handled natively and, if so, runs it on a
 * registered fossil JS component. doAction takes the page URL, the call code and its scheme,
 * checks the whitelist and the scheme, parses the call code with a regex and looks the component
 * up by name in the context's JS component manager. A true result means the call was consumed,
 * false means it is left alone.
 */
package com.calverex.smart.jsbridge.core;

import android.net.Uri;
import android.util.Pair;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.FossilJSComponent;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FossilPluginDispatchComponent implements INativeComponent<HybridContext> {
    private static final Pattern pattern = Pattern.compile("hybrid://(.+?):(.+?)/(.+?)(\\?(.*?))?");

    @Override
    public Object doAction(HybridContext context, int actionID, Object o) {
        if (actionID == R.id.plugin_dispatch_exe_action) {
            Object[] objects = (Object[]) o;
            // The payload must be an Object[] of exactly three Strings: page URL, call code, call
            // scheme; any other length returns false.
            if (objects.length != 3) {
                return false;
            }
            final String url = (String) objects[0];
            final String jsCode = (String) objects[1];
            final String jsScheme = (String) objects[2];
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            Pair<Boolean, Boolean> result = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            //不在白名单或  没有注册插件的情况  不拦截
            if (!(result.first && result.second) || !"https".equals(uri.getScheme())) {
                return false;
            }
            if (!"thing_hybrid:".replace("hing", "y").equals(jsScheme)) { //不是本地桥接插件
                return false;
            }

            Matcher matcher = pattern.matcher(jsCode);
            if (matcher.matches()) {
                String data = "";
                String methodName = "";
                String jsComponentName = "";
                // The pattern always has five groups, so both checks hold and the defaults are
                // always overwritten after a match.
                if (matcher.groupCount() >= 5) {
                    data = matcher.group(5);
                }

                if (matcher.groupCount() >= 3) {
                    jsComponentName = matcher.group(1);
                    methodName = matcher.group(3);
                }
                JSComponent<HybridContext> component = context.getJSComponentManager().getAllComponent().get(jsComponentName);
                // Only components that report isFossil are run. True is returned even when the
                // code does not match or no component exists, so the call is still consumed.
                if (component != null && component.isFossil()) {
                    ((FossilJSComponent) component).execute(methodName, data);
                }
            }
            return true;
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.plugin_dispatch_component;
    }
}
