/*
 * Fetches the app's common configuration from the cloud and delivers it through an
 * ICommonConfigCallback.
 */
package com.calverex.sdk.user.api;

import com.calverex.smart.android.user.api.ICommonConfigCallback;

/** The app's common settings that the cloud hands out (service addresses and switches). */
public interface IThingUserCommonManager {
    void getCommonServices(ICommonConfigCallback callback);
}
