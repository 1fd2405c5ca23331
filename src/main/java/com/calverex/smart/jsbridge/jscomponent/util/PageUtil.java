/*
 * Performs page-level actions for the web container: routing app URLs, opening external links,
 * finishing the current activity, and sending a toolbar action to the navigator component. Each
 * method checks its input on the caller's thread, then posts the work to the UI thread.
 */
package com.calverex.smart.jsbridge.jscomponent.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class PageUtil {

    public static void openRouter(final HybridContext context, final String urlWithParams) {
        if (TextUtils.isEmpty(urlWithParams) || null == context || null == context.getCurrentActivity()) {
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = urlWithParams;
                if (!url.startsWith("thingsmartiot") && !url.startsWith("thingsmartlifeiot")) {
                    url = url.replaceFirst("^(?i)thingsmart", UrlRouter.getScheme());
                }
                // Routing exceptions are caught and dropped, so the page gets no feedback for a
                // bad URL.
                try {
                    UrlRouter.execute(context.getCurrentActivity(), url);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void openExternalLink(final HybridContext context, final String url) {
        if (TextUtils.isEmpty(url) || null == context || null == context.getCurrentActivity()) {
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_TASK opens the viewer in its own task. If no app handles
                    // the URI, the exception is caught and nothing happens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getCurrentActivity().startActivity(intent);
                } catch (Exception e) {
                }

            }
        });

    }

    public static void finishActivity(final HybridContext context) {
        if (null == context) {
            return;
        }

        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is checked again on the UI thread because it may have gone away
                // between posting and running.
                if (null != context.getCurrentActivity()) {
                    context.getCurrentActivity().finish();
                }

            }
        });

    }

    /**
     * The caller supplies the navigator action id, which is sent with a null payload.
     */
    public static void setHidden(final HybridContext context, final int navigator_hide_toolbar_action) {
        if (null == context) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getComponentManager().doAction(R.id.navigator_component, navigator_hide_toolbar_action, null);

            }
        });

    }
}
