/*
 * Forwards navigation-bar changes to the navigator component through the context's component
 * manager. Each change is posted to the UI thread and skipped when the context is null.
 */
package com.calverex.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;
import android.view.View;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class NavUtil {

    public static void setTitle(final HybridContext context, final String title) {
        // An empty or null title is ignored, so a page cannot clear the title through this call.
        if (null == context || TextUtils.isEmpty(title)) {
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_title_action, title);
            }
        });


    }

    public static void setToolbarBgColor(final HybridContext context, final String color) {
        // The color is passed as given, with no null or format check here.
        if (null == context) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_toolbar_bg_color_action, color);
            }
        });

    }

    public static void setRightTitleWithAction(final HybridContext context, final String title, final View.OnClickListener listener) {
        if (null == context) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Title comes first and listener second; the receiving action must read the array
                // in this order.
                Object[] content = new Object[]{title, listener};
                context.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_righturl_clickurl_action, content);
            }
        });


    }
}
