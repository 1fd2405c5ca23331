/*
 * Wraps one Matter device, identified by the inherited devId, and runs multi-fabric administration
 * on it: it builds an on-network setup QR code, fetches passcodes, reads network, access-control
 * and fabric attributes, removes a fabric, revokes an open commissioning window and starts
 * enhanced commissioning. Every device operation follows the same path. It checks that the connect
 * manager has discovered the device, then loads the cached device bean for its fabric and node
 * ids. Next it gets a cluster object or a connected device pointer, issues the read or command,
 * and relays the outcome to an IThingDataCallback as a value or a string error code. Beyond TAG
 * the class keeps no fields of its own; the connect manager, device cache, cluster manager and
 * controller manager singletons hold the shared state.
 */
package com.calverex.sdk.matter.presenter;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.ReportCallback;
import chip.devicecontroller.model.AttributeState;
import chip.devicecontroller.model.ChipAttributePath;
import chip.devicecontroller.model.ChipEventPath;
import chip.devicecontroller.model.ClusterState;
import chip.devicecontroller.model.EndpointState;
import chip.devicecontroller.model.NodeState;
import chip.setuppayload.DiscoveryCapability;
import chip.setuppayload.OptionalQRCodeInfo;
import chip.setuppayload.SetupPayload;
import chip.setuppayload.SetupPayloadParser;

import com.calverex.sdk.matter.api.ConnectedDeviceCallback;
import com.calverex.sdk.matterlib.BaseMatterDevice;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.MatterCertBusiness;
import com.calverex.sdk.matterlib.MatterClusterManager;
import com.calverex.sdk.matterlib.MatterDeviceCache;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingMatterMultipleFabricDevice;
import com.calverex.smart.sdk.bean.OperationalFabricInfo;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

/**
 * The class declares no fields besides TAG, so every operation reads the fabric and node ids from
 * the device cache at call time. When the device has been dropped from the cache between calls,
 * the operation reports "3028" instead of using old ids.
 */
public class ThingMatterMultipleFabricDevice extends BaseMatterDevice implements IThingMatterMultipleFabricDevice {

    private static final String TAG = "ThingMatterMultipleFabricDevice";

    /**
     * devId is handed to BaseMatterDevice; the methods below read it as the inherited devId field
     * to key the connect manager and the device cache.
     */
    public ThingMatterMultipleFabricDevice(String devId) {
        super(devId);
    }

