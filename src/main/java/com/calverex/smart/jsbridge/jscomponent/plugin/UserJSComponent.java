/*
 * Provides the plugin.user bridge calls: logging the user out through the IThingUserPlugin
 * service, and returning user info built by UserInfoUtil.genTemporaryUser. The component registers
 * itself for host lifecycle events in its constructor, but every lifecycle callback is empty.
 * logout answers later through its CompletionHandler from the logout callback, while getUserInfo
 * returns its ResponseData directly.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.jsbridge.anno.ThingWebPlugin;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.jscomponent.util.SuccessUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.UserInfoUtil;

@ThingWebPlugin(pluginName = UserJSComponent.WEB_PLUGIN_PAGE_NAME)
public class UserJSComponent extends JSComponent implements LifecycleEventListener {


    static final String WEB_PLUGIN_PAGE_NAME = "plugin.user";

    public UserJSComponent(HybridContext context) {
        super(context);
        // Registration happens here, so each instance receives the host pause, resume, stop and
        // destroy calls.
        context.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return WEB_PLUGIN_PAGE_NAME;
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostDestroy() {

    }

    @JavascriptInterface
    public void logout(Object data, final CompletionHandler<Object> handle) {
        // The user plugin is looked up at call time, and the logout only runs when the lookup
        // returns a service.
        IThingUserPlugin registry = PluginManager.service(IThingUserPlugin.class);
        if (null != registry) {
            registry.getUserInstance().logout(new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    ResponseData responseData = new ResponseData();
                    // Completes with success true and null data, sent in JSON form through
                    // SuccessUtil.
                    SuccessUtil.success(responseData, null, handle, true);
                }

                @Override
                public void onError(String code, String error) {
                    ResponseData responseData = new ResponseData();
                    responseData.setSuccess(false);
                    // The failure passes the ResponseData object itself rather than JSON.toJSON of
                    // it. The code and error text from the callback are not included.
                    handle.complete(responseData);
                }
            });
        }
    }

    @Override
    public void onHostStop() {

    }


    @JavascriptInterface
    public ResponseData getUserInfo(Object data) {
        ResponseData result = new ResponseData();
        result.setSuccess(true);
        // Data is produced by UserInfoUtil.genTemporaryUser on each call, and success is always
        // true.
        result.setData(UserInfoUtil.genTemporaryUser());
        return result;
    }


}
