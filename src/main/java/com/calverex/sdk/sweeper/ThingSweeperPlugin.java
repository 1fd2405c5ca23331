/*
 * Registers the sweeper component under IThingSweeperPlugin and exposes the ThingSweeper
 * singleton. The plugin's own destroy is forwarded to that singleton, while dependencies and init
 * do nothing.
 */
package com.calverex.sdk.sweeper;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.smart.android.sweeper.IThingSweeper;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.interior.api.IThingSweeperPlugin;

@ThingComponentsService(IThingSweeperPlugin.class)
public class ThingSweeperPlugin extends AbstractComponentService implements IThingSweeperPlugin {

    @Override
    public void dependencies() {

    }

    @Override
    public IThingSweeper getSweeperInstance() {
        // Every caller gets the same shared ThingSweeper instance.
        return ThingSweeper.getInstance();
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void onDestroy() {
        ThingSweeper.getInstance().onDestroy();
    }
}
