/*
 * Registers as the IThingQuicPlugin component service; init and dependencies do nothing, so the
 * plugin only hands out the shared manager.
 */
package com.calverex.smart.android.network.quic;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.smart.components.annotation.ThingComponentsService;

@ThingComponentsService(value = IThingQuicPlugin.class)
public class ThingQuicPlugin extends AbstractComponentService implements IThingQuicPlugin {

    @Override
    public void init(Application application) {

    }

    @Override
    public void dependencies() {

    }

    @Override
    public IThingSmartQuicManager getThingSmartQuicManager() {
        // Returns the lazily created process-wide manager.
        return ThingSmartQuicManager.getInstance();
    }
}
