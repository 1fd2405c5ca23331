/*
 * Supplies one SIG mesh activation with the mesh id, the devices to provision, the hex network and
 * application keys, the progress listener and the configuration time limit in seconds.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.List;

/** What a SIG mesh activation is given: the mesh, its keys, the devices to pair, the listener. */
public interface KeyStoreSource {
    String getMeshId();

    List<SearchDeviceBean> getDevices();

    /** The network key (hex) the devices are given. */
    String getProvisionerKey();

    /** The application keys (hex) added to each device. */
    String[] getAppKeys();

    ActivatorProgressCallback getFinishListener();

    int getConfigTimeoutSeconds();
}
