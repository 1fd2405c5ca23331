/*
 * Singleton that drives Matter commissioning through the controller held by
 * ChipDeviceControllerManager. Wi-Fi and Thread entry points build NetworkCredentials and call
 * commissionDevice, while pairDeviceAddress pairs a device by IP address. Each run installs a
 * freshly wrapped CompletionListener that turns controller events into calls on the registered
 * ICompletionListener. That listener is cleared after a success or an error, so it hears at most
 * one outcome per run. Attestation results either continue commissioning on the main thread or go
 * to the listener, and network responses are parsed into an IpAddressResponse.
 */
package com.calverex.sdk.matter.presenter;

import android.text.TextUtils;

import chip.devicecontroller.AttestationInfo;
import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ChipStructs;
import chip.devicecontroller.DeviceAttestationDelegate;
import chip.devicecontroller.NetworkCredentials;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.matter.api.ICompletionListener;
import com.calverex.sdk.matter.util.RecordPairLog;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.IpAddressResponse;
import com.calverex.sdk.matterlib.IpAddressValidator;
import com.calverex.sdk.matterlib.MatterClusterManager;
import com.calverex.sdk.matterlib.MatterConstants;
import com.calverex.sdk.matterlib.MatterIdFormatter;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;

import java.util.List;
import java.util.Optional;

public enum MatterDeviceCommission {

    INSTANCE;

    /**
     * Last wrapped listener built by getWrapCommissionListener; each terminal event inside it sets
     * this back to null.
     */
    private ChipDeviceController.CompletionListener mCompletionListener;
    /**
     * App-level listener; successful onCommissioningComplete and activeError both null it, so
     * later events for the same run find nothing to notify.
     */
    private ICompletionListener completionListener;
    private static final String TAG = "thing_matter CommissionDevice";

    /**
     * Address parsed from the last successful network response; reset to null each time a new
     * wrapped listener is built, so it reflects only the current run.
     */
    private IpAddressResponse ipAddressResponse;

    MatterDeviceCommission() {
    }

