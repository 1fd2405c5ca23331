/*
 * Sends the page's JavaScript a ready event, carrying a version and the app language, once a page
 * is ready. doAction checks the page URL against the current whitelist and the scheme, builds the
 * script from the static templates in two formatting passes and hands it to the container's
 * evaluateJavascript.
 */
package com.calverex.smart.jsbridge.core;

import android.net.Uri;
import android.util.Pair;

import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;

public class FossilFireEventComponent implements INativeComponent<HybridContext> {

    public static String WEB_VIEW_FUNC = "ThingWebView".replace("hing", "uya");
    public static String WEB_VIEW_READY_FUNC = "ThingWebViewReady".replace("hing", "uya");
    /**
     * The template is formatted twice: the first pass fills the event name and the third fireEvent
     * argument and turns '%%s' into '%s', and the second pass puts the payload there. The && chain
     * makes the script do nothing when the window object or its fireEvent is missing.
     */
    public static String WEB_VIEW_FIRE_EVENT = "window." + WEB_VIEW_FUNC + " && window." + WEB_VIEW_FUNC + ".fireEvent && window." + WEB_VIEW_FUNC + ".fireEvent('%s', '%%s', %s);";

    @Override
    public Object doAction(HybridContext hybridContext, int i, Object o) {
        if (i == R.id.fire_event_ready_action) {
            Uri uri = Uri.parse((String) o);
            String host = uri.getHost();
            Pair<Boolean, Boolean> result = UrlMatchUtils.match(WhiteListDataManageUtils.getCurrentWhiteListData(), host);
            // Both whitelist flags must be true and the scheme exactly "https"; otherwise no
            // script runs.
            if (result.first && result.second && "https".equals(uri.getScheme())) {
                // Backslashes are escaped before single quotes, so the escapes added for quotes
                // are not doubled again; the payload then fits inside the single-quoted slot of
                // the template.
                String param = String.format("{'version':'%s', 'lang':'%s'}", "1.0.0", ThingUtil.getLang(hybridContext)).replace("\\", "\\\\").replace("'", "\\'");
                String script = String.format(WEB_VIEW_FIRE_EVENT, WEB_VIEW_READY_FUNC, "314158");
                try {
                    // Any failure while evaluating is dropped; the method returns null either way.
                    hybridContext.getContainerInstance().evaluateJavascript(String.format(script, param));
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.fire_event_component;
    }
}
