/*
 * Plugin contract that hands out a sweeper instance and exposes a teardown hook.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.sweeper.IThingSweeper;

public interface IThingSweeperPlugin {
    IThingSweeper getSweeperInstance();
    void onDestroy();
}
