/*
 * Configures a DWebView subclass on creation. WebView debugging follows the debug build flag,
 * multiple windows are enabled and text zoom is fixed. The user agent gets an app-specific part
 * built from the constructor's context, plus any extra agents from WebContainerService.
 */
package com.calverex.smart.jsbridge.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.base_web.R;
import com.calverex.smart.jsbridge.dsbridge.DWebView;
import com.calverex.smart.webcontainer_api.WebContainerService;
import com.calverex.stencil.app.GlobalConfig;

import java.util.List;

public class ThingWebview extends DWebView {

    private final Context mContext;

    public ThingWebview(Context context) {
        this(context, null);
    }

    public ThingWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initV();
    }

    private void initV() {
        //打开调试
        this.setWebContentsDebuggingEnabled(GlobalConfig.DEBUG);

        String userAgent = getSettings().getUserAgentString();
        getSettings().setSupportMultipleWindows(true);
        String customAgent = getCustomUserAgent(mContext);
        String webContainerCustomAgent = "";

        WebContainerService webContainerService = (WebContainerService) MicroContext.getServiceManager().findServiceByInterface("com.calverex.smart.webcontainer_api.WebContainerService");
        if (webContainerService != null) {
            List<String> list = webContainerService.getUserAgents();
            if (list != null && list.size() > 0 ) {
                for (String str : list) {
                    // Each extra agent gets a leading space, so default "D", custom "C" and list
                    // ["A","B"] give "D C A B".
                    webContainerCustomAgent += " " + str;
                }
            }
        }

        getSettings().setUserAgentString(userAgent + " " + customAgent + webContainerCustomAgent);
        // 禁止字体缩放
        getSettings().setTextZoom(100);
    }

    private String getCustomUserAgent(Context context) {
        String osversion = Build.VERSION.SDK_INT + "";

        String versionname = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionname = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The format receives the app version name, which stays empty if the package lookup fails,
        // then two fixed "1.0.0" values and the SDK level as a string.
        return context.getString(R.string.thingHybridContainer_ua, versionname, "1.0.0", "1.0.0", osversion);
    }
}
