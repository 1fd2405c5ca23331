/*
 * Base for a module that handles routed URLs. route must be implemented, while invokeEvent ignores
 * events by default.
 */
package com.tuya.smart.api.module;

import android.content.Context;
import android.os.Bundle;

public abstract class ModuleApp {

    public abstract void route(Context context, String url, Bundle bundle, int requestCode);

    public void invokeEvent(String eventName, Bundle bundle) {
    }


}
