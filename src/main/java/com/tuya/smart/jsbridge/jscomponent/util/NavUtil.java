/*
 * Forwards title, toolbar color and right-button requests to the navigator component. Each request
 * is posted to the UI thread through the context, and a null context does nothing.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;
import android.view.View;

import com.calverex.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class NavUtil {

    public static void setTitle(final HybridContext context, final String title) {
        // Null or empty titles are dropped here, while color and right-title values are forwarded
        // even when null.
        if (context != null && !TextUtils.isEmpty(title)) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.getComponentManager()
                            .doAction(R.id.navigator_component, R.id.navigator_set_title_action, title);
                }
            });
        }
    }


    public static void setToolbarBgColor(final HybridContext context, final String color) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.getComponentManager()
                            .doAction(R.id.navigator_component, R.id.navigator_set_toolbar_bg_color_action, color);
                }
            });

        }
    }


    public static void setRightTitleWithAction(final HybridContext context, final String title, final View.OnClickListener listener) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Packed as title then listener, and the navigator's right-title action must
                    // read the same order.
                    Object[] params = new Object[]{title, listener};
                    context.getComponentManager()
                            .doAction(R.id.navigator_component, R.id.navigator_set_righturl_clickurl_action, params);
                }
            });

        }
    }
}
