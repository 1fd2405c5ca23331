/*
 * Runs Matter device onboarding in two phases: discovery, then commissioning. startDiscover runs
 * an NSD (mDNS) search and a BLE scan together on a background executor under one shared
 * countdown; the first to find the device stops the other, and handleDiscovered requests a node id
 * from the cloud. establishPaseConnection stores the PASE result, fills in any missing vendor and
 * product ids, and fetches product info before onDiscovered is reported. commissionDevice
 * validates the caller's parameters, and startCommissioning pairs over IP, Wi-Fi or Thread and
 * then registers a completion callback. State is shared through singletons: the
 * MatterConstants.NULL_VALUE status string, CountdownUtil's timeout, RecordPairLog fields and
 * ChipDeviceControllerManager.
 */
package com.calverex.sdk.matter.presenter;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import chip.devicecontroller.ChipDeviceController;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.activator.IMatterActivator;
import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matter.api.IMatterNsdDiscoverListener;
import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.business.DatasetManagerInstance;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.sdk.matter.discover.BluetoothHelper;
import com.calverex.sdk.matter.discover.DiscoverServiceImp;
import com.calverex.sdk.matter.discover.MatterBleScanner;
import com.calverex.sdk.matter.discover.NsdManagerHelper;
import com.calverex.sdk.matter.util.CountdownUtil;
import com.calverex.sdk.matter.util.RecordPairLog;
import com.calverex.sdk.matterlib.SetupCodeParser;
import com.calverex.sdk.matterlib.MatterLogger;
import com.calverex.sdk.matterlib.FabricInfoManager;
import com.calverex.sdk.matterlib.MatterDeviceCache;
import com.calverex.sdk.matterlib.MatterConstants;
import com.calverex.sdk.matterlib.ChipDeviceControllerManager;
import com.calverex.sdk.matterlib.ThingMatterActivatorManager;
import com.calverex.sdk.matterlib.ThingMatterDeviceActivatorImpl;
import com.calverex.sdk.matterlib.MatterNetworkScanner;
import com.calverex.sdk.matterlib.MatterCertBusiness;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.task.ThingExecutor;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.log.IThingLogPlugin;
import com.calverex.smart.sdk.api.IDiscoveryServiceListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.MatterActivatorCallback;
import com.calverex.smart.sdk.api.MatterDiscoveryCallback;
import com.calverex.smart.sdk.bean.CommissioningParameters;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DeviceNodeBean;
import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.bean.EstablishResult;
import com.calverex.smart.sdk.bean.MatterDiscoveryInfo;
import com.calverex.smart.sdk.bean.MatterProductInfoBean;
import com.calverex.smart.sdk.bean.ThingMatterDeviceBean;
import com.calverex.smart.sdk.bean.ThreadNetworkScanResult;
import com.calverex.smart.sdk.bean.UuidInfo;
import com.calverex.smart.sdk.enums.DiscoveryCapability;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements IMatterActivator on top of singleton helpers. Apart from the handler and
 * certBusiness, the only state it holds comes from whichever singleton each step reads or writes.
 */
public class ThingMatterDeviceActivator implements IMatterActivator {

    /**
     * Main-looper handler that cancelActivator clears with removeCallbacksAndMessages(null), which
     * drops every pending callback and message at once.
     */
    private final SafeHandler handler = new SafeHandler(Looper.getMainLooper());

    private static final String LOG_TAG = "thing_matter _ThingMatterDeviceActivatorImpl";

    /**
     * Cloud request helper shared by fetchProductInfo and fetchDevNodeId. One instance serves
     * every discovery and pairing run of this activator.
     */
    private final MatterCertBusiness certBusiness = new MatterCertBusiness();

    /**
     * Static wrapper that forwards to the private startNsdDiscovery with the same arguments. The
     * static wrappers below follow the same pattern, so classes holding an activator reference can
     * reach its private steps.
     */
    public static void startNsdDiscovery(ThingMatterDeviceActivator activator, boolean onNetwork, int discriminator,
                                         boolean isShortDiscriminator, long internalTimeout,
                                         SetupPayload setupPayload, long spaceId,
                                         MatterDiscoveryCallback discoveryListener, boolean[] nsdFailed,
                                         boolean[] bleFailed) {
        activator.startNsdDiscovery(onNetwork, discriminator, isShortDiscriminator, internalTimeout, setupPayload,
                spaceId, discoveryListener, nsdFailed, bleFailed);
    }

    @Override
    public synchronized void cancelActivator() {
        try {
            // The keeper, the handler queue and the countdown are stopped before the status check,
            // so they stop even when no pairing status is set.
            PaseConnectionKeeper.INSTANCE.stopKeeper();
            handler.removeCallbacksAndMessages(null);

            CountdownUtil.INSTANCE.stopCountdown();
            L.i(LOG_TAG, "[CANCEL_ ] current status is: " + MatterConstants.NULL_VALUE);
            // An empty or UNKNOWN status means no pairing is in progress. The method then returns
            // with discovery and the controller left untouched.
            if (TextUtils.isEmpty(MatterConstants.NULL_VALUE)
                    || TextUtils.equals(MatterConstants.NULL_VALUE,
                    MatterConstants.UNKNOWN_VALUE)) {
                return;
            }
            DiscoverServiceImp.getInstance().cancelDiscover();
            ChipDeviceControllerManager chipDeviceControllerManager = ChipDeviceControllerManager.getInstance();
            ChipDeviceController chipDeviceController = chipDeviceControllerManager.getController();
            // With no controller, the status is still reset to UNKNOWN so the next cancel takes
            // the early return, but the BLE connection and cloud activators are not touched.
            if (chipDeviceController == null) {
                L.e(LOG_TAG, "ChipDeviceController is empty");
                MatterConstants.NULL_VALUE = MatterConstants.UNKNOWN_VALUE;
                return;
            }
            chipDeviceController.close();
            int bleConnectionId = DiscoverServiceImp.getInstance().getBleConnectionId();
            L.i(LOG_TAG, "cancelActivator ble connection id is : " + bleConnectionId);
            // A connection id of 0 is taken to mean no BLE connection is open, so only a non-zero
            // id is closed through the platform BLE manager.
            if (bleConnectionId != 0) {
                chipDeviceControllerManager.getChipPlatform(ThingSmartSdk.getApplication()).getBLEManager().onCloseConnection(bleConnectionId);
            }

            // This must run before the reset below. Once NULL_VALUE becomes UNKNOWN, the
            // CONFIG_CLOUD check could never match, and the cloud activators would keep running.
            if (TextUtils.equals(MatterConstants.NULL_VALUE, MatterConstants.CONFIG_CLOUD)) {
                ThingMatterActivatorManager.getInstance().stopActivators();
            }
            MatterConstants.NULL_VALUE = MatterConstants.UNKNOWN_VALUE;
        } catch (Throwable throwable) {
            L.e(LOG_TAG, "cancelActivator throwable: " + throwable);
        }
    }

