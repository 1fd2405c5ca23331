/*
 * Decides how a requested URL is opened: it is blocked with a toast, sent to an intercept screen,
 * or passed to the web container. The classification only applies when the outside-URL check is
 * on; otherwise, or for any other type, the URL goes into a bundle under "Uri" and is passed to
 * WebContainerLaunch.
 */
package com.calverex.smart.jsbridge.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.service.H5Service;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.webview.WebInterceptActivity;
import com.calverex.smart.jsbridge.utils.ThingWebUtils;
import com.calverex.smart.jsbridge.utils.WebContainerHelper;
import com.calverex.smart.uispecs.component.toast.ThingToast;

public class H5ServerImpl extends H5Service {

    public H5ServerImpl() {
    }

    @Override
    public void execute(Context context, String url) {
        // Passes a null bundle, so a new Bundle is created further down.
        execute(context, url, null);
    }

    @Override
    public void execute(Context context, String url, Bundle bundle) {
        if (WebContainerHelper.isUrlOutsideClosed()) {
            // Only the second element of the returned pair is used.
            int urlSafeType = ThingWebUtils.isSafeUrlWithType(url).second;
            // This runs before the type check, so it happens for blocked and intercepted URLs too.
            WebContainerHelper.statOpenOutSideWebAct(context, url, urlSafeType);
            // 1: url is on the black list, 2: url is unknown and goes through the intercept page
            if (urlSafeType == 1) {
                ThingToast.show(context, context.getString(R.string.thing_web_url_intercept_black_list_tip));
                return;
            } else if (urlSafeType == 2) {
                Intent intent = new Intent(context, WebInterceptActivity.class);
                intent.putExtra("interceptUrl", url);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return;
            }
        }

        // A bundle passed in by the caller is changed in place: its "Uri" entry is overwritten.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("Uri", url);
        WebContainerLaunch.startBrowser(context, bundle);
    }
}
