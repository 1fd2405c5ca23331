/*
 * Gives web pages the id of the home currently selected in the app, looked up through the family
 * service registered with the micro-service manager.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class HomeDataJSComponent extends JSComponent {
    public HomeDataJSComponent(HybridContext container) {
        super(container);
    }

    @JavascriptInterface
    public ResponseData getHomeId(Object anObject) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // If no family service is registered, the page gets a reply marked successful with id -1
        // rather than an error.
        long homeId = -1;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        responseData = new ResponseData();
        responseData.setSuccess(true);
        responseData.setData(homeId);
        return responseData;
    }

    @Override
    public String getName() {
        return "plugin.home_data";
    }
}
