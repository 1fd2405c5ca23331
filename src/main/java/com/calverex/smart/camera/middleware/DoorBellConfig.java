/*
 * Process-wide mutable doorbell settings: ringTimeOut starts at 25, ignoreWhenCalling at true, and
 * dataSource stays null until assigned.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.camera.sdk.callback.IDoorBellConfigDataSource;

public final class DoorBellConfig {
    public static int ringTimeOut = 25;
    public static boolean ignoreWhenCalling = true;
    public static IDoorBellConfigDataSource dataSource;
}
