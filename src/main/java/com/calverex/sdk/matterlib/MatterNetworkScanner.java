/*
 * Runs the attribute reads and writes of commissioning, either on a device pointer or, for the
 * private-cluster calls, through the controller from ChipDeviceControllerManager. Each method
 * starts asynchronous cluster operations and answers through the caller's callback. Failed reads
 * report code 3035 and a missing controller 3005. readVidPid and addSubDeviceAcl chain two
 * operations, starting the second only inside the first one's onSuccess.
 */
package com.calverex.sdk.matterlib;

import android.util.Pair;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IMatterAttributeCallback;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.ReportCallback;
import chip.devicecontroller.WriteAttributesCallback;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.AttributeWriteRequest;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipEventPath;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;

/**
 * Reads and writes what commissioning needs from a device with a session (its pointer): vendor
 * and product id, the kind of network it joins, the vendor's uuid and activation token (in the
 * vendor's private cluster on endpoint 0), and the ACL entry that lets a gateway control a Thread
 * sub-device.
 */
public final class MatterNetworkScanner {

    private static final String TAG = "thing_matter MatterNetworkScanner";

    /** The vendor's private cluster (manufacturer-specific range) on endpoint 0. */
    public static final long THING_PRIVATE_CLUSTER_ID = 0xFFF1FC01L;
    /**
     * Attribute ids inside the private cluster: 0 is the uuid that readThingUuid reads, 1 the
     * token that writeActiveToken writes.
     */
    public static final long THING_UUID_ATTRIBUTE_ID = 0x0000;
    public static final long THING_ACTIVE_TOKEN_ATTRIBUTE_ID = 0x0001;

    /** Network Commissioning feature map bits. */
    private static final long FEATURE_WIFI = 0x1;
    private static final long FEATURE_THREAD = 0x2;

    /** ACL: privilege Administer, auth mode CASE. */
    private static final int PRIVILEGE_ADMINISTER = 5;
    private static final int AUTH_MODE_CASE = 2;

    private MatterNetworkScanner() {
    }

    /** Reads vendor id and product id (Basic Information) as (vid, pid). */
    public static void readVidPid(long devicePtr, IThingResultCallback<Pair<Integer, Integer>> callback) {
        // Basic Information sits on endpoint 0, and the same cluster object serves both reads.
        ChipClusters.BasicCluster cluster = new ChipClusters.BasicCluster(devicePtr, 0);
        cluster.readVendorIDAttribute(new ChipClusters.BasicCluster.VendorIDAttributeCallback() {
            @Override
            public void onSuccess(Integer vendorId) {
                // The product id is read only after the vendor id arrives, so the callback gets
                // both values together or one error naming the read that failed.
                cluster.readProductIDAttribute(new ChipClusters.IntegerAttributeCallback() {
                    @Override
                    public void onSuccess(int productId) {
                        callback.onSuccess(new Pair<>(vendorId, productId));
                    }

                    @Override
                    public void onError(Exception error) {
                        callback.onError("3035", "read product id failed: " + error.getMessage());
                    }
                });
            }

            @Override
            public void onError(Exception error) {
                callback.onError("3035", "read vendor id failed: " + error.getMessage());
            }
        });
    }

    /**
     * Reads the Network Commissioning feature map of the endpoint: Wi-Fi, Thread, or neither
     * (an Ethernet device already on the network).
     */
    public static void readDeviceType(long devicePtr, int endpointId, IMatterAttributeCallback<MatterDeviceTypeEnum> callback) {
        new ChipClusters.NetworkCommissioningCluster(devicePtr, endpointId).readFeatureMapAttribute(
                new ChipClusters.LongAttributeCallback() {
                    @Override
                    public void onSuccess(long featureMap) {
                        // The raw bits are reduced by toDeviceType; the caller never sees the
                        // feature map itself.
                        callback.onSuccess(toDeviceType(featureMap));
                    }

                    @Override
                    public void onError(Exception error) {
                        L.w(TAG, "read feature map failed " + error);
                        // String.valueOf turns a null message into the text null instead of
                        // throwing.
                        callback.onError("3035", String.valueOf(error.getMessage()));
                    }
                });
    }

    /**
     * Wi-Fi is tested first, so a map with both bits, 0x3, gives WIFI; 0x2 gives THREAD and 0
     * gives ON_NETWORK.
     */
    static MatterDeviceTypeEnum toDeviceType(long featureMap) {
        if ((featureMap & FEATURE_WIFI) != 0) {
            return MatterDeviceTypeEnum.WIFI;
        }
        if ((featureMap & FEATURE_THREAD) != 0) {
            return MatterDeviceTypeEnum.THREAD;
        }
        return MatterDeviceTypeEnum.ON_NETWORK;
    }

