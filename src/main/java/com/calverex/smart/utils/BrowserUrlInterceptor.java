/*
 * Decides whether a web URL should open in a specific installed app rather than load in place, and
 * launches that app if so. The public method maps the URL's http or https host to a package name
 * through the private helper. It then asks the package manager which activities can view the URL,
 * and starts the view intent only when one of them belongs to that package.
 */
package com.calverex.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.api.logger.LogUtil;

import java.util.List;

public class BrowserUrlInterceptor {

    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";
    private static final String GOOGLE_PAY_URL = "play.google.com";
    private static final String GOOGLE_PLAY_STORE = "com.android.vending";
    private static final String AMAZON_ALEXA_URL = "alexa.amazon.";
    private static final String AMAZON_ALEXA = "com.amazon.dee.app";
    private static final String TAG = "BrowserInterceptor";

    private BrowserUrlInterceptor() {

    }

    /**
     * Returns true only after startActivity succeeds; an empty URL, an unmapped host, no matching
     * installed activity, or a launch exception all give false.
     */
    public static boolean shouldInterceptUrlLoading(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String packageName = getThirdPackageName(uri);
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which
        // implicit startActivity calls need.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos != null) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo.activityInfo != null && packageName.equals(resolveInfo.activityInfo.packageName)) {
                    try {
                        if (!(context instanceof Activity)) {
                            // Starting an activity from a non-Activity context, such as the
                            // application context, needs a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        LogUtil.e(TAG, "start activity faild: ", e);
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Maps web links that a known third-party app can open to that app's package name.
     */
    private static String getThirdPackageName(Uri uri) {
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }
        switch (scheme) {
            case SCHEME_HTTP:
            case SCHEME_HTTPS:
                String host = uri.getHost();
                if (GOOGLE_PAY_URL.equals(host)) {
                    return GOOGLE_PLAY_STORE;
                }

                // Prefix match covers regional hosts, e.g. "alexa.amazon.de" maps to the Alexa
                // package.
                if (host != null && host.startsWith(AMAZON_ALEXA_URL)) {
                    return AMAZON_ALEXA;
                }
                break;
            default:
                break;
        }

        return null;
    }
}
