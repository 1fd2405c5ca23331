/*
 * Registers as a lifecycle listener under the "token" name and, when the host is destroyed, tells
 * its BrowserBusiness to release itself. It exposes no script-callable methods, and the other
 * lifecycle hooks do nothing.
 */
package com.calverex.smart.jsbridge.jscomponent.origin;

import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.business.BrowserBusiness;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class TokenJSComponent extends JSComponent implements LifecycleEventListener {
    public TokenJSComponent(HybridContext context) {
        super(context);
        mContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "token";
    }

    BrowserBusiness browserBusiness;
    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        // Destroy is forwarded only when the field has been set.
        if (null != browserBusiness) {
            browserBusiness.onDestroy();
        }
    }


}