    public void setCompletionListener(ICompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Package-private so the ACL callback classes can report through it. Logs, then notifies and
     * clears the listener; with no listener set the error is only logged, and a second error in
     * the same run is dropped.
     */
    final void activeError(String errorCode, String errorInfo) {
        L.e(TAG, "activeError errorCode: " + errorCode + " errorMsg" + errorInfo);
        if (null != completionListener) {
            completionListener.onError(errorCode, errorInfo);
            completionListener = null;
        }
    }

    public void commissionDevice(NetworkCredentials credentials, long deviceId) {
        try {
            ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController();
            // Without a controller the run fails with 3005 before any listener is installed on the
            // controller.
            if (controller == null) {
                MatterDeviceCommission.INSTANCE.activeError("3005", "DeviceController is illegal");
                return;
            }
            // Installed before commissioning starts; building it also clears ipAddressResponse.
            controller.setCompletionListener(getWrapCommissionListener());
            L.i(TAG, " start connecting device ... nodeId: " + deviceId);
            controller.commissionDevice(deviceId, null, credentials, new DeviceAttestationDelegate.DeviceAttestationCompletionCallback() {
                @Override
                public void onDeviceAttestationCompleted(long deviceControllerPtr, long devicePtr, AttestationInfo attestationInfo, int errorCode) {
                    // Once the listener is consumed by an earlier error or completion, the
                    // attestation result is ignored and commissioning is not continued.
                    if (completionListener == null) {
                        return;
                    }
                    // A nonzero code passes the decision to the listener on an executor thread; it
                    // can resume the run through continueCommissioning.
                    if (errorCode != 0) {
                        L.i(TAG, "device attestation failed: " + deviceId);
                        ThingExecutor.getInstance().excutorCallerRunsPolicy(() -> {
                            completionListener.onDeviceAttestationFailed(deviceControllerPtr, devicePtr, errorCode);
                        });
                    } else {
                        L.i(TAG, "device attestation success: " + deviceId);
                        // Passed attestation resumes with ignoreAttestationFailure set to true,
                        // posted to the main thread.
                        MainThreadPoster.INSTANCE.post(() -> {
                            controller.continueCommissioning(devicePtr, true);
                        });
                    }
                }
            }, 600);
        } catch (Exception e) {
            L.w(TAG, "commission fail: ", e);
            // An exception text containing 0x00000003 gets an extra log naming a repeated call; in
            // every case the run then fails with 3005.
            if (e.toString().contains("0x00000003")) {
                L.w(TAG, "commissionDevice duplicate invoke");
            }
            activeError("3005", "Device commission failed");
        }
    }

    /**
     * Resumes a run paused after a failed attestation; a missing controller and a thrown exception
     * both report 3053.
     */
    public void continueCommissioning(long devicePtr, boolean ignoreAttestationFailure) {
        try {
            L.i(TAG, "continue commissioning " + ignoreAttestationFailure);
            ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController();
            if (controller != null) {
                controller.continueCommissioning(devicePtr, ignoreAttestationFailure);
            } else {
                L.w(TAG, "ChipDeviceController is empty , continue commissioning after attestation failure exception");
                activeError("3053", "ChipDeviceController is empty!");
            }
        } catch (Exception ex) {
            L.w(TAG, "continue commissioning after attestation failure exception: ", ex);
            activeError("3053", ex.toString());
        }
    }

    public IpAddressResponse getIpAddressResponse() {
        return ipAddressResponse;
    }


    /**
     * Builds a new listener on each call, so call it once per run, right before the controller
     * starts. Several handlers only log; the terminal ones clear mCompletionListener.
     */
    public ChipDeviceController.CompletionListener getWrapCommissionListener() {
        ipAddressResponse = null;
        mCompletionListener = new ChipDeviceController.CompletionListener() {

            @Override
            public void onConnectDeviceComplete() {
                L.i(TAG, "onConnectDeviceComplete ");
            }

            @Override
            public void onStatusUpdate(int status) {
                L.i(TAG, "onStatusUpdate " + status);
            }

            @Override
            public void onPairingComplete(int status) {
                L.i(TAG, "onPairingComplete " + status);
                // Status 0 only clears the reference; success is reported later by
                // onCommissioningComplete.
                mCompletionListener = null;
                if (status != 0) {
                    MatterDeviceCommission.INSTANCE.activeError("3005", "Device pairing failed");
                }
            }

            @Override
            public void onPairingDeleted(int i) {
                L.i(TAG, "onPairingDeleted :" + i);
                mCompletionListener = null;
                MatterDeviceCommission.INSTANCE.activeError("3031", "pair cancel");
            }

            @Override
            public void onCommissioningComplete(long nodeId, int code) {
                // The commissioning node id is reset to 0 for every code, success or failure.
                ChipDeviceControllerManager.getInstance().setCommissioningNodeId(0L);
                L.i(TAG, "onCommissioningComplete code：" + code + " ,nodeId is: " + nodeId);
                mCompletionListener = null;
                // On success the listener is notified and cleared first, then the controller is
                // closed. A missing controller here still calls activeError, but the listener is
                // already null, so only the log appears; close errors are just logged.
                if (code == 0) {
                    if (null != completionListener) {
                        completionListener.onCommissioningComplete(nodeId, code);
                        completionListener = null;
                    }

                    try {
                        ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController();
                        if (controller == null) {
                            MatterDeviceCommission.INSTANCE.activeError("3005", "DeviceController is illegal");
                            return;
                        }
                        controller.close();
                    } catch (Throwable exc) {
                        L.w(TAG, "Commissioning complete close exception " + exc);
                    }
                } else if (code == 0xAC) {
                    MatterDeviceCommission.INSTANCE.activeError("3055", " continue commissioning cancel");
                } else {
                    L.e(TAG, "matter device commissioning failed.");
                    MatterDeviceCommission.INSTANCE.activeError("3005", "Device commission failed ");
                }
            }

            @Override
            public void onCloseBleComplete() {
                L.i(TAG, "onCloseBleComplete");
            }

            @Override
            public void onError(Throwable error) {
                L.i(TAG, "onError :" + error.getMessage());
                mCompletionListener = null;
                MatterDeviceCommission.INSTANCE.activeError("3013", error.getMessage());
            }

            @Override
            public void onNotifyChipConnectionClosed() {
                L.i(TAG, "onNotifyChipConnectionClosed");
                mCompletionListener = null;
                MatterDeviceCommission.INSTANCE.activeError("3030", "chip connection closed");
            }

            @Override
            public void onCommissioningStatusUpdate(long nodeId, String stage, int errorCode) {
                L.i(TAG, "onCommissioningStatusUpdate nodeId：" + nodeId + ", stage is: " + stage + " errorCode=" + errorCode);
                // Nonzero codes are stored in RecordPairLog, each overwriting the last, but they
                // do not end the run.
                if (errorCode != 0) {
                    RecordPairLog.INSTANCE.underErrorCode = Integer.toString(errorCode);
                    RecordPairLog.INSTANCE.underErrorMsg = stage;
                }
                // Only an error-free ThreadNetworkEnable stage is forwarded, and only while a
                // listener is still set.
                if (errorCode == 0 && TextUtils.equals(stage, "ThreadNetworkEnable") && completionListener != null) {
                    completionListener.onThreadNetworkEnable(nodeId, stage);
                }
            }

            @Override
            public void onOpCSRGenerationComplete(byte[] csr) {
            }

            @Override
            public void onReadCommissioningInfo(int vendorId, int productId, int wifiEndpointId, int threadEndpointId) {
                L.i(TAG, "onReadCommissioningInfo vendorId：" + vendorId + ", productId is: " + productId);
                L.i(TAG, "onReadCommissioningInfo wifiEndpointId：" + wifiEndpointId + " , threadEndpointId is: " + threadEndpointId);
            }

            @Override
            public void onConnectNetworkResponse(long nodeId, int code, String deviceIp) {
                L.i(TAG, "onConnectNetworkResponse nodeId：" + nodeId + ", networkStatus is: " + code + " debugText=" + deviceIp);
                // Only a successful response with non-empty text is parsed; the text is expected
                // to be a JSON array of address strings.
                if (code != 0) return;
                if (TextUtils.isEmpty(deviceIp)) return;
                parseDebugTextToIpAddress(nodeId, deviceIp);
            }
        };

        return mCompletionListener;
    }

    private void parseDebugTextToIpAddress(long nodeId, String debugText) {
        try {
            // Any parse or other failure falls to the outer catch and leaves ipAddressResponse
            // unchanged.
            List<String> ipAddresses = JSON.parseArray(debugText, String.class);
            if (ipAddresses == null || ipAddresses.isEmpty()) return;
            String ipv4Address = null;
            String ipv6Address = null;
            int port = 0;
            for (String ipAddress : ipAddresses) {
                ipAddress = ipAddress.trim();
                int lastColonIndex = ipAddress.lastIndexOf(':');
                final int ipAddressLen = ipAddress.length();
                // One malformed entry, with no colon or a trailing colon, abandons the whole list,
                // including earlier valid entries.
                if (lastColonIndex < 0 || lastColonIndex == ipAddressLen - 1) {
                    L.w(TAG, "onConnectNetworkResponse: illegal ip format.");
                    return;
                }
                try {
                    // Port is overwritten for each entry, so the stored port is the last entry's
                    // port.
                    port = Integer.parseInt(ipAddress.substring(lastColonIndex + 1, ipAddressLen));
                } catch (Throwable ignored) {
                    L.w(TAG, "onConnectNetworkResponse: illegal port format.");
                    return;
                }
                String ip = ipAddress.substring(0, lastColonIndex);
                // An entry like ":5540" leaves ip empty; charAt(0) in the IPv6 branch then throws,
                // and the outer catch drops the whole parse.
                if (IpAddressValidator.isIpv4Address(ip)) {
                    ipv4Address = ip;
                } else {
                    // Compatible with ipv6 address with extra '[' and ']'.
                    if (ip.charAt(0) == '[' && ip.endsWith("]")) {
                        ip = ip.substring(1, ip.length() - 1);
                    }
                    if (IpAddressValidator.isIpv6Address(ip)) {
                        ipv6Address = ip;
                    }
                }
            }
            // A response is stored only if at least one address validated; its service name
            // combines the compressed fabric id and the node id via MatterIdFormatter.
            if (TextUtils.isEmpty(ipv4Address) && TextUtils.isEmpty(ipv6Address)) return;
            long fabricId = ChipDeviceControllerManager.getInstance().getFabricInfo().fabricId;
            long compressedFabricId = ChipDeviceControllerManager.getInstance().getCompressedFabricId(fabricId);
            String compactServiceName = MatterIdFormatter.formatFabricNode(compressedFabricId, nodeId);
            ipAddressResponse = new IpAddressResponse(compactServiceName, ipv4Address, ipv6Address, port);
            L.i(TAG, "onConnectNetworkResponse: " + ipAddressResponse);
        } catch (Throwable ignored) {
            // debugText isn't ip address list.
        }
    }

    /**
     * Pairs by IP address, port, discriminator and pin code. Attestation is handled as in
     * commissionDevice, but an exception here is only logged and the listener is not told.
     */
    public void pairDeviceAddress(Long nodeId, String ipAddress, int port, int discriminator, long pinCode) {
        try {
            ChipDeviceController controller = ChipDeviceControllerManager.getInstance().getController();
            if (controller == null) {
                MatterDeviceCommission.INSTANCE.activeError("3005", "DeviceController is illegal");
                return;
            }
            controller.setCompletionListener(getWrapCommissionListener());
            // Sets the shared activator status, as startCommissionDevice does.
            MatterConstants.NULL_VALUE = MatterConstants.PAIR_CASE;
            L.i(TAG, "[PAIR_MATTER_ ] current activator status is: " + MatterConstants.NULL_VALUE);
            controller.pairDeviceWithAddress(nodeId.longValue(), ipAddress, port, discriminator, pinCode, null, new DeviceAttestationDelegate.DeviceAttestationCompletionCallback() {
                @Override
                public void onDeviceAttestationCompleted(long deviceControllerPtr, long devicePtr, AttestationInfo attestationInfo, int errorCode) {
                    if (completionListener == null) {
                        return;
                    }
                    if (errorCode != 0) {
                        L.i(TAG, "device attestation failed: " + nodeId);
                        ThingExecutor.getInstance().excutorCallerRunsPolicy(() -> {
                            completionListener.onDeviceAttestationFailed(deviceControllerPtr, devicePtr, errorCode);
                        });
                    } else {
                        L.i(TAG, "device attestation success: " + nodeId);
                        MainThreadPoster.INSTANCE.post(() -> {
                            controller.continueCommissioning(devicePtr, true);
                        });
                    }
                }
            }, 600);
        } catch (Throwable e) {
            L.w(TAG, "pair device address with device attestation exception: ", e);
        }
    }

    /**
     * Labels the fabric on the given node with the app name, and skips this when the name is
     * empty. Both the label update and the fabrics read only log their results and never touch the
     * commission listener; a null cluster is ignored.
     */
    public void setFabricName(long id) {
        final String appName = ThingUtil.getApplicationName(ThingSmartNetWork.getAppContext());
        if (TextUtils.isEmpty(appName)) return;
        L.i(TAG, "start set fabric name: " + appName);
        long hubFabricId = ChipDeviceControllerManager.getInstance().getFabricInfo().fabricId;
        MatterClusterManager.INSTANCE.getOperationalCredentialsCluster(hubFabricId, id, new MatterClusterManager.ClusterCallback<ChipClusters.OperationalCredentialsCluster>() {
            @Override
            public void onResult(ChipClusters.OperationalCredentialsCluster operationalCredentialsCluster) {
                if (operationalCredentialsCluster != null) {
                    operationalCredentialsCluster.updateFabricLabel(new ChipClusters.OperationalCredentialsCluster.NOCResponseCallback() {
                        @Override
                        public void onError(Exception e) {
                            L.w(TAG, "set fabric name onError: ", e);
                        }

                        @Override
                        public void onSuccess(Integer integer, Optional<Integer> optional, Optional<String> optional1) {
                            L.i(TAG, "set fabric name onSuccess: " + appName + " fabricIndex=" + optional + " statusCode=" + integer + " debugText=" + optional1);
                        }
                    }, appName);

                    // Issued straight after updateFabricLabel without waiting for its callback;
                    // the fabrics list is only logged.
                    operationalCredentialsCluster.readFabricsAttribute(new ChipClusters.OperationalCredentialsCluster.FabricsAttributeCallback() {
                        @Override public void onError(Exception e) {
                            L.w(TAG, "readFabricsAttribute onError: " + e);
                        }
                        @Override
                        public void onSuccess(List<ChipStructs.OperationalCredentialsClusterFabricDescriptor> list) {
                            L.i(TAG, "readFabricsAttribute onSuccess: " + list);
                        }
                    });
                }
            }
        });
    }

    /**
     * start matter activator app setting network params to nodeId
     */
    public void startCommissionDevice(String ssid, String password, long nodeId) {
        // An empty SSID reports 3013 and returns; the password is passed on unchecked.
        if (TextUtils.isEmpty(ssid)) {
            MatterDeviceCommission.INSTANCE.activeError("3013", "ssid cannot be empty");
            return;
        }
        MatterConstants.NULL_VALUE = MatterConstants.PAIR_CASE;
        L.i(TAG, "[PAIR_MATTER_ ] current activator status is: " + MatterConstants.NULL_VALUE);
        NetworkCredentials networkCredentials = NetworkCredentials.forWiFi(new NetworkCredentials.WiFiCredentials(ssid, password));
        commissionDevice(networkCredentials, nodeId);
    }

    public void startThreadSubDevCommissionDevice(String dataset, long nodeId) {
        // An empty dataset returns without any error, so the listener hears nothing.
        if (TextUtils.isEmpty(dataset)) {
            return;
        }
        // The dataset arrives as a hex string and is decoded to raw bytes for the Thread
        // credentials.
        byte[] operationalDataSet = HexUtil.hexStringToBytes(dataset);
        NetworkCredentials credentials = NetworkCredentials.forThread(
                new NetworkCredentials.ThreadCredentials(operationalDataSet)
        );
        commissionDevice(credentials, nodeId);
    }


    /**
     * Updates the access control list of the sub device nodeId so that the gateway node may access it.
     */
    public void accessControlACL(long nodeId, long gwNodeId, ChipClusters.DefaultClusterCallback callback) {
        L.i(TAG, "start activator thread sub device");
        L.i(TAG, "thread sub device nodeId is: " + nodeId);
        // Runs the chain AccessControlSetup, then FabricIndexCallback, then AclWriteCallback on
        // the controller's fabric. Errors along the chain go through activeError, while the ACL
        // write result goes to callback.
        long fabricId = ChipDeviceControllerManager.getInstance().getFabricInfo().fabricId;
        MatterClusterManager.INSTANCE.getOperationalCredentialsCluster(fabricId, nodeId, new AccessControlSetup(this, fabricId, nodeId, gwNodeId, callback));
    }
}
