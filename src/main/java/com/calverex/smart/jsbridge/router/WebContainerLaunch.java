/*
 * Builds an explicit intent for WebViewActivity, copies any extras and starts it.
 */
package com.calverex.smart.jsbridge.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.jsbridge.base.webview.WebViewActivity;

/** Opens the web container: starts WebViewActivity with the extras in bundle ("Uri", "Title", ...). */
public class WebContainerLaunch {

    public static void startBrowser(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from outside an Activity requires a new task, so the flag is added
        // only then. A null bundle starts the activity without extras.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
