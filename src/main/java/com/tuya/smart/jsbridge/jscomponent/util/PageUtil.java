/*
 * Page-level navigation for the bridge: routing app urls, opening external links, finishing the
 * current activity and hiding navigator parts. Each method posts its work to the UI thread through
 * the context and does nothing when the context is null. Exceptions from routing and starting
 * activities are swallowed.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class PageUtil {

    public static void openRouter(final HybridContext context, final String url) {
        if (!TextUtils.isEmpty(url) && context != null && context.getCurrentActivity() != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A leading fixed prefix, matched case-insensitively, is replaced by the
                    // router's scheme, and urls without it pass unchanged.
                    String newUrl = url.replaceFirst("^(?i)tuyasmart", UrlRouter.getScheme());
                    try {
                        UrlRouter.execute(context.getCurrentActivity(), newUrl);
                    } catch (Exception e) {
                    }
                }
            });


        }
    }

    public static void openExternalLink(final HybridContext context, final String url) {
        if (!TextUtils.isEmpty(url) && context != null && context.getCurrentActivity() != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This is the same browsable VIEW intent that UrlComponent builds, with
                        // FLAG_ACTIVITY_NEW_TASK added. A missing handler is swallowed by the
                        // catch.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getCurrentActivity().startActivity(intent);
                    } catch (Exception ignored) {

                    }

                }
            });
        }
    }

    public static void finishActivity(final HybridContext context) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity is read when the runnable runs on the UI thread, so it is
                    // checked there rather than at posting time.
                    if (context.getCurrentActivity() != null) {
                        context.getCurrentActivity().finish();
                    }

                }
            });

        }
    }

    /**
     * The action id comes from the caller and is sent with null args.
     */
    public static void setHidden(final HybridContext context, final int navigator_hide_toolbar_action) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    context.getComponentManager()
                            .doAction(R.id.navigator_component, navigator_hide_toolbar_action, null);
                }
            });

        }
    }
}
