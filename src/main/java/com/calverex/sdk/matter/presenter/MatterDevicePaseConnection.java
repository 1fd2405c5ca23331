/*
 * Drives the PASE stage of Matter pairing, from a discovery result to one success or error report.
 * establishPASEConnection picks the BLE or mDNS overload, which installs a fresh completion
 * listener on the shared controller and starts the session. On success, the listener's
 * onPairingComplete fetches the device pointer for mNodeId and hands it to scanNetworks; that
 * reads the device type and, for BLE-found devices, asks the device to scan Wi-Fi or Thread
 * networks before reporting an EstablishResult. All reports go to mDevicePairCallback. mNodeId,
 * mGwId and isMDNS live on the single enum instance between the start call and the asynchronous
 * callbacks, so a second pairing started before the first reports overwrites them.
 */
package com.calverex.sdk.matter.presenter;

import android.os.Build;
import android.text.TextUtils;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ChipStructs;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.matter.business.DatasetManagerInstance;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.util.RecordPairLog;
import com.calverex.sdk.matterlib.MatterConstants;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.MatterNetworkScanner;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MainThreadPoster;
import com.calverex.smart.sdk.api.IMatterAttributeCallback;
import com.calverex.smart.sdk.api.MatterDevicePairCallback;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.EstablishResult;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.bean.PASEParameters;
import com.calverex.smart.sdk.bean.ThreadNetworkScanResult;
import com.calverex.smart.sdk.bean.WiFiScanResult;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

public enum MatterDevicePaseConnection {
    INSTANCE;

    private static final String TAG = "thing_matter _pair_device";
    private final String SEPARATOR = "_dev_id_";
    /**
     * Fetched again from ChipDeviceControllerManager on each start; the listener later uses it to
     * get the device pointer for mNodeId.
     */
    private ChipDeviceController mChipDeviceController;

    /**
     * For receiving pairing callbacks
     */
    private ChipDeviceController.CompletionListener mCompletionListener;

    /**
     * Receives the success or error report; pairError and each matterPairSuccess path set it to
     * null afterwards, so events arriving after a report find no callback.
     */
    private MatterDevicePairCallback mDevicePairCallback;

    /**
     * Node id of the device being paired, set by both start overloads and read in
     * onPairingComplete and in every EstablishResult.
     */
    private long mNodeId;

    /**
     * Gateway id from the BLE request; when non-empty, filterOpenThreadNetwork takes the dataset
     * stored for this gateway instead of matching scanned networks.
     */
    private String mGwId;

    /**
     * True when the current pairing came from mDNS discovery; scanNetworks then reports success
     * right after the device-type read and skips the network scan.
     */
    private volatile boolean isMDNS = false;

    /**
     * Must be called before establishPASEConnection: the success result and every error after the
     * start go only to the callback stored here.
     */
    public void setDevicePairCallback(MatterDevicePairCallback matterDevicePairCallback) {
        this.mDevicePairCallback = matterDevicePairCallback;
    }

