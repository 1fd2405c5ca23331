/*
 * Commands for one device or gateway, each reporting its outcome through an IResultCallback rather
 * than a return value. The zigbee, Lightning and scene calls are addressed by group, scene, server
 * or node ids that the gateway relays to its sub-devices.
 */
package com.calverex.smart.home.sdk.api;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * The protocol side of one device (or gateway): sending data points, removing it, the zigbee
 * group and Lightning (wired) search/config commands that it carries out for its sub-devices.
 */
public interface IDevModel {
    /**
     * dps is sent as a string, and success or failure arrives through callback.
     */
    void send(String dps, IResultCallback callback);

    /** True when the device is reached over the local network rather than the cloud. */
    boolean isIntranetControl();

    /**
     * Sends ctrlData on the local-network path, the path that isIntranetControl reports on.
     */
    void intranetControl(String ctrlData, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    /** Asks the gateway to report the given data points of its sub-devices. */
    void getInitiativeQueryDpsInfo(String gwId, List<String> nodeIds, List<Integer> dpIds, IResultCallback callback);

    /**
     * localId names the group on the gateway, and devIds are the sub-devices that join it.
     */
    void addZigBeeGroup(List<String> devIds, String localId, IResultCallback callback);

    /**
     * Takes the same ids as addZigBeeGroup, removing those sub-devices from the group.
     */
    void removeZigBeeGroup(List<String> devIds, String localId, IResultCallback callback);

    /**
     * A search started here runs until stopLightingSearchExecute is called with the same serverId.
     */
    void startLightingSearchExecute(String serverId, long searchMillis, long searchFrequency, IResultCallback callback);

    void stopLightingSearchExecute(String serverId, IResultCallback callback);

    /**
     * The overload without configs, for devices that need no per-device settings.
     */
    void startLightingConfigExecute(String serverId, String token, List<String> uuidList, IResultCallback callback);

    /** As above, with the per-device configs (PSK) to hand over. */
    void startLightingConfigExecute(String serverId, String token, List<String> uuidList, JSONArray configs, IResultCallback callback);

    /** Asks the zigbee gateway to store scene sid of group gid on the sub-devices cids. */
    void addZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback);

    /**
     * Counterpart of addZigBeeScene, taking the same cids, gid and sid.
     */
    void removeZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback);

    /** Runs a scene that the gateway keeps (group gid, scene sid) on the local network. */
    void localSceneExecute(String gid, String sid, IResultCallback callback);

    /** Runs a new-style local scene of the gateway by its scene id, on the local network. */
    void localSceneExecuteNew(String sceneId, IResultCallback callback);

    /** Runs a local scene of the gateway by its scene id, with the command sent through MQTT. */
    void sceneExecuteMqtt(String sceneId, IResultCallback callback);
}