    @Override
    public void commissionDevice(CommissioningParameters commissioningParameters,
                                 MatterActivatorCallback matterActivatorCallback) {
        if (commissioningParameters == null) {
            L.e(LOG_TAG, "CommissioningParameters is empty!");
            if (matterActivatorCallback != null) {
                matterActivatorCallback.onError("3029",
                        "CommissioningParameters is empty");
            }
            return;
        }
        DiscoveryResult discoveryResult = commissioningParameters.getDiscoveryResult();
        if (discoveryResult == null) {
            L.w(LOG_TAG, "The discoveryResult is empty");
            if (matterActivatorCallback != null) {
                matterActivatorCallback.onError("3029",
                        "discoveryResult is empty");
            }
            return;
        }
        SetupPayload setupPayload = commissioningParameters.getSetupPayload();
        if (setupPayload == null) {
            L.w(LOG_TAG, "The SetupPayload is empty");
            if (matterActivatorCallback != null) {
                matterActivatorCallback.onError("3029",
                        "SetupPayload is empty");
            }
            return;
        }
        EstablishResult establishResult;
        UuidInfo uuidInfo;
        // Only BLE reads from bleResult. Every other discovery type is read from mdnsResult.
        if (discoveryResult.discoveryType == DiscoveryResult.DiscoveryType.BLE) {
            DiscoveryResult.BleDiscoveryResult bleDiscoveryResult = discoveryResult.bleResult;
            establishResult = bleDiscoveryResult.establishResult;
            uuidInfo = bleDiscoveryResult.uuidInfo;
        } else {
            MatterDiscoveryInfo matterDiscoveryInfo = discoveryResult.mdnsResult;
            establishResult = matterDiscoveryInfo.establishResult;
            uuidInfo = matterDiscoveryInfo.uuidInfo;
        }
        // uuid stays null when the discovery carried no UuidInfo. It is still passed on and set on
        // the device bean.
        String uuid = null;
        if (uuidInfo != null) {
            uuid = uuidInfo.uuid;
        }
        if (establishResult == null) {
            L.w(LOG_TAG, "The EstablishResult is empty");
            if (matterActivatorCallback != null) {
                matterActivatorCallback.onError("3029",
                        "The EstablishResult is empty");
            }
            return;
        }
        long nodeId = establishResult.nodeId;
        L.i(LOG_TAG, "[commissionDevice] matter device node id is: " + nodeId);
        // A node id of 0 is rejected; it is the value an unfilled EstablishResult would hold.
        if (nodeId == 0) {
            L.e(LOG_TAG, "invalid nodeId");
            if (matterActivatorCallback != null) {
                matterActivatorCallback.onError("3029", "invalid nodeId");
            }
            return;
        }

        ThingMatterDeviceBean thingMatterDeviceBean = new ThingMatterDeviceBean();
        thingMatterDeviceBean.setMatterDevUuid(uuid);
        thingMatterDeviceBean.setNodeId(nodeId);
        thingMatterDeviceBean.setThingProductId(discoveryResult.thingProductId);
        thingMatterDeviceBean.setAccessType(discoveryResult.accessType);
        // The fabric id is set only when the controller manager has fabric info. Otherwise the
        // bean keeps its default.
        FabricInfo fabricInfo = ChipDeviceControllerManager.getInstance().getFabricInfo();
        if (fabricInfo != null) {
            thingMatterDeviceBean.setFabricId(fabricInfo.fabricId);
        }

        // The node id is recorded on the controller manager before commissioning starts, so later
        // lookups by node id can find this device.
        ChipDeviceControllerManager.getInstance().setCommissioningNodeId(nodeId);

        // Vendor and product ids become decimal strings. For example, vendorId 4660 becomes
        // "4660". The same strings go to the pair log and into startCommissioning.
        String vid = Integer.toString(setupPayload.vendorId);

        String pid = Integer.toString(setupPayload.productId);

        RecordPairLog.INSTANCE.vendorId = vid;
        RecordPairLog.INSTANCE.productId = pid;
        RecordPairLog.INSTANCE.token = commissioningParameters.getToken();

        startCommissioning(commissioningParameters, matterActivatorCallback, discoveryResult, setupPayload,
                establishResult, nodeId, uuid, thingMatterDeviceBean, vid, pid);
    }

    @Override
    public void continueCommissioningDevice(long devControllerPtr,
                                            long devPtr, boolean ignoreAttestationFailure) {
        // Only devPtr and the attestation flag are forwarded to the commission singleton.
        MatterDeviceCommission.INSTANCE.continueCommissioning(devPtr, ignoreAttestationFailure);
    }

    @Override
    public SetupPayload parseSetupCode(String payload) {
        SetupPayload setupPayload = SetupCodeParser.parseSetupCode(payload);
        if (setupPayload != null) {
            L.i(LOG_TAG, "parseSetupCode ---: " + setupPayload);
        }
        RecordPairLog.INSTANCE.payloadString = payload;
        return setupPayload;
    }

