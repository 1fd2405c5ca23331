/*
 * Under the "user" name, lets page scripts log the current user off by looking up the LoginService
 * through the service manager on the UI thread.
 */
package com.calverex.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.loginapi.LoginService;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class UserJSComponent extends JSComponent {
    public UserJSComponent(HybridContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "user";
    }

    @JavascriptInterface
    public void logoff(Object msg, CompletionHandler<String> handler) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The service is looked up by its interface class name on every call; when none is
                // registered, the request is ignored.
                LoginService service = (LoginService) MicroContext.getServiceManager().findServiceByInterface(LoginService.class.getName());
                if (null != service) {
                    service.logoffUser(mContext);
                }
            }
        });
    }
}
