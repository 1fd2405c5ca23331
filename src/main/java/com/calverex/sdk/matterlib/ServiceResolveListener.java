/*
 * Receives Android NSD service events: a service found, a service resolved, or resolution failing
 * with an error code.
 */
package com.calverex.sdk.matterlib;

import android.net.nsd.NsdServiceInfo;

public interface ServiceResolveListener {

    void onServiceFound(NsdServiceInfo serviceInfo);

    void onServiceResolved(NsdServiceInfo serviceInfo);

    void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode);

}
