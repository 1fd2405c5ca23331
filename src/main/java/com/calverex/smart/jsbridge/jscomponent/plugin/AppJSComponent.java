/*
 * Answers web-page queries about the host app. getInfo returns app info built from the hybrid
 * context, and getScheme returns the router's URL scheme. score may open a rating guide. Each
 * method builds a fresh ResponseData and returns it synchronously. score depends on isReport,
 * which reads a remote switch through a service lookup, so the guide opens only when that switch
 * is on and the comment service is registered.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.google.comment.api.ThingGoogleCommentService;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.AppInfoUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.thingtangramapi.TangramApiService;

public class AppJSComponent extends JSComponent {
    public AppJSComponent(HybridContext container) {
        super(container);
    }

    @Override
    public String getName() {
        return "plugin.app";
    }

    @JavascriptInterface
    public ResponseData getInfo(Object obj) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        responseData.setData(AppInfoUtil.genAppInfo(mContext));
        return responseData;
    }


    @JavascriptInterface
    public ResponseData getScheme(Object obj) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        responseData.setData(UrlRouter.getScheme());
        return responseData;
    }

    /**
     * Always replies with success whether or not the guide was shown, so the page cannot tell from
     * the reply if the switch was off or the service missing.
     */
    @JavascriptInterface
    public ResponseData score(Object obj) {
        ResponseData responseData = new ResponseData();
        if (isReport()) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            ThingGoogleCommentService thingGoogleCommentService
                    = (ThingGoogleCommentService) MicroContext.getServiceManager()
                    .findServiceByInterface(ThingGoogleCommentService.class.getName());
            // The lookup returns null when no comment service is registered, and then nothing is
            // launched.
            if (null != thingGoogleCommentService) {
                thingGoogleCommentService.LaunchGoogleCommentGuide(ThingSdk.getApplication().getApplicationContext(), bundle);
            }
        }
        responseData.setSuccess(true);
        return responseData;
    }

    private boolean isReport() {
        // Starts false, so the guide stays off if the config service is missing or has no
        // serviceSwitch key.
        boolean serviceSwitch = false;
        TangramApiService tangramApiService
                = (TangramApiService) MicroContext.getServiceManager()
                .findServiceByInterface(TangramApiService.class.getName());
        if (null != tangramApiService) {
            serviceSwitch = tangramApiService.path("thingclient:googleComment:config")
                    .valueBoolean("serviceSwitch", false);
        }
        return serviceSwitch;
    }
}