    @Override
    public void startDiscover(SetupPayload setupPayload, long timeout, long spaceId, MatterDiscoveryCallback discoveryListener) {
        if (setupPayload == null) {
            L.e(LOG_TAG, "startDiscover payload is null");
            // With no listener there is nowhere to report the error, so a null payload throws
            // instead.
            if (discoveryListener == null) {
                throw new IllegalArgumentException("MatterCodeInfoPayload is empty.");
            } else {
                discoveryListener.onError("3013", "MatterCodeInfoPayload is empty");
                return;
            }
        }
        // One-element arrays act as mutable flags that the NSD and BLE anonymous callbacks share.
        // Captured locals must be effectively final, so a plain boolean could not be updated from
        // inside them.
        boolean[] isNsdDiscoveryFailed = new boolean[1];
        boolean[] isBleDiscoveryFailed = new boolean[1];
        int discriminator = setupPayload.discriminator.value;
        boolean isShortDiscriminator = setupPayload.discriminator.shortDiscriminator;
        RecordPairLog.INSTANCE.start = System.currentTimeMillis() / 1000;
        CountdownUtil countdownUtil = CountdownUtil.INSTANCE;
        countdownUtil.setDiscoverListener(discoveryListener);
        // The countdown starts before any search begins. Every callback checks isTimeout and
        // ignores results that arrive after it expires.
        countdownUtil.startCountdown(timeout);
        // Clears any existing controller sessions before a new search, so an earlier session does
        // not carry over into this run.
        ChipDeviceControllerManager.getInstance().cleanAllSessions();
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // onNetwork comes from the payload's discovery capabilities. A short discriminator
                // forces it to true, because such a payload cannot rule out an on-network device.
                boolean onNetwork = setupPayload.discoveryCapabilities.contains(DiscoveryCapability.ON_NETWORK);
                if (isShortDiscriminator) {
                    L.i(LOG_TAG, "short discriminator start discovery.");
                    onNetwork = true;
                }
                // When NSD runs first, it is always started with onNetwork true. BLE follows after
                // 3000 ms only for short discriminators, so for a long discriminator bleFailed
                // never becomes true and an NSD error alone reports nothing to the listener.
                if (MatterLogger.shouldDiscoverNsdFirst()) {
                    MatterLogger.log(LOG_TAG, "discover nsd first");
                    startNsdDiscovery(true, discriminator, isShortDiscriminator,
                            timeout, setupPayload, spaceId, discoveryListener, isNsdDiscoveryFailed, isBleDiscoveryFailed);
                    // The sleep blocks the executor thread, not the caller's, and gives the first
                    // search a head start before the second begins.
                    SystemClock.sleep(3000);
                    if (isShortDiscriminator) {
                        //only short discriminator device, will start ble discover.
                        startBleDiscovery(discriminator, isShortDiscriminator, timeout, spaceId,
                                setupPayload, discoveryListener, isBleDiscoveryFailed, isNsdDiscoveryFailed);
                    }
                } else {
                    // When BLE runs first, NSD always follows after 2000 ms using the computed
                    // onNetwork value, so both failure flags can end up set.
                    MatterLogger.log(LOG_TAG, "discover ble first");
                    startBleDiscovery(discriminator, isShortDiscriminator, timeout,
                            spaceId, setupPayload, discoveryListener, isBleDiscoveryFailed, isNsdDiscoveryFailed);
                    SystemClock.sleep(2000);
                    startNsdDiscovery(onNetwork, discriminator, isShortDiscriminator,
                            timeout, setupPayload, spaceId, discoveryListener, isNsdDiscoveryFailed, isBleDiscoveryFailed);
                }
            }
        });
    }

    public static void startBleDiscovery(ThingMatterDeviceActivator activator, int discriminator,
                                         boolean isShortDiscriminator, long internalTimeout, long spaceId,
                                         SetupPayload setupPayload, MatterDiscoveryCallback discoveryListener,
                                         boolean[] bleFailed, boolean[] nsdFailed) {
        activator.startBleDiscovery(discriminator, isShortDiscriminator, internalTimeout, spaceId, setupPayload,
                discoveryListener, bleFailed, nsdFailed);
    }

    public static void handleDiscovered(ThingMatterDeviceActivator activator, DiscoveryResult discoveryResult,
                                        long spaceId, SetupPayload setupPayload, long internalTimeout,
                                        MatterDiscoveryCallback discoveryListener) {
        activator.handleDiscovered(discoveryResult, spaceId, setupPayload, internalTimeout, discoveryListener);
    }

    public static void establishPaseConnection(ThingMatterDeviceActivator activator, EstablishResult establishResult,
                                               long devicePtr, DiscoveryResult discoveryResult,
                                               SetupPayload setupPayload,
                                               MatterDiscoveryCallback discoveryListener) {
        activator.establishPaseConnection(establishResult, devicePtr, discoveryResult, setupPayload,
                discoveryListener);
    }

    public static void cancelInternal(ThingMatterDeviceActivator activator) {
        activator.cancelInternal();
    }

    public static void fetchProductInfo(ThingMatterDeviceActivator activator, DiscoveryResult discoveryResult,
                                        int vid, int pid, MatterDiscoveryCallback discoveryListener) {
        activator.fetchProductInfo(discoveryResult, vid, pid, discoveryListener);
    }

    public static void finishActivation(ThingMatterDeviceActivator activator, DeviceBean deviceBean,
                                        ThingMatterDeviceBean thingMatterDeviceBean) {
        activator.finishActivation(deviceBean, thingMatterDeviceBean);
    }

    public static void activateThirdMatter(ThingMatterDeviceActivator activator,
                                           ThingMatterDeviceBean thingMatterDeviceBean, long nodeId,
                                           CommissioningParameters commissioningParameters,
                                           IMatterActivatorListener mActivatorListener,
                                           SetupPayload setupPayload, String pid, String vid) {
        activator.activateThirdMatter(thingMatterDeviceBean, nodeId, commissioningParameters, mActivatorListener,
                setupPayload, pid, vid);
    }

    public static void dispatchActivation(ThingMatterDeviceActivator activator,
                                          ThingMatterDeviceBean thingMatterDeviceBean,
                                          String finalMultipleFabricGwId,
                                          MatterDeviceCommission mCommission, long nodeId, String token,
                                          CommissioningParameters commissioningParameters,
                                          IMatterActivatorListener mActivatorListener,
                                          SetupPayload setupPayload, String pid, String vid) {
        activator.dispatchActivation(thingMatterDeviceBean, finalMultipleFabricGwId, mCommission, nodeId, token,
                commissioningParameters, mActivatorListener, setupPayload, pid, vid);
    }

    /**
     * The result goes through the NSD discovery service, and both listener methods do nothing once
     * the countdown has timed out.
     */
    private void startNsdDiscovery(boolean onNetwork, int discriminator,
                                   boolean isShortDiscriminator, long internalTimeout,
                                   SetupPayload setupPayload, long spaceId,
                                   MatterDiscoveryCallback discoveryListener, boolean[] nsdFailed,
                                   boolean[] bleFailed) {
        DiscoverServiceImp.getInstance().startDiscoveryServicesByNsd(discriminator, isShortDiscriminator,
                onNetwork, internalTimeout,
                new IMatterNsdDiscoverListener() {
                    @Override
                    public void matterDnsDiscover(MatterDiscoveryInfo matterDiscoveryInfo) {
                        if (CountdownUtil.INSTANCE.isTimeout()) {
                            return;
                        }
                        L.w(LOG_TAG, "Nsd discover success " + matterDiscoveryInfo);
                        RecordPairLog.INSTANCE.deviceKind = "ON_NETWORK";
                        NsdManagerHelper.INSTANCE.stop();
                        MatterBleScanner.INSTANCE.stopScan();
                        BluetoothHelper.INSTANCE.onDestroy();
                        L.i(LOG_TAG, "commissioning mode " + matterDiscoveryInfo.commissioningMode);

                        DiscoveryResult discoveryResult = new DiscoveryResult();
                        discoveryResult.discoveryType = DiscoveryResult.DiscoveryType.MDNS;
                        discoveryResult.mdnsResult = matterDiscoveryInfo;
                        // The payload's vendor id, product id and discriminator are overwritten
                        // with the advertised values. Later steps therefore use the device's own
                        // ids; for example, a vendorId of 0 from the setup code is replaced here,
                        // so establishPaseConnection can skip reading it from the device.
                        setupPayload.vendorId = matterDiscoveryInfo.vendorId;
                        setupPayload.productId = matterDiscoveryInfo.productId;
                        setupPayload.discriminator.value = matterDiscoveryInfo.discriminator;

                        // Records "1" when the advertisement uses the enhanced commissioning
                        // method and "0" otherwise. fetchProductInfo reads the same flag.
                        RecordPairLog.INSTANCE.multipleFabric = matterDiscoveryInfo.isEnhanceCommissioningMethod() ? "1" : "0";
                        handleDiscovered(discoveryResult, spaceId, setupPayload, internalTimeout, discoveryListener);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (CountdownUtil.INSTANCE.isTimeout()) {
                            return;
                        }
                        // Failure is reported only when both searches have failed. For example, if
                        // NSD fails first, it sets nsdFailed, sees bleFailed false, and stays
                        // silent; a later BLE failure sees nsdFailed set and reports.
                        nsdFailed[0] = true;
                        L.w(LOG_TAG, "Nsd discovery services failed " + error);
                        if (bleFailed[0]) {
                            CountdownUtil.INSTANCE.stopCountdown();
                            MatterBleScanner.INSTANCE.stopScan();
                            discoveryListener.onError(code, error);
                        }
                    }
                });
    }

    /**
     * Connects through DiscoverServiceImp's BLE path with the same countdown-gated callbacks as
     * NSD, but it reports its own fixed code "3004" rather than passing on the service's code.
     */
    private void startBleDiscovery(int discriminator, boolean isShortDiscriminator,
                                   long internalTimeout, long spaceId, SetupPayload setupPayload,
                                   MatterDiscoveryCallback discoveryListener, boolean[] bleFailed,
                                   boolean[] nsdFailed) {
        DiscoverServiceImp.getInstance().connectDeviceByBle(discriminator, isShortDiscriminator,
                internalTimeout, new IDiscoveryServiceListener() {
                    @Override
                    public void onServiceFound(DiscoveryResult.BleDiscoveryResult bleDiscoveryResult) {
                        // Scans are stopped before the timeout check, so a late BLE hit still
                        // shuts down both searches even though it is then ignored.
                        MatterBleScanner.INSTANCE.stopScan();
                        NsdManagerHelper.INSTANCE.stop();
                        if (CountdownUtil.INSTANCE.isTimeout()) {
                            return;
                        }
                        RecordPairLog.INSTANCE.deviceKind = "Scan_BLE";
                        DiscoveryResult discoveryResult = new DiscoveryResult();
                        discoveryResult.discoveryType = DiscoveryResult.DiscoveryType.BLE;
                        // The requested discriminator is stored on the BLE result, since a BLE hit
                        // carries no advertised discriminator that replaces it as in the NSD path.
                        bleDiscoveryResult.discriminator = discriminator;
                        discoveryResult.bleResult = bleDiscoveryResult;
                        handleDiscovered(discoveryResult, spaceId, setupPayload, internalTimeout, discoveryListener);
                    }

                    @Override
                    public void onError(String code, String error) {
                        if (CountdownUtil.INSTANCE.isTimeout()) {
                            return;
                        }
                        L.i(LOG_TAG, "ble discover failed " + code);
                        bleFailed[0] = true;
                        // Mirrors the NSD error handler. Only the search that fails second stops
                        // the countdown and the other search, and reports the error.
                        if (nsdFailed[0]) {
                            CountdownUtil.INSTANCE.stopCountdown();
                            NsdManagerHelper.INSTANCE.stop();
                            discoveryListener.onError("3004", "BLE discover services fail");
                        }
                    }
                });
    }

    /**
     * Synchronized, so node-id requests from NSD and BLE hits are issued one at a time on this
     * instance. NodeIdCallback receives everything the later steps need, including the timeout and
     * the listener.
     */
    private synchronized void handleDiscovered(DiscoveryResult discoveryResult, long spaceId,
                                               SetupPayload setupPayload, long internalTimeout,
                                               MatterDiscoveryCallback discoveryListener) {
        fetchDevNodeId(discoveryResult, spaceId, new NodeIdCallback(this,
                discoveryResult, spaceId, internalTimeout, setupPayload, discoveryListener));
    }

    /**
     * Stores the PASE result on whichever branch of discoveryResult matches its type. It then
     * makes sure vendor and product ids are known before the product lookup.
     */
    private void establishPaseConnection(EstablishResult establishResult,
                                         long devicePtr,
                                         DiscoveryResult discoveryResult,
                                         SetupPayload setupPayload,
                                         MatterDiscoveryCallback discoveryListener) {
        switch (discoveryResult.discoveryType) {
            case BLE:
                discoveryResult.bleResult.establishResult = establishResult;
                break;
            // The MDNS case falls through into default, which only breaks, so it behaves like a
            // break.
            case MDNS:
                discoveryResult.mdnsResult.establishResult = establishResult;
            default:
                break;
        }
        L.i(LOG_TAG, "[establishPASEConnection ] pair device success " + establishResult.toString());

        // A zero vendor or product id means the ids are unknown. For example, vendorId 0 with
        // productId 32 still triggers a read of both from the device through devicePtr, and the
        // read values replace both fields before the lookup.
        if (setupPayload.vendorId == 0 || setupPayload.productId == 0) {
            MatterNetworkScanner.readVidPid(devicePtr, new IThingResultCallback<Pair<Integer, Integer>>() {
                @Override
                public void onSuccess(Pair<Integer, Integer> vidPid) {
                    setupPayload.vendorId = vidPid.first;
                    setupPayload.productId = vidPid.second;
                    fetchProductInfo(discoveryResult, setupPayload.vendorId, setupPayload.productId, discoveryListener);
                }

                @Override
                public void onError(String code, String error) {
                    // A failed read ends discovery with "3037" and writes the underlying code and
                    // error to the pair fail log.
                    discoveryListener.onError("3037", "Read device vid and pid failed.");
                    RecordPairLog.INSTANCE.recordPairFailLog(code, error);
                }
            });
        } else {
            fetchProductInfo(discoveryResult, setupPayload.vendorId, setupPayload.productId, discoveryListener);
        }
    }


    /**
     * Asks the cloud for product info by decimal vid and pid strings. The flag and expand string
     * let the cloud handle enhanced-commissioning devices.
     */
    private void fetchProductInfo(DiscoveryResult discoveryResult, int vid, int pid, MatterDiscoveryCallback discoveryListener) {
        int enhanceCommissioningMethod = 0;
        String enhanceCommissioningExpand = "";
        // Only mDNS results with the enhanced commissioning method send flag 1 and a JSON expand.
        // For example, a uuid "abc" produces {"uuid":"abc"}, and a missing UuidInfo produces {}.
        // All others send 0 and an empty string.
        switch (discoveryResult.discoveryType) {
            case MDNS:
                MatterDiscoveryInfo discoveryInfo = discoveryResult.mdnsResult;
                if (discoveryInfo != null && discoveryResult.mdnsResult.isEnhanceCommissioningMethod()) {
                    enhanceCommissioningMethod = 1;
                    HashMap<String, Object> param = new HashMap<>();
                    UuidInfo uuidInfo = discoveryInfo.uuidInfo;
                    if (uuidInfo != null) {
                        param.put("uuid", uuidInfo.uuid);
                    }
                    enhanceCommissioningExpand = JSON.toJSONString(param);
                }
            default:
                break;
        }

        certBusiness.getMatterProductInfo(Integer.toString(vid), Integer.toString(pid),
                enhanceCommissioningMethod, enhanceCommissioningExpand,
                new IThingResultCallback<MatterProductInfoBean>() {
            @Override
            public void onSuccess(MatterProductInfoBean matterProductInfoBean) {
                try {
                    // The countdown stops on either cloud outcome, so discovery is finished once
                    // product info arrives.
                    CountdownUtil.INSTANCE.stopCountdown();
                    discoveryResult.thingProductId = matterProductInfoBean.getProductId();
                    discoveryResult.accessType = matterProductInfoBean.getAccessType();
                    // vendorBelong is logged as 1 when accessType is 0 and as 2 for any other
                    // access type.
                    RecordPairLog.INSTANCE.vendorBelong = (long) (matterProductInfoBean.getAccessType() == 0 ? 1 : 2);

                    if (discoveryListener != null) {
                        // For BLE Wi-Fi devices, PaseConnectionKeeper starts on the commissioning
                        // pointer for discoveryResult.nodeId. startCommissioning's Wi-Fi branch
                        // and cancelActivator stop it again.
                        if (discoveryResult.discoveryType == DiscoveryResult.DiscoveryType.BLE &&
                                discoveryResult.bleResult.establishResult.typeEnum == MatterDeviceTypeEnum.WIFI) {
                            long devicePtr = ChipDeviceControllerManager.getInstance()
                                    .getCommissioningPointer(discoveryResult.nodeId);
                            PaseConnectionKeeper.INSTANCE.startKeeper(devicePtr);
                        }
                        discoveryListener.onDiscovered(discoveryResult);
                    }
                } catch (Throwable throwable) {
                    L.w(LOG_TAG, "getMatterProductInfo " + throwable);
                }
            }

            @Override
            public void onError(String code, String error) {
                CountdownUtil.INSTANCE.stopCountdown();
                discoveryListener.onError(code, error);
            }
        });
    }

    /**
     * Builds the node-id request. Only mDNS results can supply uuid, counter and encrypted data,
     * so a BLE result always sends nulls and nodeRecovery false.
     */
    private void fetchDevNodeId(DiscoveryResult discoveryResult, long spaceId,
                                IThingDataCallback<Long> callback) {
        String uuid = null;
        boolean nodeRecovery = false;
        String counter = null;
        String encryptData = null;
        if (discoveryResult.discoveryType == DiscoveryResult.DiscoveryType.MDNS) {
            UuidInfo uuidInfo = discoveryResult.mdnsResult.uuidInfo;
            // The uuid fields are used only when encryptedData differs from this fixed constant.
            // When it matches, the request goes out exactly as it would for a device with no
            // UuidInfo.
            if (uuidInfo != null && !"66663134303631363134303631366666".equals(uuidInfo.encryptedData)) {
                uuid = uuidInfo.uuid;
                counter = uuidInfo.counter;
                encryptData = uuidInfo.encryptedData;
                nodeRecovery = uuidInfo.nodeIdReuseFlag;
            }
        }
        HashMap<String, Object> param = new HashMap<>();
        // extInfo is a one-key JSON object such as {"nodeRecovery":true}, taken from the device's
        // node id reuse flag.
        param.put("nodeRecovery", nodeRecovery);
        String extInfo = JSONObject.toJSONString(param);
        L.d(LOG_TAG, "nodeRecovery: " + extInfo);
        certBusiness.getMatterDevNodeId(spaceId, uuid, counter, encryptData, null, extInfo, callback);
    }

    private void startCommissioning(CommissioningParameters commissioningParameters,
                                    MatterActivatorCallback matterActivatorCallback,
                                    DiscoveryResult discoveryResult,
                                    SetupPayload setupPayload,
                                    EstablishResult establishResult,
                                    long nodeId, String uuid,
                                    ThingMatterDeviceBean thingMatterDeviceBean,
                                    String vid, String pid) {
        // Sets the shared status to PAIR_CASE. From this point cancelActivator does its full
        // teardown instead of returning early.
        MatterConstants.NULL_VALUE = MatterConstants.PAIR_CASE;
        L.i(LOG_TAG, "[PAIR_MATTER_ ] current status is: " + MatterConstants.PAIR_CASE);
        MatterDeviceCommission mCommission = MatterDeviceCommission.INSTANCE;
        thingMatterDeviceBean.setDeviceTypeEnum(establishResult.typeEnum);
        CountdownUtil.INSTANCE.setActivatorListener(matterActivatorCallback);
        // A fresh countdown with the commissioning timeout replaces the discovery one, and
        // CountdownUtil now reports to the activator callback.
        CountdownUtil.INSTANCE.startCountdown(commissioningParameters.getTimeOut());
        String multipleFabricGwId = null;
        // mDNS devices are already on the network, so they are paired by IP address and port. Only
        // Thread devices here may look for a gateway on the same fabric.
        if (discoveryResult.discoveryType == DiscoveryResult.DiscoveryType.MDNS) {
            MatterDiscoveryInfo matterDiscoveryInfo = discoveryResult.mdnsResult;
            if (matterDiscoveryInfo == null) {
                L.w(LOG_TAG, "The MatterDiscoveryInfo is empty");
                if (matterActivatorCallback != null) {
                    CountdownUtil.INSTANCE.stopCountdown();
                    matterActivatorCallback.onError("3029",
                            "The MatterDiscoveryInfo is empty");
                }
                return;
            }

            if (establishResult.typeEnum == MatterDeviceTypeEnum.THREAD) {
                // Walks the cached device list for the first Matter device with a non-empty id
                // whose cached gateway bean has bit 0 of proAbility set. For example, proAbility 3
                // qualifies because 3 & 1 = 1, while 2 does not.
                List<DeviceRespBean> deviceRespBeanList = ModuleBusiness.INSTANCE.getDeviceRespBeanList();
                if (deviceRespBeanList != null && deviceRespBeanList.size() > 0) {
                    for (DeviceRespBean deviceRespBeanBean : deviceRespBeanList) {
                        if (deviceRespBeanBean.isMatter()) {
                            String gwId = deviceRespBeanBean.getDevId();
                            if (TextUtils.isEmpty(gwId)) {
                                continue;
                            }
                            HgwBean hgwBean = ModuleBusiness.INSTANCE.getCacheHgwBeanByDevId(gwId);
                            if (hgwBean != null && (hgwBean.proAbility & 1) > 0) {
                                boolean isOnline = ModuleBusiness.INSTANCE.isLocalOnline(gwId);
                                L.i(LOG_TAG, "[-share ] gateway is local online: " + isOnline);
                                ThingMatterDeviceBean gwMatterBean = MatterDeviceCache.getInstance().getMatterDeviceBean(gwId);
                                // That gateway becomes multipleFabricGwId only if its cached
                                // Matter bean is on the controller's current fabric and it is
                                // locally online. Either way, the loop stops at this first capable
                                // gateway.
                                if (gwMatterBean != null && gwMatterBean.getFabricId() == ChipDeviceControllerManager.getInstance().getFabricId() && isOnline) {
                                    multipleFabricGwId = gwId;
                                    break;
                                }
                                // only the first capable gateway is checked
                                break;
                            }
                        }
                    }
                }
            }

            // Pairing uses the payload's discriminator, which for NSD discoveries was already
            // replaced by the advertised value.
            mCommission.pairDeviceAddress(nodeId,
                    matterDiscoveryInfo.ipAddress,
                    matterDiscoveryInfo.port,
                    setupPayload.discriminator.value,
                    setupPayload.setupPinCode);
        } else {
            // BLE devices are provisioned by their establish type. Any type other than WIFI or
            // THREAD starts no pairing here, although the completion listener is still registered.
            switch (establishResult.typeEnum) {
                case WIFI:
                    // The PASE keeper that fetchProductInfo started is stopped before Wi-Fi
                    // provisioning takes over the connection.
                    PaseConnectionKeeper.INSTANCE.stopKeeper();
                    mCommission.startCommissionDevice(commissioningParameters.getSsid(),
                            commissioningParameters.getPassword(), nodeId);
                    break;
                case THREAD:
                    DatasetManagerInstance.INSTANCE.saveDataset();
                    ThreadNetworkScanResult threadNetworkScanResult = establishResult.threadNetworkScanResult;
                    String gwId = null;
                    String dataSet = null;
                    // Without a scan result, the dataset comes from the stored JSON for the
                    // caller's gateway id. A missing record or an empty "dataset" field ends
                    // pairing with "3054".
                    if (threadNetworkScanResult == null) {
                        L.w(LOG_TAG, "The dataSet does not exist");
                        gwId = commissioningParameters.getGwId();
                        String datasetStr = DatasetManagerInstance.INSTANCE.getDatasetInfo(gwId);
                        if (TextUtils.isEmpty(datasetStr)) {
                            CountdownUtil.INSTANCE.stopCountdown();
                            matterActivatorCallback.onError("3054",
                                    "The dataSet does not exist");
                            return;
                        }
                        JSONObject jsonObject = JSONObject.parseObject(datasetStr);
                        dataSet = jsonObject.getString("dataset");
                        if (TextUtils.isEmpty(dataSet)) {
                            CountdownUtil.INSTANCE.stopCountdown();
                            matterActivatorCallback.onError("3054",
                                    "The dataSet does not exist");
                            return;
                        }
                    } else {
                        gwId = threadNetworkScanResult.gwId;
                        dataSet = threadNetworkScanResult.dataSet;
                    }
                    // For Thread over BLE, the gateway that supplied the dataset always becomes
                    // the gateway for later activation, even when it was taken from the
                    // parameters.
                    multipleFabricGwId = gwId;
                    L.i(LOG_TAG, "gateway device id :" + gwId);
                    mCommission.startThreadSubDevCommissionDevice(
                            dataSet,
                            nodeId);
                    break;
                default:
                    break;
            }
        }

        // Wraps the caller's callback. Both paths do nothing once the countdown has timed out, so
        // a late result cannot be reported after a timeout.
        IMatterActivatorListener mActivatorListener = new IMatterActivatorListener() {
            @Override
            public void onActivatorSuccess(DeviceBean deviceBean) {
                if (CountdownUtil.INSTANCE.isTimeout()) {
                    return;
                }

                CountdownUtil.INSTANCE.stopCountdown();
                if (matterActivatorCallback != null) {
                    // The caller hears of success before finishActivation updates the local fabric
                    // records.
                    matterActivatorCallback.onActivatorSuccess(deviceBean);
                }
                thingMatterDeviceBean.setDevId(deviceBean.getDevId());
                RecordPairLog.INSTANCE.deviceKind = thingMatterDeviceBean.getDeviceTypeEnum().name();
                RecordPairLog.INSTANCE.recordPairSuccessLog();
                finishActivation(deviceBean, thingMatterDeviceBean);

            }

            @Override
            public void onError(String responseErrorCode, String errorMsg) {
                if (CountdownUtil.INSTANCE.isTimeout()) {
                    return;
                }

                if (matterActivatorCallback != null) {
                    matterActivatorCallback.onError(responseErrorCode, errorMsg);
                }
                RecordPairLog.INSTANCE.deviceKind = thingMatterDeviceBean.getDeviceTypeEnum().name();
                RecordPairLog.INSTANCE.recordPairFailLog(responseErrorCode, errorMsg);

                // On failure, the whole pairing is cancelled first, through cancelInternal, before
                // the countdown is stopped.
                cancelInternal();
                CountdownUtil.INSTANCE.stopCountdown();
            }
        };

        // Copy of multipleFabricGwId, handed to CommissioningCallback together with this activator
        // and all the state the later activation steps take.
        String finalMultipleFabricGwId = multipleFabricGwId;
        mCommission.setCompletionListener(
                new CommissioningCallback(this, thingMatterDeviceBean, discoveryResult, finalMultipleFabricGwId,
                        commissioningParameters, mActivatorListener, setupPayload, pid,
                        vid, matterActivatorCallback, mCommission, uuid));
    }


    /**
     * Chooses how the commissioned device is registered in the cloud: by access type, then by
     * device type and the gateway found during commissioning.
     */
    private void dispatchActivation(ThingMatterDeviceBean thingMatterDeviceBean,
                                    String finalMultipleFabricGwId,
                                    MatterDeviceCommission mCommission, long nodeId, String token,
                                    CommissioningParameters commissioningParameters,
                                    IMatterActivatorListener mActivatorListener,
                                    SetupPayload setupPayload, String pid, String vid) {
        if (thingMatterDeviceBean.getAccessType() == 1) {
            // access type 1 goes through the tripartite activation
            activateThirdMatter(thingMatterDeviceBean, nodeId,
                    commissioningParameters, mActivatorListener, setupPayload, pid, vid);
        } else {
            // CONFIG_CLOUD is what makes cancelActivator call stopActivators, so it is set before
            // any cloud activation in this branch starts.
            MatterConstants.NULL_VALUE = MatterConstants.CONFIG_CLOUD;
            L.i(LOG_TAG, "[PAIR_MATTER_ ] current status is: " + MatterConstants.CONFIG_CLOUD);
            if (thingMatterDeviceBean.getDeviceTypeEnum() == MatterDeviceTypeEnum.THREAD) {
                // A Thread device with no same-fabric gateway falls back to third-party
                // activation, which resets the status to TRIPARTITE_CONFIG_CLOUD.
                if (TextUtils.isEmpty(finalMultipleFabricGwId)) {
                    activateThirdMatter(thingMatterDeviceBean, nodeId,
                            commissioningParameters, mActivatorListener, setupPayload, pid, vid);
                } else {
                    L.i(LOG_TAG, "start thread matter device active. gwId is: " + finalMultipleFabricGwId);
                    ThingMatterDeviceBean gwDevBean = MatterDeviceCache.getInstance().
                            getMatterDeviceBean(finalMultipleFabricGwId);
                    // If the gateway's Matter bean is cached, sessions are cleared and the
                    // sub-device activation starts at once. Otherwise the gateway's nodes are
                    // fetched first.
                    if (gwDevBean != null) {
                        L.i(LOG_TAG, "get device parent id success node id is: " + gwDevBean.getNodeId());
                        ChipDeviceControllerManager.getInstance().cleanAllSessions();
                        ThingMatterActivatorManager.getInstance()
                                .startThreadSubDevice(finalMultipleFabricGwId,
                                        nodeId, token, commissioningParameters.getTimeOut(),
                                        mActivatorListener);
                    } else {
                        Set<String> gwIds = new HashSet<>();
                        gwIds.add(finalMultipleFabricGwId);
                        FabricInfoManager.getInstance().fetchDeviceNodes(gwIds,
                                new IThingDataCallback<ArrayList<DeviceNodeBean>>() {
                                    @Override
                                    public void onSuccess(ArrayList<DeviceNodeBean> deviceNodeBeans) {
                                        // An empty node list is reported as "3018" through
                                        // mActivatorListener. That also triggers cancelInternal
                                        // unless the countdown has already timed out.
                                        if (deviceNodeBeans.size() == 0) {
                                            L.i(LOG_TAG, "get gateway device node id fail ");
                                            mActivatorListener.onError("3018", "fetch gateway nodeId failed");
                                        } else {
                                            ThingMatterActivatorManager.getInstance()
                                                    .startThreadSubDevice(finalMultipleFabricGwId,
                                                            nodeId, token, commissioningParameters.getTimeOut(),
                                                            mActivatorListener);
                                        }
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMessage) {
                                        L.i(LOG_TAG, "get device parent id fail " + errorMessage);
                                        mActivatorListener.onError(errorCode, errorMessage);
                                    }
                                });
                    }
                }
            } else {
                // Non-Thread devices are activated by writing the parameters' token to the node.
                // ThingMatterDeviceActivatorImpl reports the outcome to mActivatorListener.
                L.i(LOG_TAG, "start write token to device");
                String activeToken = commissioningParameters.getToken();
                MatterNetworkScanner.writeActiveToken(activeToken, nodeId,
                        new ThingMatterDeviceActivatorImpl(activeToken, mActivatorListener));
            }
        }
    }

    private void activateThirdMatter(ThingMatterDeviceBean thingMatterDeviceBean, long nodeId,
                                     CommissioningParameters commissioningParameters,
                                     IMatterActivatorListener mActivatorListener,
                                     SetupPayload setupPayload, String pid, String vid) {
        // TRIPARTITE_CONFIG_CLOUD differs from CONFIG_CLOUD, so a cancel during this phase does
        // not call stopActivators.
        MatterConstants.NULL_VALUE = MatterConstants.TRIPARTITE_CONFIG_CLOUD;
        L.i(LOG_TAG, "[PAIR_MATTER_ ] current status is: "
                + MatterConstants.TRIPARTITE_CONFIG_CLOUD);
        long spaceId = commissioningParameters.getSpaceId();
        int discriminator = setupPayload.discriminator.value;
        // pid goes before vid in this call, and the discriminator is taken from the payload as
        // last updated during discovery.
        ThingMatterActivatorManager.getInstance().activateThirdMatterDevice(
                spaceId,
                pid,
                vid,
                discriminator, nodeId,
                thingMatterDeviceBean.getThingProductId(),
                mActivatorListener);
    }

    /**
     * Runs only after a successful activation. It registers the device with FabricInfoManager and
     * then applies follow-up steps for each device type.
     */
    private void finishActivation(DeviceBean deviceBean, ThingMatterDeviceBean thingMatterDeviceBean) {
        FabricInfoManager.getInstance().addDevice(deviceBean, thingMatterDeviceBean);
        if (deviceBean.isTripartiteMatter()) {
            // Tripartite devices get an access control list write for their device id, with null
            // as the second argument.
            FabricInfoManager.getInstance().writeAccessControlList(deviceBean.devId, null);
        }
        if (thingMatterDeviceBean.getDeviceTypeEnum() == MatterDeviceTypeEnum.ON_NETWORK) {
            // Only ON_NETWORK devices store the dataset under their new device id.
            DatasetManagerInstance.INSTANCE.saveDataset(deviceBean.getDevId());
        }
        // The fabric name is set by node id, the same node id that commissionDevice recorded on
        // the controller manager.
        MatterDeviceCommission.INSTANCE.setFabricName(thingMatterDeviceBean.getNodeId());
    }

    private void reportActivationEvent(String token, ThingMatterDeviceBean thingMatterDeviceBean) {
        IThingLogPlugin plugin = PluginManager.service(IThingLogPlugin.class);
        if (plugin == null) {
            return;
        }
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("type", "wifi_config_matter");
        if (!TextUtils.isEmpty(token)) {
            properties.put("token", token);
        }
        if (thingMatterDeviceBean != null) {
            properties.put("pid", thingMatterDeviceBean.getThingProductId());
        }
        properties.put("beginTime", String.valueOf(System.currentTimeMillis() / 1000));
        plugin.event("bc78b0af622a504d8d1d7dc12bf84f0c", properties);
    }

    /**
     * Lets helper classes cancel through the static wrapper. The synchronized lock is reentrant,
     * so calling the also-synchronized cancelActivator from here cannot deadlock.
     */
    private synchronized void cancelInternal() {
        cancelActivator();
    }
}
