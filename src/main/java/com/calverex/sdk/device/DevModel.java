/*
 * Adapts one device id to IDevModel. Data point sends, intranet control and removal go to a
 * ThingDevice made for that id; isIntranetControl always answers false; every other command does
 * nothing but report NOT_SUPPORT to its callback.
 */
package com.calverex.sdk.device;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.home.sdk.api.IDevModel;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * The protocol side of one device (getDevModel). On the stand-in there is no LAN path: data
 * points go through the cloud like ThingDevice's; the gateway-side commands (zigbee groups and
 * scenes, local scene runs, Lightning search and config) need a gateway on the LAN and answer NOT_SUPPORT.
 */
public class DevModel implements IDevModel {

    /**
     * Error code that callbacks receive from the commands this class does not carry out.
     */
    public static final String NOT_SUPPORT = "NOT_SUPPORT";

    /**
     * Made once per DevModel; every send and removal goes through this one object.
     */
    private final ThingDevice device;

    public DevModel(String devId) {
        this.device = new ThingDevice(devId);
    }

    @Override
    public void send(String dps, IResultCallback callback) {
        device.publishDps(dps, callback);
    }

    @Override
    public boolean isIntranetControl() {
        // Always false, so callers learn that intranetControl takes no local path.
        return false;
    }

    @Override
    public void intranetControl(String ctrlData, IResultCallback callback) {
        // Handled exactly like send: the control data is published as dps text.
        device.publishDps(ctrlData, callback);
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        device.removeDevice(callback);
    }

    @Override
    public void getInitiativeQueryDpsInfo(String gwId, List<String> nodeIds, List<Integer> dpIds, IResultCallback callback) {
        notSupported(callback);
    }

    @Override
    public void addZigBeeGroup(List<String> devIds, String localId, IResultCallback callback) {
        notSupported(callback);
    }

    @Override
    public void removeZigBeeGroup(List<String> devIds, String localId, IResultCallback callback) {
        notSupported(callback);
    }

    @Override
    public void startLightingSearchExecute(String serverId, long searchMillis, long searchFrequency, IResultCallback callback) {
        notSupported(callback);
    }

    @Override
    public void stopLightingSearchExecute(String serverId, IResultCallback callback) {
        notSupported(callback);
    }

    @Override
    public void startLightingConfigExecute(String serverId, String token, List<String> uuidList, IResultCallback callback) {
        notSupported(callback);
    }

    @Override
    public void startLightingConfigExecute(String serverId, String token, List<String> uuidList, JSONArray configs, IResultCallback callback) {
        notSupported(callback);
    }

    @Override
    public void addZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback) {
        notSupported(callback);
    }

    @Override
    public void removeZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback) {
        notSupported(callback);
    }

    @Override
    public void localSceneExecute(String gid, String sid, IResultCallback callback) {
        notSupported(callback);
    }

    @Override
    public void localSceneExecuteNew(String sceneId, IResultCallback callback) {
        notSupported(callback);
    }

    @Override
    public void sceneExecuteMqtt(String sceneId, IResultCallback callback) {
        notSupported(callback);
    }

    /**
     * Answers synchronously on the caller's thread; with a null callback the call has no effect at
     * all.
     */
    private static void notSupported(IResultCallback callback) {
        if (callback != null) {
            callback.onError(NOT_SUPPORT, "No gateway on the local network");
        }
    }
}