    /** Reads the vendor's uuid of the device being commissioned; a device without it gives onError. */
    public static void readThingUuid(long devicePtr, IThingResultCallback<String> callback) {
        ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController();
        // Without a controller nothing is read and the callback fails at once with 3005.
        if (controller == null) {
            callback.onError("3005", "DeviceController is illegal");
            return;
        }
        ChipAttributePath path = ChipAttributePath.newInstance(0, THING_PRIVATE_CLUSTER_ID, THING_UUID_ATTRIBUTE_ID);
        // Reads a single attribute path on endpoint 0 and asks for no events.
        controller.readPath(new ReportCallback() {
            @Override
            public void onError(ChipAttributePath attributePath, ChipEventPath eventPath, Exception e) {
                callback.onError("3035", "read uuid failed: " + (e == null ? null : e.getMessage()));
            }

            @Override
            public void onReport(NodeState nodeState) {
                // String.valueOf turns any value type into text; only an absent attribute counts
                // as a failure.
                Object value = valueOf(nodeState, 0, THING_PRIVATE_CLUSTER_ID, THING_UUID_ATTRIBUTE_ID);
                if (value != null) {
                    callback.onSuccess(String.valueOf(value));
                } else {
                    callback.onError("3035", "read uuid failed: no value");
                }
            }
        }, devicePtr, Collections.singletonList(path), Collections.<ChipEventPath>emptyList(), false);
    }

    /**
     * Walks node, endpoint, cluster and attribute in turn; a null state or a missing level at any
     * step yields null rather than an exception.
     */
    private static Object valueOf(NodeState state, int endpoint, long cluster, long attribute) {
        EndpointState endpointState = state == null ? null : state.getEndpointState(endpoint);
        ClusterState clusterState = endpointState == null ? null : endpointState.getClusterState(cluster);
        AttributeState attributeState = clusterState == null ? null : clusterState.getAttributeState(attribute);
        return attributeState == null ? null : attributeState.getValue();
    }

    /**
     * Writes the cloud's activation token to the device being commissioned as nodeId; the device
     * then activates itself with the cloud.
     */
    public static void writeActiveToken(String token, long nodeId, ChipClusters.DefaultClusterCallback callback) {
        ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController();
        if (controller == null) {
            callback.onError(new IllegalStateException("DeviceController is illegal"));
            return;
        }
        long devicePtr;
        try {
            // The IllegalStateException this call can throw for nodeId is handed to the callback
            // instead of reaching the caller.
            devicePtr = controller.getDeviceBeingCommissionedPointer(nodeId);
        } catch (IllegalStateException e) {
            callback.onError(e);
            return;
        }
        // fastjson serialises a String as a JSON string literal, so token abc is written as "abc"
        // with its quotes.
        String json = com.alibaba.fastjson.JSON.toJSONString(token);
        List<AttributeWriteRequest> requests = Collections.singletonList(AttributeWriteRequest.newInstance(0,
                THING_PRIVATE_CLUSTER_ID, THING_ACTIVE_TOKEN_ATTRIBUTE_ID, json));
        controller.write(new WriteAttributesCallback() {
            // Keeps the last path error. onDone then reports either that error or success, once
            // for the whole write.
            private Exception failure;

            @Override
            public void onError(ChipAttributePath attributePath, Exception e) {
                failure = e;
            }

            @Override
            public void onDone() {
                if (failure != null) {
                    callback.onError(failure);
                } else {
                    callback.onSuccess();
                }
            }
        }, devicePtr, requests, 0, 0);
    }

    /**
     * Lets a gateway control a Thread sub-device: on the sub-device's current fabric, one
     * Administer/CASE entry whose subjects are the gateway and this controller.
     */
    public static void addSubDeviceAcl(long devicePtr, long nodeId, long gatewayNodeId,
                                       ChipClusters.DefaultClusterCallback callback) {
        L.i(TAG, "add gateway " + gatewayNodeId + " to the acl of " + nodeId);
        // The ACL entry must carry the fabric index of the session's fabric, so that index is read
        // before anything is written.
        new ChipClusters.OperationalCredentialsCluster(devicePtr, 0).readCurrentFabricIndexAttribute(
                new ChipClusters.IntegerAttributeCallback() {
                    @Override
                    public void onSuccess(int fabricIndex) {
                        ArrayList<Object> subjects = new ArrayList<>();
                        subjects.add(gatewayNodeId);
                        // The controller's own node id stays among the subjects because a list
                        // write replaces the fabric's ACL entries, and without it the controller
                        // would lose its own access.
                        subjects.add(ChipDeviceControllerManager.getInstance().getNodeId());
                        ArrayList<ChipStructs.AccessControlClusterAccessControlEntry> entries = new ArrayList<>();
                        // Targets null lets the entry cover every endpoint and cluster of the
                        // sub-device.
                        entries.add(new ChipStructs.AccessControlClusterAccessControlEntry(PRIVILEGE_ADMINISTER,
                                AUTH_MODE_CASE, subjects, null, fabricIndex));
                        // The write result goes straight to the caller's callback, so onSuccess
                        // means the device took the new list.
                        new ChipClusters.AccessControlCluster(devicePtr, 0).writeAclAttribute(callback, entries);
                    }

                    @Override
                    public void onError(Exception error) {
                        // A failed index read goes to the same callback, and no write is
                        // attempted.
                        callback.onError(error);
                    }
                });
    }
}