    /**
     * Validates the discovery result and dispatches to the BLE or mDNS overload. Below Lollipop,
     * or when the discovery result, its per-type result, the node id or the BLE connection id is
     * missing or not positive, it returns without any report. The callback argument only receives
     * exceptions thrown during this dispatch, as 3011.
     */
    public void establishPASEConnection(PASEParameters paseParameters, MatterDevicePairCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                DiscoveryResult discoveryResult = paseParameters.getDiscoveryResult();
                if (discoveryResult == null) {
                    L.i(TAG, "DiscoveryResult is empty");
                    return;
                }
                long nodeId = discoveryResult.nodeId;
                if (nodeId <= 0){
                    return;
                }
                L.i(TAG, "Establish PASE connection by: " + discoveryResult.discoveryType);
                switch (discoveryResult.discoveryType) {
                    case BLE:
                        // Set before starting so that scanNetworks, which runs after pairing
                        // completes, performs the Wi-Fi/Thread scan for BLE devices.
                        isMDNS = false;
                        DiscoveryResult.BleDiscoveryResult bleDiscoveryResult = discoveryResult.bleResult;
                        if (bleDiscoveryResult == null) {
                            L.i(TAG, "BleDiscoveryResult is empty");
                            return;
                        }
                        // Connection ID for BLE connection
                        int connectionId = bleDiscoveryResult.connectionId;
                        L.d(TAG, "Start establish PASE connection, connectionId: " + connectionId + " ,nodeId: " + nodeId);
                        if (connectionId <= 0){
                            return;
                        }
                        establishPaseConnection(connectionId, nodeId, paseParameters.getSetupPinCode(), paseParameters.getGwId());
                        break;
                    case MDNS:
                        isMDNS = true;
                        MatterDiscoveryInfo mdnsResult = discoveryResult.mdnsResult;
                        if (mdnsResult == null) {
                            L.i(TAG, "MatterDiscoveryInfo is empty");
                            return;
                        }
                        L.i(TAG,"mdnsResult ip address: "+mdnsResult.ipAddress);
                        // Drops an IPv6 zone suffix: "fe80::1%wlan0" splits into "fe80::1" and
                        // "wlan0" and index 0 is kept; an address without '%' is kept whole.
                        String[] split = mdnsResult.ipAddress.split("%");
                        String ipAddress = split[0];
                        L.i(TAG,"ip address: "+ipAddress);
                        establishPaseConnection(nodeId,
                                ipAddress,
                                mdnsResult.port,
                                paseParameters.getSetupPinCode());
                        break;
                    // Any other discovery type does nothing and reports nothing.
                    default:
                        break;
                }
            } catch (Throwable throwable) {
                L.w(TAG, "establishPaseConnection ", throwable);
                callback.onError("3011", throwable.toString());
            }
        }
    }

    /**
     * BLE path: stores node and gateway ids for the callbacks, installs a new completion listener
     * and starts PASE over the given BLE connection. The listener is set before the start call so
     * the controller's completion events reach it. A missing controller or any exception from the
     * start becomes pairError 3003.
     */
    public void establishPaseConnection(int connectionId, long nodeId,long setupPinCode, String gwId) {
        try {
            this.mNodeId = nodeId;
            this.mGwId = gwId;
            mChipDeviceController = ChipDeviceControllerManager.getInstance().getController();
            if (mChipDeviceController != null) {
                // Set the callback function and wait for pairing callback
                mChipDeviceController.setCompletionListener(getWrapCommissionListener());
                // BLE pairing
                L.i(TAG,"start establish PASE connection device id is: "+nodeId);
                // Records the PAIR_PASE stage in the shared static MatterConstants.NULL_VALUE
                // before the session starts.
                MatterConstants.NULL_VALUE = MatterConstants.PAIR_PASE;
                L.i(TAG,"[PAIR_MATTER_ ] current status is: "+ MatterConstants.PAIR_PASE);
                mChipDeviceController.establishPaseConnection(nodeId, connectionId, setupPinCode);
            } else {
                pairError("3003", "DeviceController is illegal");
            }
        } catch (Exception e) {
            L.w(TAG, "establishPaseConnection BLE No memory " + e.getMessage());
            pairError("3003", e.getMessage());
        }
    }

    /**
     * mDNS path: same steps as the BLE overload, but starts PASE to the given IP address and port.
     * It leaves mGwId unchanged; only the Thread lookup after a BLE pairing reads it.
     */
    public void establishPaseConnection(long nodeId,String address,int port,long setupPinCode){
        try {
            this.mNodeId = nodeId;
            mChipDeviceController = ChipDeviceControllerManager.getInstance().getController();
            if (mChipDeviceController != null) {
                // Set the callback function and wait for pairing callback
                mChipDeviceController.setCompletionListener(getWrapCommissionListener());
                L.i(TAG,"start establish PASE connection device id is: "+nodeId);
                MatterConstants.NULL_VALUE = MatterConstants.PAIR_PASE;
                L.i(TAG,"[PAIR_MATTER_ ] current status is: "+ MatterConstants.PAIR_PASE);
                mChipDeviceController.establishPaseConnection(nodeId,address, port, setupPinCode);
            } else {
                pairError("3003", "DeviceController is illegal");
            }
        } catch (Exception e) {
            L.w(TAG, "establishPaseConnection BLE No memory " + e.getMessage());
            pairError("3003", e.getMessage());
        }

    }

    /**
     * Creates and stores the callback listener for pairing
     */
    public ChipDeviceController.CompletionListener getWrapCommissionListener(){
        // Builds a new listener on every call and stores it in mCompletionListener; terminal
        // events set that field back to null.
        return mCompletionListener = new ChipDeviceController.CompletionListener() {
            @Override
            public void onConnectDeviceComplete() {
                L.i(TAG,"onConnectDeviceComplete ");
            }

            @Override
            public void onStatusUpdate(int status) {
                L.i(TAG,"onStatusUpdate " + status);
            }

            @Override
            public void onPairingComplete(int errorCode) {
                L.i(TAG,"Pase Connection onPairingComplete " + errorCode);
                mCompletionListener = null;
                // Zero means the PASE session is up, so the pointer for mNodeId is fetched and
                // passed to scanNetworks. Any other code, or an exception while getting the
                // pointer, is reported as 3003.
                if (errorCode == 0) {
                    try {
                        // After successful pairing, obtain the pointer of the paired device
                        long deviceBeingCommissionedPointer = mChipDeviceController.getDeviceBeingCommissionedPointer(mNodeId);
                        // Scan for the WiFi and Thread list of routers
                        scanNetworks(deviceBeingCommissionedPointer);
                    } catch (Exception e) {
                        L.w(TAG, "get device being commissioned pointer exception: ", e);
                        pairError("3003", e.getMessage());
                    }
                } else {
                    pairError("3003", "Device pairing failed ");
                }
            }

            @Override
            public void onCommissioningStatusUpdate(long nodeId, String stage, int errorCode) {
                L.i(TAG,"onCommissioningStatusUpdate nodeId：" + nodeId
                        + ", stage is: " + stage +" errorCode=" + errorCode);
                // Only non-zero codes are written, so RecordPairLog keeps the last failing stage
                // and its code; a later stage that succeeds does not clear them.
                if (errorCode != 0) {
                    RecordPairLog.INSTANCE.underErrorCode = Integer.toString(errorCode);
                    RecordPairLog.INSTANCE.underErrorMsg = stage;
                }
            }

            /**
             * The network distribution is completed, and the pairing is completed
             */
            @Override
            public void onCommissioningComplete(long nodeId, int errorCode) {
                L.i(TAG,"onCommissioningComplete code：" + errorCode);
            }

            @Override
            public void onConnectNetworkResponse(long nodeId, int networkStatus, String debugText) {
                L.i(TAG,"onConnectNetworkResponse nodeId：" + nodeId
                        + ", networkStatus is: " + networkStatus +" debugText=" + debugText);
            }

            @Override
            public void onCloseBleComplete() {
                L.i(TAG,"onCloseBleComplete");
            }

            @Override
            public void onNotifyChipConnectionClosed() {
                L.i(TAG,"onNotifyChipConnectionClosed");
                mCompletionListener = null;
                // A closed connection ends pairing with 3030; if a result was already reported,
                // mDevicePairCallback is null and pairError only logs.
                pairError("3030", "chip connection closed ");
            }

            @Override
            public void onError(Throwable error) {
                L.i(TAG,"onError :" + error.getMessage());
                mCompletionListener = null;
                // Controller errors end pairing with 3013, carrying the throwable's message.
                pairError("3013", error.getMessage());
            }

            @Override
            public void onOpCSRGenerationComplete(byte[] csr) {

            }

            @Override
            public void onPairingDeleted(int errorCode) {
                L.i(TAG,"onPairingDeleted :" + errorCode);
                mCompletionListener = null;
                // A deleted pairing is reported as 3031.
                pairError("3031", "pair cancel");
            }

            @Override
            public void onReadCommissioningInfo(int vendorId, int productId, int wifiEndpointId, int threadEndpointId) {
                // Informational event forwarded directly to mDevicePairCallback; unlike the
                // terminal events it does not clear the callback.
                mDevicePairCallback.onReadCommissioningInfo(vendorId,productId,wifiEndpointId,threadEndpointId);
                L.i(TAG,"onReadCommissioningInfo vendorId：" + vendorId
                        + ", productId is: " + productId);
                L.i(TAG,"onReadCommissioningInfo wifiEndpointId：" + wifiEndpointId
                        + " , threadEndpointId is: " + threadEndpointId);
            }
        };
    }

    /**
     * Reads the device type, then either reports success at once (mDNS) or runs a
     * network-commissioning scan and reports the Wi-Fi list or the chosen Thread dataset. A failed
     * device-type read goes to pairError with the reader's own code. A failed scan still reports
     * success, with an empty Wi-Fi list and no Thread result.
     */
    private void scanNetworks(long devicePointer) {
        MatterNetworkScanner.readDeviceType(devicePointer, 0, new IMatterAttributeCallback<MatterDeviceTypeEnum>() {
            @Override
            public void onSuccess(MatterDeviceTypeEnum deviceType) {
                // The type name is recorded in the pairing log before any branch, so mDNS and BLE
                // pairings both record it.
                RecordPairLog.INSTANCE.deviceKind = deviceType.name();
                L.i(TAG,"device type is: " + deviceType);
                // Create an array to put results
                List<WiFiScanResult> scanResults = new ArrayList<>();
                if (isMDNS){
                    EstablishResult  result=new EstablishResult(deviceType,mNodeId,scanResults,null);
                    mDevicePairCallback.matterPairSuccess(result);
                    mDevicePairCallback=null;
                    return;
                }
                // For Thread devices, saveDataset runs before the scan starts.
                if (deviceType == MatterDeviceTypeEnum.THREAD){
                    DatasetManagerInstance.INSTANCE.saveDataset();
                }
                // Create a cluster object that can communicate with devices
                ChipClusters.NetworkCommissioningCluster networkCommissioningCluster =
                        new ChipClusters.NetworkCommissioningCluster(devicePointer, 0);
                ChipClusters.NetworkCommissioningCluster.ScanNetworksResponseCallback callback =
                        new ChipClusters.NetworkCommissioningCluster.ScanNetworksResponseCallback() {
                            // Stays null unless the Thread case finds a matching stored dataset.
                            private ThreadNetworkScanResult threadResult=null;
                            @Override
                            public void onError(Exception error) {
                                L.w(TAG, "Scan networks failure " + error);
                                EstablishResult  result=new EstablishResult(deviceType,mNodeId,scanResults,null);
                                // The null check keeps this report from reaching a callback
                                // already consumed by an earlier success or error.
                                if (mDevicePairCallback != null) {
                                    mDevicePairCallback.matterPairSuccess(result);
                                    mDevicePairCallback=null;
                                }
                            }

                            @Override
                            public void onSuccess(Integer networkingStatus, Optional<String> debugText,
                                                  Optional<ArrayList<ChipStructs.NetworkCommissioningClusterWiFiInterfaceScanResult>>
                                                          wiFiScanResults,
                                                  Optional<ArrayList<ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult>> threadScanResults) {
                                // Optional needs API 24; on older devices the scan data is ignored
                                // and success is reported with empty results.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    switch (deviceType) {
                                        case WIFI:
                                            if (wiFiScanResults.isPresent()){
                                                ArrayList<ChipStructs.NetworkCommissioningClusterWiFiInterfaceScanResult> results =
                                                        wiFiScanResults.get();
                                                for (ChipStructs.NetworkCommissioningClusterWiFiInterfaceScanResult result : results) {
                                                    // SSID bytes are decoded with the platform default
                                                    // charset.
                                                    String ssid = new String(result.ssid);
                                                    L.i(TAG,"found wifi name: "+ssid);
                                                    WiFiScanResult wiFiScanResult = new WiFiScanResult(result.security,
                                                            ssid,
                                                            ModuleBusiness.INSTANCE.getNacString(result.bssid),
                                                            result.channel,
                                                            result.wiFiBand,
                                                            result.rssi);
                                                    scanResults.add(wiFiScanResult);
                                                }
                                            }
                                            break;
                                        case THREAD:
                                            if (threadScanResults.isPresent()){
                                                // This local list shadows the outer scanResults, so
                                                // Thread results never enter the Wi-Fi list passed
                                                // to EstablishResult.
                                                ArrayList<ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult> scanResults = threadScanResults.get();
                                                // Maps an RSSI, or the fixed key 1 in the gateway
                                                // case, to the stored dataset JSON;
                                                // filterOpenThreadNetwork fills it.
                                                HashMap<Integer,String> dataMap = new HashMap<>();
                                                filterOpenThreadNetwork(scanResults,dataMap);
                                                ArrayList<Integer> rssiList = new ArrayList<>(dataMap.keySet());
                                                if (rssiList.size() == 0){
                                                    L.i(TAG, "Not found Thread network");
                                                }else {
                                                    if (rssiList.size() > 1){
                                                        // Sorts RSSI keys in descending order so index 0 is
                                                        // the strongest signal: keys -70 and -48 become
                                                        // [-48, -70].
                                                        Collections.sort(rssiList, new Comparator<Integer>() {
                                                            @Override
                                                            public int compare(Integer o1, Integer o2) {
                                                                return o2 - o1;
                                                            }
                                                        });
                                                    }
                                                    // The chosen JSON must carry "dataset" and "devId";
                                                    // those two strings form the
                                                    // ThreadNetworkScanResult.
                                                    JSONObject object = JSONObject.parseObject(dataMap.get(rssiList.get(0)));
                                                   String dataSet= object.getString("dataset");
                                                    String devId= object.getString("devId");
                                                    threadResult = new ThreadNetworkScanResult(dataSet,devId);
                                                }
                                            }
                                            break;
                                    }
                                }
                                // Reached for every device type; a WIFI device gets the filled
                                // list, and a Thread device gets the empty list plus threadResult.
                                EstablishResult  result=new EstablishResult(deviceType,mNodeId,scanResults,threadResult);
                                if (mDevicePairCallback != null) {
                                mDevicePairCallback.matterPairSuccess(result);
                                    mDevicePairCallback=null;
                                }

                            }
                        };

                // Call the cluster object for network scanning
                networkCommissioningCluster.scanNetworks(callback, null, null);
            }

            @Override
            public void onError(String error, String errorMessage) {
                L.i(TAG,"readFeatureMapAttribute error is" + errorMessage);
                // The reader's error code and message are passed through unchanged.
                pairError(error, errorMessage);
            }
        });
    }

    /**
     * Logs and posts the error to the main thread. The field is checked again inside the Runnable
     * because another report may clear it between posting and running. Whichever report runs first
     * consumes the callback, so pairError delivers onError at most once per stored callback.
     */
    private void pairError(String errorCode, String errorMsg) {
        L.e(TAG,"pair errorCode: " + errorCode + " errorMsg" + errorMsg);
        if (mDevicePairCallback != null) {
            MainThreadPoster.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    if (mDevicePairCallback != null) {
                        mDevicePairCallback.onError(errorCode, errorMsg);
                        mDevicePairCallback = null;
                    }
                }
            });
        }
    }


    /**
     * With a gateway id, takes the dataset stored for that gateway under key 1, provided its devId
     * equals the gateway id, and ignores the scan. Without one, walks scanned networks in order.
     * The first network that has a stored dataset on the current fabric, and whose devId is a
     * known, locally online device, has its dataset stored under its RSSI, and the walk stops. The
     * map therefore ends with at most one entry.
     */
    private void filterOpenThreadNetwork(ArrayList<ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult> threadScanResults, HashMap<Integer, String> map) {
        if (!TextUtils.isEmpty(mGwId)){
            String datasetInfo = DatasetManagerInstance.INSTANCE.getDatasetInfo(mGwId);
            if (TextUtils.isEmpty(datasetInfo)) return;
            if (TextUtils.equals(JSONObject.parseObject(datasetInfo).getString("devId"),mGwId)){
                map.put(1,datasetInfo);
            }
        }else {
            for (ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult result : threadScanResults) {
                // Long.toHexString gives lowercase hex without leading zeros, e.g. 0x0A1B becomes
                // "a1b", and the dataset lookup is keyed by that form.
                String extendedPanId = Long.toHexString(result.extendedPanId);
                L.i(TAG, "Scanned to the thread network： " + extendedPanId);
                String tDataSet = DatasetManagerInstance.INSTANCE.getThreadDatasetInfo(extendedPanId);
                if (TextUtils.isEmpty(tDataSet)) continue;
                // The stored fabricId string is compared with the controller's current fabric id
                // in decimal, so datasets from another fabric are skipped.
                String fabricId = JSONObject.parseObject(tDataSet).getString("fabricId");
                long currentFabricId = ChipDeviceControllerManager.getInstance().getFabricId();
                L.i(TAG, "fabric info: current fabric: " + currentFabricId + " dataset fabric: " + fabricId);
                if (TextUtils.equals(fabricId, Long.toString(currentFabricId))){
                    String devId = JSONObject.parseObject(tDataSet).getString("devId");
                    ModuleBusiness business = ModuleBusiness.INSTANCE;
                    if (business.getDeviceBean(devId) != null && business.isLocalOnline(devId)) {
                        Integer rssi = result.rssi;
                        map.put(rssi, tDataSet);
                        L.i(TAG, String.format("dataSet is: %s, rssi is %d", tDataSet, rssi));
                        return;
                    }
                    // A network on this fabric whose device is unknown or offline is skipped, and
                    // the loop moves on.
                    L.i(TAG, "current device not onLine ");
                }
            }
        }
    }

}