    /**
     * Subscribes to the commissioned fabrics attribute and logs its reports.
     */
    final void registerCommissionedFabricListener(long fabricId, long nodeId, long devicePointer) {
        // Unlike the public read methods, this one takes fabric and node ids directly and skips
        // the discovered and cached-bean checks, so the caller must supply valid ids.
        MatterClusterManager.INSTANCE.getOperationalCredentialsCluster(fabricId, nodeId, new MatterClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
            @Override
            public void onResult(ChipClusters.OperationalCredentialsCluster operationalCredentialsCluster) {
                // A null cluster means it could not be obtained; here that case is dropped without
                // any report, while the public methods turn it into "3036".
                if (operationalCredentialsCluster != null) {
                    // The subscription asks for a minimum reporting interval of 1 and a maximum of
                    // 300; Matter subscriptions count these in seconds. Each report and each error
                    // is only logged, and nothing reaches a caller.
                    operationalCredentialsCluster.subscribeCommissionedFabricsAttribute(new ChipClusters.IntegerAttributeCallback() {
                        @Override
                        public void onError(Exception ex) {
                            L.i(TAG, "Commissioned fabric onError: ", ex);
                        }

                        @Override
                        public void onSuccess(int value) {
                            L.i(TAG, "Commissioned fabric count: " + value);
                        }
                    }, 1, 300);
                }
            }
        });
    }

    @Override
    public String generateQrCodeStr(MultipleFabricPasscode passcode) {
        try {
            // The payload is filled from the passcode's vendor id, product id, version, setup pin
            // code and discriminator, so the QR code describes this passcode exactly.
            SetupPayload payload = new SetupPayload();
            payload.vendorId = passcode.vendorId;
            payload.productId = passcode.pid;
            payload.version = passcode.version;
            payload.commissioningFlow = 0;
            // Only ON_NETWORK is put in the discovery set, so a commissioner that scans this code
            // searches the IP network for the device and does not use BLE or SoftAP.
            HashSet<DiscoveryCapability> discoverModes = new HashSet<>();
            discoverModes.add(DiscoveryCapability.ON_NETWORK);
            payload.discoveryCapabilities = discoverModes;
            payload.setupPinCode = passcode.passcode;
            payload.discriminator = passcode.discriminator;

            // The device id is embedded as a string optional field under tag 0xE9. Two devices
            // with the same passcode fields therefore still produce different QR strings, and a
            // reader of the code can recover the devId.
            OptionalQRCodeInfo optionalInfoUrl = new OptionalQRCodeInfo();
            optionalInfoUrl.tag = 0xE9;
            optionalInfoUrl.data = devId;
            optionalInfoUrl.type = OptionalQRCodeInfo.OptionalQRCodeInfoType.TYPE_STRING;
            payload.addOptionalQRCodeInfo(optionalInfoUrl);

            SetupPayloadParser parser = new SetupPayloadParser();
            // getQrCodeFromPayload throws SetupPayloadException when it cannot encode the payload;
            // the catch below prints the trace and falls through to the empty return.
            String qrCode = parser.getQrCodeFromPayload(payload);
            return qrCode;
        } catch (SetupPayloadParser.SetupPayloadException e) {
            e.printStackTrace();
        }
        // This is reached only after the parser threw. Callers get an empty string, not an
        // exception, and must check for it before showing a code.
        return "";
    }

    @Override
    public void getMultipleFabricPasscode(IThingDataCallback<MultipleFabricPasscode> callback) {
        // This differs from getMultipleFabricPasscodeForceRefresh only in the flag passed on:
        // false here, true there. The flag goes unchanged to MatterCertBusiness.getPasscode.
        getMultipleFabricPasscode(false, callback);
    }

    @Override
    public void getMultipleFabricPasscodeForceRefresh(IThingDataCallback<MultipleFabricPasscode> callback) {
        getMultipleFabricPasscode(true, callback);
    }

    private void getMultipleFabricPasscode(boolean isForceRefresh, IThingDataCallback<MultipleFabricPasscode> callback) {
        // A new MatterCertBusiness is built for every request. The result reaches the caller
        // through ThingMatterMultipleFabricDevice$PasscodeFetchCallback, which is given this
        // device and the caller's callback.
        MatterCertBusiness mBusiness = new MatterCertBusiness();
        mBusiness.getPasscode(devId, isForceRefresh, new ThingMatterMultipleFabricDevice$PasscodeFetchCallback(this, callback));
    }

    /**
     * Get the SSID of the network configured by the device. Only for matter wifi devices
     *
     * @param callback receives the SSID.
     */
    @Override
    public void getWifiDeviceSsid(IThingDataCallback<String> callback) {
        // Every device operation starts with the same synchronous guard before any network work. A
        // device the connect manager has not discovered fails at once with "3027" and no cache
        // lookup.
        if (ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            // The cached bean supplies the fabric id and node id that address the device on its
            // controller; a null bean is reported as "3028".
            ThingMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (deviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }

            // The SSID is found through three nested asynchronous steps: get the network
            // commissioning cluster, read its feature map, then read its networks list. A failure
            // at any step ends the chain with its own error.
            MatterClusterManager.INSTANCE.getNetworkCommissioningCluster(
                    deviceBean.getFabricId(),
                    deviceBean.getNodeId(),
                    new MatterClusterManager.ClusterCallback<ChipClusters.NetworkCommissioningCluster>() {
                        @Override
                        public void onResult(ChipClusters.NetworkCommissioningCluster commissioningCluster) {
                            if (commissioningCluster != null) {
                                commissioningCluster.readFeatureMapAttribute(new ChipClusters.LongAttributeCallback() {
                                    @Override
                                    public void onError(Exception ex) {
                                        L.e(TAG, "getWifiDeviceSsid readFeatureMapAttribute onError: ", ex);
                                        if (callback != null) {
                                            // A failed feature-map read and a failed networks read
                                            // share the code "3037"; only the message text tells
                                            // them apart.
                                            callback.onError("3037", "read featureMap attribute attribute failed." + ex);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(long featureMap) {
                                        // Only a feature map of exactly 1 counts as a Wi-Fi
                                        // device. For example, featureMap 1 leads to the networks
                                        // read, while 0 or 3 (a value with further bits set) gives
                                        // "3042".
                                        if (featureMap == 1) {
                                            commissioningCluster.readNetworksAttribute(new ChipClusters.NetworkCommissioningCluster.NetworksAttributeCallback() {
                                                        @Override
                                                        public void onError(Exception ex) {
                                                            L.e(TAG, "getWifiDeviceSsid readNetworksAttribute onError: ", ex);
                                                            if (callback != null) {
                                                                callback.onError("3037", "read networks attribute failed." + ex);
                                                            }
                                                        }

                                                        @Override
                                                        public void onSuccess(List<ChipStructs.NetworkCommissioningClusterNetworkInfo> value) {
                                                            L.i(TAG, "getWifiDeviceSsid readNetworksAttribute onSuccess: " + value);
                                                            if (value != null && !value.isEmpty()) {
                                                                // Only the first network entry is used, and its
                                                                // networkID bytes are decoded with the platform
                                                                // default charset. If two networks are configured,
                                                                // the second one is ignored.
                                                                callback.onSuccess(new String(value.get(0).networkID));
                                                            }
                                                        }
                                                    }
                                            );
                                        } else {
                                            // not wifi device
                                            L.e(TAG, "getWifiDeviceSsid not wifi device.");
                                            callback.onError("3042", "Not wifi device.");
                                        }
                                    }
                                });
                            } else {
                                // A null cluster means the device could not be reached, so the
                                // caller gets "3036", the code used for connection failures
                                // throughout the class.
                                L.e(TAG, "getWifiDeviceSsid onConnectionFailure");
                                if (callback != null) {
                                    callback.onError("3036", "Connect failed.");
                                }
                            }
                        }
                    });

        } else {
            if (callback != null) {
                // The same "3027" text ends every operation when the device is not discovered, so
                // callers can handle it once for all methods.
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    /**
     * Read the AccessControl of the matter device
     */
    @Override
    public void readAccessControlSubjects(IThingDataCallback<List<Long>> callback) {
        if (ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            ThingMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (deviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }

            // The access-control subjects come from a single read of the ACL attribute on the
            // access control cluster at the bean's fabric and node ids.
            MatterClusterManager.INSTANCE.getAccessControlCluster(
                    deviceBean.getFabricId(),
                    deviceBean.getNodeId(),
                    new MatterClusterManager.ClusterCallback<ChipClusters.AccessControlCluster>() {
                        @Override
                        public void onResult(ChipClusters.AccessControlCluster accessControlCluster) {
                            if (accessControlCluster != null) {
                                accessControlCluster.readAclAttribute(new ChipClusters.AccessControlCluster.AclAttributeCallback() {
                                            @Override
                                            public void onError(Exception ex) {
                                                L.e(TAG, "readAccessControlSubjects onError: ", ex);
                                                if (callback != null) {
                                                    // A failed ACL read passes the exception's toString
                                                    // as the message with "3037", with no fixed text in
                                                    // front.
                                                    callback.onError("3037", ex.toString());
                                                }
                                            }

                                            @Override
                                            public void onSuccess(List<ChipStructs.AccessControlClusterAccessControlEntry> values) {
                                                L.i(TAG, "readAccessControlSubjects : " + values);

                                                // With a null callback the ACL entries are logged
                                                // but never parsed.
                                                if (callback != null) {
                                                    // Subjects from all ACL entries are merged into one
                                                    // flat list in entry order, so it no longer shows
                                                    // which entry a subject came from, and duplicates
                                                    // are kept. A null or empty ACL, or entries without
                                                    // subjects, still succeed with an empty list.
                                                    List<Long> subjects = new ArrayList<>();
                                                    if (values != null && !values.isEmpty()) {
                                                        for (ChipStructs.AccessControlClusterAccessControlEntry entry : values) {
                                                            ArrayList<Object> mSubjects = entry.subjects;
                                                            if (mSubjects != null) {
                                                                for (Object mObject : mSubjects) {
                                                                    // Only Long and Integer subjects are kept, and
                                                                    // anything else is skipped. Both are widened through
                                                                    // String.valueOf and Long.parseLong, for example
                                                                    // Integer 5 becomes "5" and then 5L, and Long 112233
                                                                    // stays 112233L.
                                                                    if (mObject instanceof Long || mObject instanceof Integer) {
                                                                        subjects.add(Long.parseLong(String.valueOf(mObject)));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    callback.onSuccess(subjects);
                                                }
                                            }
                                        }
                                );

                            } else {
                                L.e(TAG, "readAccessControlSubjects onConnectionFailure");
                                if (callback != null) {
                                    callback.onError("3036", "Connect failed.");
                                }
                            }

                        }
                    }
            );
        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    /**
     * Read the CommissionedFabrics attribute
     */
    @Override
    public void readCommissionedFabrics(IThingDataCallback<Integer> callback) {
        if (ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            ThingMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (deviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }

            // The commissioned-fabric count is read once here, unlike the ongoing subscription set
            // up in registerCommissionedFabricListener.
            MatterClusterManager.INSTANCE.getOperationalCredentialsCluster(deviceBean.getFabricId(), deviceBean.getNodeId(),
                    new MatterClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
                        @Override
                        public void onResult(ChipClusters.OperationalCredentialsCluster operationalCredentialsCluster) {
                            if (operationalCredentialsCluster != null) {
                                operationalCredentialsCluster.readCommissionedFabricsAttribute(new ChipClusters.IntegerAttributeCallback() {
                                    @Override
                                    public void onSuccess(int value) {
                                        L.i(TAG, "readCommissionedFabrics: " + value);
                                        if (callback != null) {
                                            // The integer is passed through unchanged; it is the
                                            // count the device reports, not the size of any list
                                            // built here.
                                            callback.onSuccess(value);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception ex) {
                                        L.e(TAG, "readCommissionedFabrics onError: ", ex);
                                        if (callback != null) {
                                            callback.onError("3037", ex.toString());
                                        }
                                    }
                                });
                            } else {
                                L.e(TAG, "readCommissionedFabrics onConnectionFailure");
                                if (callback != null) {
                                    callback.onError("3036", "Connect failed.");
                                }
                            }
                        }
                    });

        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    /**
     * Read the Fabrics list and mark the current fabric
     */
    @Override
    public void readFabrics(IThingDataCallback<List<OperationalFabricInfo>> callback) {
        if (ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            ThingMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (deviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }

            // This method asks for a connected device pointer rather than a cluster object,
            // because both attributes are fetched in one raw readPath call on the controller.
            ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(deviceBean.getFabricId(), deviceBean.getNodeId(),
                    new ConnectedDeviceCallback() {
                        @Override
                        public void onDeviceConnected(long devicePointer) {
                            ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getControllerByFabric(deviceBean.getFabricId());
                            // Even after a successful connection, a missing controller for the
                            // bean's fabric id is reported with the same "3028" as a missing bean.
                            if (controller == null) {
                                if (callback != null) {
                                    callback.onError("3028", "Matter device uninitialized or be removed");
                                }
                                return;
                            }

                            // The paths go to readPath with no event paths and isFabricFiltered
                            // set to false. The fabric list is therefore not limited to the
                            // reading controller's own fabric, which is what lets several fabrics
                            // appear and be compared with the current index.
                            List<ChipAttributePath> pathsAttribute = new ArrayList<>();
                            // Both paths target endpoint 0 and cluster 0x003E. Attribute 0x01 is
                            // parsed below as the Fabrics list and 0x05 as CurrentFabricIndex, so
                            // these ids must stay in step with the getAttributeState calls.
                            pathsAttribute.add(ChipAttributePath.newInstance(0, 0x003E, 0x01));
                            pathsAttribute.add(ChipAttributePath.newInstance(0, 0x003E, 0x05));

                            // Read Fabrics and CurrentFabricIndex in one request
                            controller.readPath(new ReportCallback() {
                                        @Override
                                        public void onReport(NodeState nodeState) {
                                            L.i(TAG, "readOperationalCluster success: " + nodeState);

                                            // When a callback is set, a report that lacks the
                                            // endpoint or cluster state still succeeds, with an
                                            // empty list rather than an error.
                                            List<OperationalFabricInfo> fabrics = new ArrayList<>();
                                            if (callback != null) {
                                                EndpointState endpointState = nodeState.getEndpointState(0x0000);
                                                if (endpointState != null) {
                                                    ClusterState clusterState = endpointState.getClusterState(0x003E);
                                                    if (clusterState != null) {
                                                        // Parse <Fabrics> cluster data:
                                                        AttributeState state = clusterState.getAttributeState(0x0001);
                                                        if (state != null) {
                                                            Object commissionedFabricsObj = state.getValue();
                                                            // The Fabrics value is used only if it is a
                                                            // Collection, and then cast unchecked to fabric
                                                            // descriptors; any other value leaves the list
                                                            // empty. Each descriptor maps field for field into
                                                            // an OperationalFabricInfo.
                                                            if (commissionedFabricsObj instanceof Collection) {
                                                                Collection<ChipStructs.OperationalCredentialsClusterFabricDescriptor> mFabrics = (Collection<ChipStructs.OperationalCredentialsClusterFabricDescriptor>) commissionedFabricsObj;
                                                                for (ChipStructs.OperationalCredentialsClusterFabricDescriptor descriptor : mFabrics) {
                                                                    fabrics.add(new OperationalFabricInfo(descriptor.rootPublicKey,
                                                                            descriptor.vendorId,
                                                                            descriptor.fabricId,
                                                                            descriptor.nodeId,
                                                                            descriptor.label,
                                                                            descriptor.fabricIndex));
                                                                }
                                                            }
                                                        }

                                                        // Parse <CurrentFabricIndex> cluster data:
                                                        AttributeState state1 = clusterState.getAttributeState(0x0005);
                                                        if (state1 != null) {
                                                            // CurrentFabricIndex is parsed from the value's
                                                            // toString, and each fabric with that index is
                                                            // marked isCurrent. For example, with indexes 1 and
                                                            // 2 and a current index of 2, only the second is
                                                            // marked; if no index matches, none is marked. This
                                                            // step must run after the Fabrics parsing because it
                                                            // walks the list built there.
                                                            int CurrentFabricIndex = Integer.parseInt(state1.getValue().toString());
                                                            for (OperationalFabricInfo fabric : fabrics) {
                                                                if (fabric.fabricIndex == CurrentFabricIndex) {
                                                                    fabric.isCurrent = true;
                                                                }
                                                            }
                                                        }

                                                        L.i(TAG, "readOperationalCluster： " + fabrics);
                                                    }
                                                }
                                                // The list goes to the caller even when neither
                                                // attribute could be parsed.
                                                callback.onSuccess(fabrics);
                                            }
                                        }

                                        // A read error is logged and reported to the caller as
                                        // "3037".
                                        @Override
                                        public void onError(ChipAttributePath attributePath, ChipEventPath eventPath, Exception ex) {
                                            L.e(TAG, "readOperationalCluster failed: " + attributePath, ex);
                                            if (callback != null) {
                                                callback.onError("3037", String.valueOf(ex));
                                            }
                                        }
                                    }, devicePointer,
                                    pathsAttribute, null, false);

                        }

                        @Override
                        public void onConnectionFailure(long nodeId, String error) {
                            // The connection error text is only logged; the caller gets the
                            // generic "3036", as in the cluster-based methods.
                            L.e(TAG, "readFabricsAttribute onConnectionFailure, " + error);
                            if (callback != null) {
                                callback.onError("3036", "Connect failed.");
                            }
                        }
                    });

        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    /**
     * Read the SupportedFabrics attribute
     */
    @Override
    public void readSupportedFabrics(IThingDataCallback<Integer> callback) {
        if (ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            ThingMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (deviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }

            MatterClusterManager.INSTANCE.getOperationalCredentialsCluster(deviceBean.getFabricId(), deviceBean.getNodeId(),
                    new MatterClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
                        @Override
                        public void onResult(ChipClusters.OperationalCredentialsCluster operationalCredentialsCluster) {
                            if (operationalCredentialsCluster != null) {
                                // This method differs from readCommissionedFabrics only in the
                                // attribute it reads; the guards, the pass-through of the value
                                // and the error codes are the same.
                                operationalCredentialsCluster.readSupportedFabricsAttribute(new ChipClusters.IntegerAttributeCallback() {
                                    @Override
                                    public void onSuccess(int value) {
                                        L.i(TAG, "readSupportedFabrics: " + value);
                                        if (callback != null) {
                                            callback.onSuccess(value);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception ex) {
                                        L.e(TAG, "readSupportedFabrics onError: ", ex);
                                        if (callback != null) {
                                            callback.onError("3037", ex.toString());
                                        }
                                    }
                                });
                            } else {
                                L.e(TAG, "readSupportedFabrics onConnectionFailure");
                                if (callback != null) {
                                    callback.onError("3036", "Connect failed.");
                                }
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    /**
     * Remove a fabric from the device
     *
     * @param fabricIndex index of the fabric to remove
     * @param callback    The callback returned value is the statusCode.
     */
    @Override
    public void removeFabric(Integer fabricIndex, IThingDataCallback<Integer> callback) {
        if (ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            ThingMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (deviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }

            // Removing a fabric is sent as a command on the operational credentials cluster at the
            // bean's fabric and node ids, with the caller's fabricIndex as the argument.
            MatterClusterManager.INSTANCE.getOperationalCredentialsCluster(deviceBean.getFabricId(), deviceBean.getNodeId(),
                    new MatterClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
                        @Override
                        public void onResult(ChipClusters.OperationalCredentialsCluster operationalCredentialsCluster) {
                            if (operationalCredentialsCluster != null) {
                                operationalCredentialsCluster.removeFabric(new ChipClusters.OperationalCredentialsCluster.NOCResponseCallback() {

                                    @Override
                                    public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText) {
                                        // Inside onSuccess, fabricIndex is the response's Optional
                                        // and hides the method argument of the same name. The
                                        // response fabricIndex and debugText are only logged.
                                        L.i(TAG, "removeFabric statusCode: " + statusCode + " fabricIndex = " + fabricIndex + " debugText=" + debugText);
                                        if (callback != null) {
                                            // Any status code, success or not, is delivered
                                            // through onSuccess, so callers must inspect the value
                                            // to know whether the fabric was removed.
                                            callback.onSuccess(statusCode);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception error) {
                                        L.e(TAG, "removeFabric onError: ", error);
                                        if (callback != null) {
                                            // A failed command is reported with its own code
                                            // "3055" rather than the "3037" used for failed
                                            // attribute reads.
                                            callback.onError("3055", error.toString());
                                        }
                                    }
                                }, fabricIndex);
                            } else {
                                L.e(TAG, "removeFabric onConnectionFailure");
                                if (callback != null) {
                                    callback.onError("3036", "Connect failed.");
                                }
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    /**
     * Revoke the commissioning window if it is open
     */
    @Override
    public void revokeCommissioningCommand(IThingDataCallback<Void> callback) {
        if (ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            ThingMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            if (deviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }

            MatterClusterManager.INSTANCE.getAdministratorCommissioningCluster(deviceBean.getFabricId(), deviceBean.getNodeId(),
                    new MatterClusterManager.ClusterCallback<ChipClusters.AdministratorCommissioningCluster>() {
                        @Override
                        public void onResult(ChipClusters.AdministratorCommissioningCluster administratorCommissioningCluster) {
                            if (administratorCommissioningCluster != null) {
                                // The window status is read before anything is sent. A status of 0
                                // is treated as no open window, so the caller gets success with
                                // null and no command goes out; calling this twice in a row is
                                // therefore harmless.
                                administratorCommissioningCluster.readWindowStatusAttribute(new ChipClusters.IntegerAttributeCallback() {
                                    @Override
                                    public void onSuccess(int status) {
                                        L.i(TAG, "revokeCommissioningCommand readWindowStatusAttribute: status=" + status);
                                        if (status != 0) {
                                            // Any nonzero status leads to revokeCommissioning with
                                            // a timed-invoke timeout of 10000 ms.
                                            administratorCommissioningCluster.revokeCommissioning(new ChipClusters.DefaultClusterCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            L.i(TAG, "revokeCommissioningCommand onSuccess");
                                                            if (callback != null) {
                                                                callback.onSuccess(null);
                                                            }

                                                        }

                                                        @Override
                                                        public void onError(Exception error) {
                                                            L.e(TAG, "revokeCommissioningCommand onError: ", error);
                                                            if (callback != null) {
                                                                // A failed revoke returns "3038" while a failed
                                                                // status read returns "3037", so the caller can tell
                                                                // which step failed.
                                                                callback.onError("3038", "revokeCommissioning: " + error);
                                                            }
                                                        }
                                                    }
                                                    , 10000);
                                        } else {
                                            if (callback != null) {
                                                callback.onSuccess(null);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Exception ex) {
                                        L.e(TAG, "revokeCommissioningCommand readWindowStatusAttribute onError: ", ex);
                                        if (callback != null) {
                                            callback.onError("3037", "readWindowStatusAttribute: " + ex);
                                        }
                                    }
                                });

                            } else {
                                L.e(TAG, "revokeCommissioningCommand onConnectionFailure");
                                if (callback != null) {
                                    callback.onError("3036", "Connect failed.");
                                }
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }

    /**
     * Send the enhanced commissioning command
     */
    @Override
    public void sendEnhancedCommissioningCommand(MultipleFabricPasscode passcode, IThingDataCallback<SetupCodePayload> callback) {
        if (ThingMatterDeviceConnectManager.INSTANCE.isDiscovered(devId)) {
            ThingMatterDeviceBean deviceBean = MatterDeviceCache.getInstance().getMatterDeviceBean(devId);
            // This uses the same discovered and cached-bean guards as the read methods, before any
            // connection is attempted.
            if (deviceBean == null) {
                if (callback != null) {
                    callback.onError("3028", "Matter device uninitialized or be removed");
                }
                return;
            }
            // The fabric and node ids are copied into locals here, and the connection callback is
            // built with these copies.
            final long fabricId = deviceBean.getFabricId();
            final long nodeId = deviceBean.getNodeId();
            // The commissioning work after connection happens in PairingWindowConnectionCallback,
            // which receives this device, both ids, the passcode and the caller's callback; this
            // method itself only runs the common guards and starts the connection.
            ThingMatterDeviceConnectManager.INSTANCE.getConnectedDevicePointer(fabricId, nodeId, new ThingMatterMultipleFabricDevice$PairingWindowConnectionCallback(
                    this,
                    fabricId,
                    passcode,
                    callback,
                    nodeId
            ));
        } else {
            if (callback != null) {
                callback.onError("3027", "The device is not connected to the matter network.");
            }
        }
    }
}
