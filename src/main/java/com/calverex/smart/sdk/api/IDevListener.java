/*
 * Reports one device's dp changes as raw JSON text, plus its removal, online state, network state
 * and info changes.
 */
package com.calverex.smart.sdk.api;

/**
 * Changes of one device, with its dps as JSON text.
 */
public interface IDevListener {
    void onDpUpdate(String devId, String dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
