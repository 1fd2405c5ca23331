/*
 * Drives one BLE device through activation, reconnection or pre-connection, and then serves the
 * linked device: data point writes, OTA, typed channel sends, LE audio, and replies to device
 * requests for time, weather and summer time. Each flow builds a ConnectOpt with a connect type
 * and a request delegate, which the protocol layer calls for connect parameters, auth keys and
 * cloud activation. Results arrive in onConnectSuccess or onConnectError. pairingState gates every
 * start; notifyConfigSuccess sets it, and notifyConfigError and notifyDisconnect reset it.
 * pendingUnbind removes a cloud-activated device when the link then fails.
 */
package com.tuya.sdk.bluetooth;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.ble.core.GattCode;
import com.tuya.sdk.ble.core.analysis.BleConfigStatHelper;
import com.calverex.sdk.ble.core.analysis.BleConnectStatHelper;
import com.tuya.sdk.ble.core.bean.SummerTime;
import com.tuya.sdk.ble.core.bean.WiFiDevInfo;
import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.tuya.sdk.ble.core.connect.bean.AuthKeyBean;
import com.tuya.sdk.ble.core.connect.bean.BLEActiveBean;
import com.tuya.sdk.ble.core.connect.bean.BLERegisterBean;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.sdk.ble.core.manager.WeatherAbility;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.sdk.ble.core.packet.bean.ExpandDeviceInfoRep;
import com.tuya.sdk.ble.core.protocol.api.ActionResponse;
import com.tuya.sdk.ble.core.protocol.api.IP4SuperSecurityAction;
import com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener;
import com.tuya.sdk.ble.core.protocol.api.Protocol4RequestDelegate;
import com.tuya.sdk.ble.core.protocol.api.ProtocolActivatorDelegate;
import com.calverex.sdk.ble.core.protocol.api.ProtocolRequestDelegate;
import com.tuya.sdk.ble.core.protocol.entity.ActivatorResultParam;
import com.tuya.sdk.ble.core.protocol.entity.AuthKeyParam;
import com.tuya.sdk.ble.core.protocol.entity.BleDps;
import com.tuya.sdk.ble.core.protocol.entity.ConnectOpt;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;
import com.tuya.sdk.ble.core.protocol.entity.DevRequest;
import com.tuya.sdk.ble.core.protocol.entity.DeviceActivatorStatus;
import com.tuya.sdk.ble.core.protocol.entity.DeviceInfoRsp;
import com.tuya.sdk.ble.core.protocol.entity.OtaExtChannel;
import com.tuya.sdk.ble.core.protocol.entity.SupportType;
import com.calverex.sdk.ble.core.utils.DataKV;
import com.tuya.sdk.blelib.utils.StringUtils;
import com.calverex.sdk.core.PluginManager;
import com.tuya.smart.android.ble.api.BleWiFiDeviceBean;
import com.calverex.smart.android.ble.api.ConfigErrorBean;
import com.tuya.smart.android.ble.api.ExtModuleStatusListener;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.api.OnDeviceAttributeListener;
import com.tuya.smart.android.ble.api.audio.AudioCommnonResponse;
import com.tuya.smart.android.ble.api.audio.AudioCommonCommand;
import com.tuya.smart.android.ble.api.audio.AudioTokenBean;
import com.tuya.smart.android.ble.api.audio.LEAudioAlarmClockRequest;
import com.calverex.smart.android.ble.api.audio.LEAudioRequest;
import com.tuya.smart.android.ble.api.audio.LEAudioResult;
import com.tuya.smart.android.ble.api.audio.OnLEAudioStatusListener;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioDataArgs;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioProvideArgs;
import com.tuya.smart.android.ble.api.audio.TuyaLEAudioStartArgs;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.MD5Util;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.DpsInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleDeviceControllerImpl extends BleDeviceController {

    /**
     * sendChannel dispatches on these type codes, together with 1006 and 1007 below. A type
     * outside 1001 to 1007 is dropped without any callback.
     */
    public static final int CHANNEL_TYPE_SEND_DEVICE_MAP = 1001;
    public static final int CHANNEL_TYPE_SEND_CONFIG_MAP = 1002;
    public static final int CHANNEL_TYPE_SEND_ACTIVATOR_INFO = 1003;
    public static final int CHANNEL_TYPE_SEND_CHANNEL_MAP = 1004;
    public static final int CHANNEL_TYPE_SEND_DEFAULT = 1005;
    /**
     * This key in controllerBean.params holds the connection timeout in seconds. getTimeoutMillis
     * reads it.
     */
    public static final String TIMEOUT_KEY = "timeout";
    /**
     * The whole-flow timeout used by all three connect flows when getTimeoutMillis returns null.
     * The physical link timeout is still capped at 40 s.
     */
    public static final long DEFAULT_TIMEOUT_MS = 60 * 1000L;
    /**
     * onAlreadyConnected passes controllerBean.zigbeeMac to pre-connect listeners under this key.
     */
    public static final String ZIG_BEE_MAC_KEY = "ZIG_BEE_MAC";

    public static final int CHANNEL_TYPE_SEND_PSK_ACTIVATOR_INFO = 1006;
    public static final int CHANNEL_TYPE_SEND_PSK_WIFI_INFO = 1007;
    /**
     * The only type revChannel acts on. It fetches the device Wi-Fi info.
     */
    public static final int CHANNEL_TYPE_REV_WIFI_INFO = 2001;
    public static final String LOG_TAG2 = "tyble_BleDeviceController";

    /**
     * Set for each upgrade by deviceFirmwareUpgrade and cleared when that upgrade succeeds or
     * fails. While it is non-null and upgrading, sendDps refuses writes, and notifyDisconnect
     * cancels the upgrade.
     */
    public OtaUpgrader otaUpgrader;
    /**
     * Created lazily by getMetaHelper. Read it through that method, because the field stays null
     * until first use.
     */
    public BleExpandControl metaHelper;
    /**
     * Copy-on-write lists let a callback register or remove listeners during a notify loop. The
     * register methods also ignore null and duplicate listeners.
     */
    public final List<BleActivatorListener> bleActivatorListeners = new CopyOnWriteArrayList<>();
    public final List<PreConnectListener> preConnectListeners = new CopyOnWriteArrayList<>();
    //multi mode [dual mode or more]
    public final List<OnMultiModeDevStatusListener> multiModeStatusListeners = new CopyOnWriteArrayList<>();
    public final List<OnLEAudioStatusListener> leAudioListeners = new CopyOnWriteArrayList<>();
    /**
     * Single-flight guard for sendActivatorInfoSafe. It is taken with compareAndSet and released
     * in both result callbacks.
     */
    public final AtomicBoolean sendingActivatorInfo = new AtomicBoolean(false);
    /**
     * The same single-flight guard, for sendLEAudioResult.
     */
    public final AtomicBoolean sendingLeAudio = new AtomicBoolean(false);

    /**
     * True from a successful cloud activation until config success. While it is set,
     * disconnectWithError removes the device from the cloud, and every connect flow clears it
     * before starting.
     */
    public boolean pendingUnbind = false;
    /**
     * Holds a business error from the auth-key or activation reply. notifyConfigError hands it to
     * listeners once and then clears it.
     */
    public ConfigErrorBean configError = null;
    public final BleEventReporter bleErrorReporter = BleEventReporter.INSTANCE;
    /**
     * The listener currently registered with ExtModuleManager. setExtModuleListener unregisters it
     * before installing a new one.
     */
    public ExtModuleStatusListener extModuleListener;

    @Override
    public void activator() {
        L.i(LOG_TAG2, "activator() called address = " + controllerBean.address
                + ",isDirectly = " + controllerBean.directly
                + ",status = " + pairingState.getStatus()
                + ",activator = " + pairingState.getActivatorStatus());
        reportPublishLog("activator() called  address = " + controllerBean.address + ",isDirectly = " + controllerBean.directly);
        // A refusal returns quietly with no listener callback. preConnect reports the same cases
        // through notifyConfigError instead.
        if (!canStartConnection()) {
            return;
        }
        // Config stats open here. notifyConfigSuccess or notifyConfigError later closes them,
        // because isActivating() is still true at that point.
        BleConfigStatHelper.INSTANCE.configStatStart(controllerBean.uuid, controllerBean.deviceType);
        // The activating state must be set before the connect starts, so a second activator() or
        // connect() call made meanwhile is refused by canStartConnection.
        pairingState.startActivating();
        startActivatorConnect();
    }

    /**
     * Refuses to start while another activation or connection is running, so two connectOpts are
     * never in flight at once.
     */
    private boolean canStartConnection() {
        // An empty address is refused without any error callback, so the caller gets no signal
        // beyond the log.
        if (TextUtils.isEmpty(controllerBean.address)) {
            L.e(LOG_TAG2, "[checkConnectStatus] address is empty.");
            return false;
        }

        if (pairingState.isActivating()) {
            L.i(LOG_TAG2, "[checkConnectStatus] already for STATUS_ACTIVATOR_ING");
            return false;
        }

        if (pairingState.isConnecting()) {
            L.i(LOG_TAG2, "[checkConnectStatus] already for STATUS_CONNECT_ING");
            return false;
        }

        return true;
    }

    private void startActivatorConnect() {
        // Listeners hear CONNECTING before connectOpt is even built. The outcome comes later
        // through onConnectSuccess or onConnectError.
        notifyConnectStatus("CONNECTING");

        // Cleared before every attempt so a failure cannot remove a device that was activated in
        // an earlier session.
        pendingUnbind = false;
        // The physical link timeout is capped at 40 s while the overall timeout stays at the full
        // value. With the 60 s default, the link gets 40 s and the whole activation 60 s.
        Long timeoutMillis = getTimeoutMillis();
        if (timeoutMillis == null) {
            timeoutMillis = DEFAULT_TIMEOUT_MS;
        }
        // Connect type 1 is full activation: the device is registered and activated in the cloud.
        // Type 0 (startProtocolConnect) reconnects an already paired device, and type 2
        // (startPreConnect) is the pre-connect flow.
        connectOpt = new ConnectOpt.Builder()
                .setAddress(controllerBean.address)
                .setAutoConnect(false)
                .setConnectType(1)
                .setPhyConnectTimeout(Math.min(timeoutMillis, 40 * 1000))
                .setTimeout(timeoutMillis)
                .setRequestDelegate(new Protocol4RequestDelegate() {
                    // Called by the protocol layer once the device info is read. The info is
                    // merged into the controller, then registerDevice reuses or creates the cloud
                    // device and activates it. respCallback finally gets the beacon key result, or
                    // an error code from 103 to 124.
                    @Override
                    public void activatorToCloud(DeviceInfoRsp deviceInfo, ActionResponse<ActivatorResultParam> respCallback) {
                        L.i(LOG_TAG2, "activatorToCloud: ");
                        updateDeviceInfo(deviceInfo);
                        registerDevice(deviceInfo.isBind, deviceInfo.needBeaconKey, respCallback);
                    }

                    // All three flows return the same connectParam object. registerDevice and
                    // activateDevice write its devId and loginKey, and queryActivatedDevice may
                    // replace its uuid.
                    @Override
                    public ConnectParam getConnectParam() {
                        L.i(LOG_TAG2, "getConnectParam: ");
                        return connectParam;
                    }

                    @Override
                    public IP4SuperSecurityAction getSuperSecurityAction() {
                        // A new SuperSecurityAction is built on every call, so no state carries
                        // over between requests.
                        return new SuperSecurityAction();
                    }

                    @Override
                    public void requestAuthKey(ActionResponse<AuthKeyParam> authKeyCallback) {
                        L.i(LOG_TAG2, "requestAuthKey: ");
                        // The pre-connect flow shares this path. Only type 0 reconnects never ask
                        // the cloud for an auth key.
                        requestAuthKeyByCloud(authKeyCallback);
                    }

                })
                .build();
        // connectDevice records a connect entry for this address first. resetConnection removes
        // that entry again.
        connectDevice(connectOpt);
    }

    @Override
    public void connect() {
        L.i(LOG_TAG2, "connect() called address = " + controllerBean.address
                + ",isDirectly = " + controllerBean.directly
                + ",autoConnect = " + controllerBean.autoConnect
                + ",status = " + pairingState.getStatus()
                + ",activator = " + pairingState.getActivatorStatus());
        reportPublishLog("connect() called  address = " + controllerBean.address + ",isDirectly = " + controllerBean.directly);
        if (!canStartConnection()) {
            return;
        }

        // The third argument is true for every deviceType except 100.
        BleConnectStatHelper.INSTANCE.connectStatStart(controllerBean.uuid,
                controllerBean.devId, controllerBean.deviceType != 100,
                controllerBean.directly);
        // Only the connecting state is set, so notifyConfigSuccess later records connect stats,
        // not config stats, and skips the location report.
        pairingState.startConnecting();
        startProtocolConnect();
    }

    @Override
    public void preConnect() {
        L.i(LOG_TAG2, "[preConnect] called address:" + controllerBean.address
                + ",status = " + pairingState.getStatus()
                + ",activator = " + pairingState.getActivatorStatus()
        );
        reportPublishLog("[preConnect] called address:" + controllerBean.address);
        // Unlike activator() and connect(), every refusal here reaches listeners through
        // notifyConfigError with its own code.
        if (TextUtils.isEmpty(controllerBean.address)) {
            L.e(LOG_TAG2, "[checkConnectStatus] address is empty.");
            notifyConfigError(205202, "PARAM_ERROR");
            return;

        }

        if (pairingState.isActivating()) {
            L.i(LOG_TAG2, "[checkConnectStatus] already for STATUS_ACTIVATOR_ING");
            notifyConfigError(205216, "DEVICE_ACTIVATING");
            return;
        }

        if (pairingState.isConnecting()) {
            L.i(LOG_TAG2, "[checkConnectStatus] already for STATUS_CONNECT_ING");
            notifyConfigError(205217, "DEVICE_CONNECTING");
            return;
        }

        // A device already paired and physically linked needs no new connection. Pre-connect
        // listeners are told about the existing link instead.
        if (pairingState.isConnected() && isPhyConnected()) {
            L.i(LOG_TAG2, "[preConnect] STATUS_CONNECTED");
            onAlreadyConnected();
            return;
        }

        // Pre-connect marks both states, so activate()/connect() are refused and failure stats
        // count as config stats.
        pairingState.startConnecting();
        // Both flags are set before startPreConnect, so isInConfig() is true for the whole
        // pre-connect.
        pairingState.startActivating();
        startPreConnect();
    }

    /**
     * Type 0 reconnects an already paired device. autoConnect follows controllerBean, and the
     * delegate only supplies connectParam, so no cloud registration or auth-key request takes
     * place.
     */
    public void startProtocolConnect() {
        notifyConnectStatus("CONNECTING");
        pendingUnbind = false;
        Long timeoutMillis = getTimeoutMillis();
        if (timeoutMillis == null) {
            timeoutMillis = DEFAULT_TIMEOUT_MS;
        }
        connectOpt = new ConnectOpt.Builder()
                .setAddress(controllerBean.address)
                .setAutoConnect(controllerBean.autoConnect)
                .setConnectType(0)
                .setPhyConnectTimeout(Math.min(timeoutMillis, 40 * 1000))
                .setTimeout(timeoutMillis)
                .setRequestDelegate(new ProtocolRequestDelegate() {
                    @Override
                    public ConnectParam getConnectParam() {
                        L.i(LOG_TAG2, "getConnectParam: ");
                        return connectParam;
                    }
                })
                .build();
        connectDevice(connectOpt);
    }

    /**
     * Type 2 pre-connect can request an auth key from the cloud. onConnectSuccess ends it in
     * onAlreadyConnected, and no config success follows.
     */
    private void startPreConnect() {
        notifyConnectStatus("CONNECTING");
        pendingUnbind = false;
        Long timeoutMillis = getTimeoutMillis();
        if (timeoutMillis == null) {
            timeoutMillis = DEFAULT_TIMEOUT_MS;
        }
        connectOpt = new ConnectOpt.Builder()
                .setAddress(controllerBean.address)
                .setAutoConnect(false)
                .setConnectType(2)
                .setPhyConnectTimeout(Math.min(timeoutMillis, 40 * 1000))
                .setTimeout(timeoutMillis)
                .setRequestDelegate(new ProtocolActivatorDelegate() {
                    // Type 2 never reaches cloud activation, so this callback does nothing.
                    @Override
                    public void activatorToCloud(DeviceInfoRsp deviceInfo, ActionResponse<ActivatorResultParam> respCallback) {
                    }

                    @Override
                    public ConnectParam getConnectParam() {
                        L.i(LOG_TAG2, "getConnectParam: ");
                        return connectParam;
                    }

                    @Override
                    public void requestAuthKey(ActionResponse<AuthKeyParam> authKeyCallback) {
                        requestAuthKeyByCloud(authKeyCallback);
                    }

                })
                .build();
        connectDevice(connectOpt);
    }


    private Long getTimeoutMillis() {
        // This default is overwritten or never returned. Every fallback path returns null, and
        // callers then substitute DEFAULT_TIMEOUT_MS.
        Long timeoutMillis = DEFAULT_TIMEOUT_MS;
        // Null means "no usable timeout given": the map is missing or empty, the key is absent,
        // the value is blank, or the text is not a number.
        if (controllerBean.params == null || controllerBean.params.size() == 0) {
            return null;
        }
        if (controllerBean.params.get(TIMEOUT_KEY) == null) {
            return null;
        }
        try {
            // A numeric value works too, because it goes through toString. For example, Integer 30
            // gives "30" and then 30000 ms, but Double 30.0 gives "30.0", which fails parseLong
            // and yields null.
            String timeStr = controllerBean.params.get(TIMEOUT_KEY).toString();
            if (StringUtils.isBlank(timeStr)) {
                return null;
            }
            // The timeout param is given in seconds and turned into ms here. For example "30"
            // gives 30000.
            timeoutMillis = Long.parseLong(timeStr) * 1000;
        } catch (Exception ignore) {
            return null;
        }
        return timeoutMillis;
    }

    @Override
    public void connectDevice(ConnectOpt connectOpt) {
        // The record is keyed by address, so a second connect to the same address replaces it.
        // resetConnection removes it.
        bleErrorReporter.putInfo(controllerBean.address, BleConnectRecord.of(controllerBean.devId));
        super.connectDevice(connectOpt);
    }

    @Override
    public void sendChannel(int type, Map<String, Object> dataMap, OperationCallback respCallback) {
        // Each branch adapts the protocol's ActionResponse<Boolean> to OperationCallback. A type
        // not listed falls out of the switch, and the callback is never called.
        switch (type) {
            case CHANNEL_TYPE_SEND_DEVICE_MAP:
                sendMapWithCallback(dataMap, respCallback);
                return;
            case CHANNEL_TYPE_SEND_CONFIG_MAP:
                sendMapCallbackAction(dataMap, respCallback);
                return;
            case CHANNEL_TYPE_SEND_ACTIVATOR_INFO:
                sendActivatorInfoSafe(dataMap, respCallback);
                return;
            case CHANNEL_TYPE_SEND_CHANNEL_MAP:
                sendChannelWithCallback(dataMap, respCallback);
                return;
            case CHANNEL_TYPE_SEND_DEFAULT:
                sendDefaultCallback(respCallback);
                return;
            case CHANNEL_TYPE_SEND_PSK_ACTIVATOR_INFO : {
                L.d(LOG_TAG2, "SEND_CHANNEL_TYPE_SEND_PSK_ACTIVATOR_INFO");
                sendChannelWithCode(CHANNEL_TYPE_SEND_PSK_ACTIVATOR_INFO, dataMap, respCallback);
                return;
            }
            case CHANNEL_TYPE_SEND_PSK_WIFI_INFO : {
                L.d(LOG_TAG2, "SEND_CHANNEL_TYPE_SEND_PSK_WIFI_INFO");
                sendChannelWithCode(CHANNEL_TYPE_SEND_PSK_WIFI_INFO, dataMap, respCallback);
                return;
            }
        }
    }

    /**
     * Both PSK types share this sender. The channel type itself is passed on to
     * sendPskActivatorInfo as its code.
     */
    private void sendChannelWithCode(int code, Map<String, Object> dataMap, OperationCallback respCallback) {
        sendPskActivatorInfo(code, dataMap, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (respCallback != null) {
                    // A false reply means the device received the data but rejected it, and it is
                    // reported as 205222.
                    if (data) {
                        respCallback.onSuccess();
                    } else {
                        respCallback.onFailure(205222, "DEVICE_RECEIVE_ERROR");
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (respCallback != null) {
                    respCallback.onFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void sendDps(String devId, String dps, final IResultCallback iControlCallback) {
        L.i(LOG_TAG2, "sendDps() called with: dps = [" + dps + "], iControlCallback = [" + iControlCallback + "]");
        reportPublishLog("[publish] dps = " + dps);
        // DP writes are refused while an upgrade is running. iControlCallback must not be null,
        // since every path here calls it.
        if (otaUpgrader != null && otaUpgrader.isUpgrading()) {
            iControlCallback.onError("error", "now is upgrade ota");
            L.e(LOG_TAG2, "now is upgrade ota");
            reportPublishLog("[send][error]" + "now is upgrade ota");
            return;
        }
        // On error the caller gets the literal "error" as its code, and the protocol error code
        // only goes to the log. The message is passed through unchanged.
        publishDps(devId, dps, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                L.d(LOG_TAG2, "publishDps onSuccess() called");
                reportPublishLog("[publish] onSuccess ");
                iControlCallback.onSuccess();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                L.e(LOG_TAG2, "publishDps onError code:" + errCode + ", msg:" + errMsg);
                reportPublishLog("[publish] error " + errMsg);
                iControlCallback.onError("error", errMsg);
            }

        });
    }

    /**
     * 设备升级
     *
     * @param url          下载链接
     * @param productId    productId
     * @param updateVer    版本
     * @param otaUpgrade   ota升级
     * @param upgradeProxy upgradeProxy
     */
    @Override
    public void deviceFirmwareUpgrade(String url, String productId, int otaUpgrade, String updateVer, final OnBleUpgradeListener upgradeProxy) {
        // productId is set twice and the later call wins, so controllerBean.productId is always
        // used whatever productId is passed in.
        otaUpgrader = new OtaUpgrader.Builder().setDevId(controllerBean.devId)
                .setHandler(handler)
                .setBusiness(bigDataUploader)
                .setProductId(TextUtils.isEmpty(productId) ? controllerBean.productId : productId)
                .setDelegate(bleDelegate)
                .setProductId(controllerBean.productId)
                .setUpgradeType(otaUpgrade)
                .setVersion(updateVer)
                .setUrl(url)
                .setUpgradeListener(upgradeProxy)
                .setOtaListener(new OtaUpgrader.OtaListener() {
                    @Override
                    public void onProgress(int progress) {
                        // Progress is reported with the upgrade type as passed in, not the mapped
                        // value that updateFirmwareInfo later uses.
                        OtaStatReporter.getInstance().reportProgress(controllerBean.devId, controllerBean.deviceType, otaUpgrade, progress);
                    }

                    @Override
                    public void onFailure(String errorMsg, long size, String version) {
                        L.e(LOG_TAG2, "otaHelper onFailure errorMsg:" + errorMsg
                                + ", size:" + size + ", version:" + version);
                        BleLogRegistry.INSTANCE.log(controllerBean.address, "upgradeFail() " +
                                " errorMsg:" + errorMsg
                                + ", size:" + size + ", version:" + version);
                        // The link is torn down before listeners hear of the disconnect, and
                        // otaUpgrader is cleared last so sendDps stops refusing.
                        disconnectLink();
                        notifyDisconnect();
                        OtaStatReporter.getInstance().reportFailure(controllerBean.devId, controllerBean.productId, errorMsg, size, version);
                        otaUpgrader = null;
                    }

                    @Override
                    public void onSuccess(long size, String version) {
                        L.d(LOG_TAG2, "otaHelper onSuccess size:" + size
                                + ", version:" + version);
                        BleLogRegistry.INSTANCE.log(controllerBean.address, "upgradeSuccess");
                        // Type 0 finishes by dropping the link, while type 1 keeps it. Both record
                        // the new version locally and in the cloud.
                        if (otaUpgrade == 0) {
                            controllerBean.dv = version;
                            notifyDisconnect();
                            disconnectLink();
                        } else if (otaUpgrade == 1) {
                            controllerBean.mv = version;
                        }
                        // The cloud version update runs for every upgrade type, including types
                        // other than 0 and 1 that leave controllerBean unchanged.
                        updateFirmwareInfo(mapInputValue(otaUpgrade), version);
                        OtaStatReporter.getInstance().reportSuccess(controllerBean.devId, controllerBean.productId, size, version);
                        otaUpgrader = null;
                    }

                })
                .build();
        // otaUpgrader is assigned before start(), so sendDps and notifyDisconnect see the upgrade
        // from its first step.
        otaUpgrader.start();
    }

    /**
     * A null devId sends nothing. The cloud result is only logged, so a failed version update has
     * no effect on the caller.
     */
    private void updateFirmwareInfo(int type, String version) {
        if (controllerBean.devId == null) {
            return;
        }
        bigDataUploader.reportVersionUpdate(controllerBean.devId, type, version, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.e(LOG_TAG2, "firmwareUpgradeInfoUpdate onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.d(LOG_TAG2, "firmwareUpgradeInfoUpdate isSuccess  = " + aBoolean);
            }
        });
    }

    @Override
    public void queryDps(final List<String> dpIds, final IResultCallback callback) {
        // Success carries no data to the caller. Integer error codes become their decimal strings,
        // and a null callback is allowed on both paths.
        queryDpsByIds(dpIds, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(String.valueOf(errCode), errMsg);
                }
            }

        });
    }

    @Override
    public void registerBleActivatorListener(BleActivatorListener bleActivatorListener) {
        // Null and duplicate listeners are ignored, so a listener registered twice still gets one
        // callback per event.
        if (bleActivatorListener != null && !bleActivatorListeners.contains(bleActivatorListener)) {
            bleActivatorListeners.add(bleActivatorListener);
        }
    }

    @Override
    public synchronized void registerOnPreConnectListener(PreConnectListener connectListener) {
        if (connectListener != null && !preConnectListeners.contains(connectListener)) {
            preConnectListeners.add(connectListener);
        }
    }

    @Override
    public void unregisterOnPreConnectListener(PreConnectListener connectListener) {
        // Removing a null or unknown listener does nothing.
        if (connectListener != null && preConnectListeners.contains(connectListener)) {
            preConnectListeners.remove(connectListener);
        }
    }

    @Override
    public synchronized void registerOnMultiModeDevStatusListener(OnMultiModeDevStatusListener statusListener) {
        if (statusListener != null && !multiModeStatusListeners.contains(statusListener)) {
            multiModeStatusListeners.add(statusListener);
        }
    }

    @Override
    public void unregisterOnMultiModeDevStatusListener(OnMultiModeDevStatusListener statusListener) {
        if (statusListener != null && multiModeStatusListeners.contains(statusListener)) {
            multiModeStatusListeners.remove(statusListener);
        }
    }

    /**
     * These listeners receive the LE audio events that the leAudio* methods below fan out, each
     * tagged with controllerBean.devId.
     */
    public void registerLEAudioListener(OnLEAudioStatusListener listener) {
        L.i(LOG_TAG2, "registerLEAudioListener, listener = " + listener);
        if (listener != null && !leAudioListeners.contains(listener)) {
            leAudioListeners.add(listener);
        }
    }

    public void unregisterLEAudioListener(OnLEAudioStatusListener listener) {
        L.i(LOG_TAG2, "unregisterLEAudioListener, listener = " + listener);
        if (listener != null && leAudioListeners.contains(listener)) {
            leAudioListeners.remove(listener);
        }
    }

    @Override
    public void leAudioProvideSpeech(TuyaLEAudioProvideArgs args) {
        L.i(LOG_TAG2, "leAudioProvideSpeech, args = " + args);
        synchronized (leAudioListeners) {
            // The loop runs over a copy taken under the list lock, so a listener may unregister
            // itself during the callback.
            List<OnLEAudioStatusListener> listeners = new ArrayList<>(leAudioListeners);
            for (OnLEAudioStatusListener listener : listeners) {
                listener.onLEAudioProvideSpeech(controllerBean.devId, args);
            }
        }
    }

    @Override
    public void leAudioStartSpeech(TuyaLEAudioStartArgs args) {
        L.i(LOG_TAG2, "leAudioStartSpeech, format = " + args);
        synchronized (leAudioListeners) {
            List<OnLEAudioStatusListener> listeners = new ArrayList<>(leAudioListeners);
            for (OnLEAudioStatusListener listener : listeners) {
                listener.onLEAudioStartSpeech(controllerBean.devId, args);
            }
        }
    }

    @Override
    public void receiveLEAudioData(TuyaLEAudioDataArgs args) {
        // The log shows only the data length, which is 0 when args or its audio data is null.
        // Listeners still receive args unchanged, null included.
        L.i(LOG_TAG2, "receiveLEAudioData, date.length = "
                + (args != null && args.getAudioData() != null ? args.getAudioData().length : 0));
        synchronized (leAudioListeners) {
            List<OnLEAudioStatusListener> listeners = new ArrayList<>(leAudioListeners);
            for (OnLEAudioStatusListener listener : listeners) {
                listener.onReceiveAudioData(controllerBean.devId, args);
            }
        }
    }

    @Override
    public void leAudioEndpointSpeech(String dialogId) {
        L.i(LOG_TAG2, "leAudioEndointSpeech, dialogId = " + dialogId);
        synchronized (leAudioListeners) {
            List<OnLEAudioStatusListener> listeners = new ArrayList<>(leAudioListeners);
            for (OnLEAudioStatusListener listener : listeners) {
                listener.onLEAudioEndpointSpeech(controllerBean.devId, dialogId);
            }
        }
    }

    @Override
    public void leAudioStopSpeech(String dialogId) {
        L.i(LOG_TAG2, "leAudioStopSpeech, dialogId = " + dialogId);
        synchronized (leAudioListeners) {
            List<OnLEAudioStatusListener> listeners = new ArrayList<>(leAudioListeners);
            for (OnLEAudioStatusListener listener : listeners) {
                listener.onLEAudioStopSpeech(controllerBean.devId, dialogId);
            }
        }
    }

    public void sendLEAudioResult(String msgId, LEAudioResult result) {
        L.i(LOG_TAG2, "sendLEAudioResult, dialogId = " + msgId);
        // A result arriving while another is being sent is dropped, not queued. Only the log line
        // below records it.
        if(sendingLeAudio.compareAndSet(false, true)) {
            // Both callbacks only clear the flag. Neither the delivery result nor the error
            // reaches any caller.
            bleDelegate.sendLEAudioResult(msgId, result, new ActionResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    sendingLeAudio.set(false);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    sendingLeAudio.set(false);
                }
            });
        } else {
            L.i(LOG_TAG2, "sendLEAudioResult, dialogId = " + msgId);
        }
    }

    public void sendLEAudioControlRequest(LEAudioRequest request) {
        L.i(LOG_TAG2, "sendLEAudioControlRequest, request = " + request);
        // Fire-and-forget: no result or error reaches the caller.
        bleDelegate.sendLEAudioControlRequest(request);
    }

    public void getLEAudioToken(int encryptMode, IThingResultCallback<AudioTokenBean> callback) {
        // With no bleDelegate the call does nothing, and the callback is never invoked. Error
        // codes are passed on as decimal strings, for example 110 becomes "110".
        if (bleDelegate != null) {
            bleDelegate.getLEAudioToken(encryptMode, new ActionResponse<AudioTokenBean>() {
                @Override
                public void onSuccess(AudioTokenBean data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (callback != null) {
                        callback.onError("" + errCode, errMsg);
                    }
                }
            });
        }
    }

    public void sendLEAudioToken(String token, String deviceToken, IThingResultCallback<Boolean> callback) {
        // Follows the same pattern as getLEAudioToken: nothing happens without bleDelegate, and a
        // null callback is allowed.
        if (bleDelegate != null) {
            bleDelegate.sendLEAudioToken(token, deviceToken, new ActionResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (callback != null) {
                        callback.onError("" + errCode, errMsg);
                    }
                }
            });
        }
    }

    public void sendLEAudioAlarmClock(LEAudioAlarmClockRequest alarmClockRequest, IThingResultCallback<Boolean> callback) {
        // Follows the same adapter pattern. The request goes to the delegate's alarm clock setting
        // call unchanged.
        if (bleDelegate != null) {
            bleDelegate.sendLEAudioAlarmCLockSetting(alarmClockRequest, new ActionResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (callback != null) {
                        callback.onError("" + errCode, errMsg);
                    }
                }
            });
        }
    }

    public void sendLEAudioCommonCommand(AudioCommonCommand command, IThingResultCallback<AudioCommnonResponse> callback) {
        // Follows the same adapter pattern. The device's AudioCommnonResponse is handed to the
        // caller as is.
        if (bleDelegate != null) {
            bleDelegate.sendLEAudioCommonCommandRequest(command, new ActionResponse<AudioCommnonResponse>() {
                @Override
                public void onSuccess(AudioCommnonResponse data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (callback != null) {
                        callback.onError("" + errCode, errMsg);
                    }
                }
            });
        }
    }

    /**
     * Sender for type 1001, through sendActivateInfo. Its result mapping matches
     * sendChannelWithCode.
     */
    private void sendMapWithCallback(Map<String, Object> dataMap, OperationCallback respCallback) {
        sendActivateInfo(dataMap, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean connWrapper) {
                if (respCallback != null) {
                    if (connWrapper) {
                        respCallback.onSuccess();
                    } else {
                        respCallback.onFailure(205222, "DEVICE_RECEIVE_ERROR");
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (respCallback != null) {
                    respCallback.onFailure(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Only one activator-info send may be in flight. The flag is cleared on both result paths, and
     * a second call fails with 205225.
     */
    private void sendActivatorInfoSafe(Map<String, Object> dataMap, final OperationCallback respCallback) {
        if (sendingActivatorInfo.compareAndSet(false, true)) {
            // Sender for type 1003, through activateWithPacketSize. Each callback must clear the
            // flag first, or every later call would fail with 205225.
            activateWithPacketSize(dataMap, new ActionResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean connWrapper) {
                    sendingActivatorInfo.set(false);
                    if (respCallback != null) {
                        if (connWrapper) {
                            respCallback.onSuccess();
                        } else {
                            respCallback.onFailure(205222, "DEVICE_RECEIVE_ERROR");
                        }
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    sendingActivatorInfo.set(false);
                    if (respCallback != null) {
                        respCallback.onFailure(errCode, errMsg);
                    }
                }
            });
        } else {
            // Unlike the success and error paths, this one calls respCallback without a null
            // check.
            respCallback.onFailure(205225, "SENDING_DEV_ACTIVATE_INFO");
        }
    }

    /**
     * Sender for type 1002: the config map is sent through sendWifiInfo.
     */
    private void sendMapCallbackAction(Map<String, Object> dataMap, OperationCallback respCallback) {
        sendWifiInfo(dataMap, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (respCallback != null) {
                    if (data) {
                        respCallback.onSuccess();
                    } else {
                        respCallback.onFailure(205222, "DEVICE_RECEIVE_ERROR");
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (respCallback != null) {
                    respCallback.onFailure(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Sender for type 1005. No map is sent, because sendZigBeeOldActivate takes only the callback.
     */
    private void sendDefaultCallback(OperationCallback respCallback) {
        sendZigBeeOldActivate(new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                if (respCallback != null) {
                    if (data) {
                        respCallback.onSuccess();
                    } else {
                        respCallback.onFailure(205222, "DEVICE_RECEIVE_ERROR");
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (respCallback != null) {
                    respCallback.onFailure(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Sender for type 1004, through sendZigBeeActivateInfo. It maps results the same way as the
     * other senders.
     */
    private void sendChannelWithCallback(Map<String, Object> dataMap, OperationCallback respCallback) {
        sendZigBeeActivateInfo(dataMap, new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean connWrapper) {
                if (respCallback != null) {
                    if (connWrapper) {
                        respCallback.onSuccess();
                    } else {
                        respCallback.onFailure(205222, "DEVICE_RECEIVE_ERROR");
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (respCallback != null) {
                    respCallback.onFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void revChannel(int type, Map<String, Object> dataMap, ChannelReceiveListener respCallback) {
        // Any other type returns without calling the listener.
        if (type == CHANNEL_TYPE_REV_WIFI_INFO) {
            getWifiInfoAndRespond(respCallback);
        }
    }

    private void getWifiInfoAndRespond(ChannelReceiveListener respCallback) {
        fetchWifiDevInfo(new ActionResponse<WiFiDevInfo>() {
            @Override
            public void onSuccess(WiFiDevInfo wiFiDevInfo) {
                if (respCallback != null) {
                    // The fetched WiFiDevInfo is copied into a new bean first. The auth key and
                    // beacon flag from controllerBean are added on top, so those two fields always
                    // come from the controller.
                    BleWiFiDeviceBean params = new BleWiFiDeviceBean();
                    ActivateParamUtils.copy(wiFiDevInfo, params);
                    if (controllerBean.newAuthKey) {
                        // With the new key format the auth key is cut to at most 32 characters.
                        // The older format sends a 16-byte MD5 in Base64.
                        params.encryptedAuthKey = controllerBean.authKey.length() > 32 ?
                                controllerBean.authKey.substring(0, 32) : controllerBean.authKey;
                    } else {
                        params.encryptedAuthKey = MD5Util.md5AsBase64For16(controllerBean.authKey);
                    }
                    params.needBeaconKey = controllerBean.needBeaconKey;
                    respCallback.onSuccess(params);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (respCallback != null) {
                    respCallback.onFailure(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void stopActivator() {
        // isPaired() may also report error 209 when the pairing is marked done but no physical
        // link remains. A paired device is never torn down here.
        if (isPaired()) {
            return;
        }
        // Cancel stats carry code 113, the same code the disconnect below reports to listeners.
        BleConfigStatHelper.INSTANCE.configCancel(controllerBean.deviceType, controllerBean.uuid, controllerBean.productId, 113);
        // The reset runs before the disconnect, so notifyConfigError sees no activating state and
        // records no second config failure.
        pairingState.reset();
        disconnectWithCode(113);
    }

    @Override
    public void disconnectDevice() {
        // Nothing happens when idle. Clearing directly keeps the error code 207 and stops
        // notifyConfigError from turning it into 206.
        if (!pairingState.isIdle()) {
            controllerBean.directly = false;
            disconnectWithCode(207);
        }
    }

    @Override
    public void unbindDevice(IResultCallback unbindCallback) {
        // unbindOrDisconnect does the work. createCallbackResponse passes its result to the
        // caller, reports the removal and resets the connection.
        unbindOrDisconnect(createCallbackResponse("unbindDevice", unbindCallback));
    }

    @Override
    public void resetFactory(IResultCallback iControlCallback) {
        // Uses the same response path as unbindDevice, so a factory reset also ends in
        // resetConnection and a removal report.
        resetDevice(createCallbackResponse("resetDevice", iControlCallback));
    }

    @Override
    public boolean isPaired() {
        // This check runs first, so after a stale paired state raises error 209, the value
        // returned reflects pairingState after that reset.
        rejectUnsupportedPaired();
        return pairingState.isPaired();
    }

    /**
     * A "paired" state without a physical link is reported as a config error. That error also
     * resets pairingState.
     */
    private void rejectUnsupportedPaired() {
        if (pairingState.isPaired()) {
            if (!isPhyConnected()) {
                // Clearing directly first keeps the reported code at 209 instead of 206.
                controllerBean.directly = false;
                notifyConfigError(209, GattCode.getCodeMsg(209));
            }
        }
    }

    public String getDeviceCapability() {
        if(controllerBean == null) {
            return null;
        }
        return controllerBean.deviceCapability;
    }

    @Override
    public boolean isInConfig() {
        // A pre-connect makes this true as well, because it sets both states.
        return pairingState.isActivating() || pairingState.isConnecting();
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.i(LOG_TAG2, "handleMessage: msg.what = " + msg.what + ", codeMsg = " + GattCode.getCodeMsg(msg.what));
        reportPublishLog("handleMessage: msg.what = " + msg.what + ", codeMsg = " + GattCode.getCodeMsg(msg.what));
        int what = msg.what;
        // For 300 the Result object may hold a DpsInfoBean, whose dps are reported with their
        // timestamps. Any other object is ignored.
        if (what == 300) {
            Result result = (Result) msg.obj;
            if (result.getObj() instanceof DpsInfoBean) {
                DpsInfoBean dpsInfo = (DpsInfoBean) result.getObj();
                reportDpsWithTime(dpsInfo.getDps(), dpsInfo.getDpsTime());
            }
        } else if (what == 302 || what == 303) {
            // 302 and 303 go to the running upgrader. With no upgrade in progress they are
            // dropped.
            if (otaUpgrader != null) {
                otaUpgrader.onConnectionEvent(what);
            }
        }
        // Returns false for every message, including the ones handled above.
        return false;
    }

    @Override
    public void updateControllerBean(ControllerBean controllerBean) {
        super.updateControllerBean(controllerBean);

        // Reads this.controllerBean after super has run, so connectParam and the dps cache follow
        // the stored bean, not the parameter.
        connectParam.loginKey = this.controllerBean.loginKey;
        dpsCache.bind(this.controllerBean.address, this.controllerBean.devId);

        // A bean set from outside is taken to describe a device already paired and connected, so
        // the state is set without a handshake.
        pairingState.setPaired();
        pairingState.setConnected();
        notifyConnectStatus("CONNECTED");
        // The device leaves the scan parser, and the capability upload runs as it does after a
        // config success.
        BleScanParser.getInstance().removeDevice(controllerBean.uuid);
        uploadBluetoothCapability();
    }

    @Override
    public void onDeviceEvent(String address, String eventType) {
        // Both break events go through notifyDisconnect, which resets pairingState and fails
        // pre-connect listeners, before CONNECT_BREAK is sent. Any other event type is passed on
        // unchanged as the status text.
        if ("DISCONNECT".equals(eventType)
                || "CONNECT_BREAK".equals(eventType)) {
            notifyDisconnect();
            notifyConnectStatus("CONNECT_BREAK");
        } else {
            notifyConnectStatus(eventType);
        }
    }

    @Override
    public void onConnectSuccess(ConnectRsp connectRes) {
        // Only a successful pairing continues. Any other result tears the link down with code 107.
        if (connectRes.pairedSuccess) {
            updateDeviceInfo(connectRes.deviceInfoRsp);
            L.d(LOG_TAG2, "pairDevice bind success");
            if (isSecureCapabilityEnabled()) {
                uploadExpandInfo();
            }
            // Type 2 (pre-connect) stops at the link: no config-success event, firmware upload or
            // config finish.
            if (connectRes.connectType == 2) {
                onAlreadyConnected();
            } else {
                pendingUnbind = false;
                // Listeners hear of success before the firmware, capability and dp sync steps, so
                // a later failure in those steps cannot undo it.
                notifyConfigSuccess();
                // A device with the secure capability reports only its first OTA channel. Other
                // devices upload the full channel list.
                if (isOtaCapableType()) {
                    if (isSecureCapabilityEnabled()) {
                        List<OtaExtChannel> otaList = controllerBean.otaChannelList;
                        if (otaList != null && !otaList.isEmpty()) {
                            OtaExtChannel firstOta = otaList.get(0);
                            updateFirmwareInfo(firstOta.id, firstOta.version);
                        }
                    } else {
                        updateAllFirmwareInfo();
                    }
                }
                uploadBluetoothCapability();
                syncAllDps();
            }
        } else {
            L.e(LOG_TAG2, "pairDevice bind fail");
            disconnectWithCode(107);
        }
    }

    /**
     * The capability is uploaded only when it is known locally, the device is in the cloud cache,
     * and the value differs from the server copy.
     */
    private void uploadBluetoothCapability() {
        DeviceRespBean deviceBean = ModuleBusiness.INSTANCE.getDeviceRespBean(controllerBean.devId);
        String bc = controllerBean.deviceCapability;
        if (TextUtils.isEmpty(bc) || deviceBean == null) {
            return;
        }

        DeviceBizPropBean deviceBizPropBean = deviceBean.getDeviceBizPropBean();
        String serverBc = null;
        if (deviceBizPropBean != null) {
            serverBc = deviceBizPropBean.getBluetoothCapability();
        }
        // bc is non-empty at this point, so a null server value never matches and always leads to
        // an upload.
        if (TextUtils.equals(bc, serverBc)) {
            return;
        }
        if (deviceBizPropBean == null) {
            deviceBizPropBean = new DeviceBizPropBean();
        }
        // The server bean is updated in memory before the upload, so a failed upload still leaves
        // the cache showing the new value.
        deviceBizPropBean.setBluetoothCapability(bc);
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("bluetoothCapability", bc);
        // Capability bit 2 marks beacon support. Bit 4 (isSecureCapabilityEnabled) marks the
        // secure capability.
        boolean isBeaconEnable = ThingBleUtil.parseBleDeviceCapability(bc, 2);
        if (isBeaconEnable) {
            dataMap.put("beaconEnable", true);
        }
        JSONObject metaData = new JSONObject(dataMap);
        L.d(LOG_TAG2, "backup: uploadDeviceMetaData,  metaData:" + metaData.toJSONString());
        // The result is only logged. Nothing retries a failed upload.
        bigDataUploader.saveDeviceMetas(controllerBean.devId, metaData.toJSONString(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.d(LOG_TAG2, "uploadDeviceMetaData onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.d(LOG_TAG2, "uploadDeviceMetaData isSuccess  = " + aBoolean);
            }
        });

    }

    @Override
    public void onConnectError(int connectType, int code, String msg) {
        // Error 205205 clears the stored value for this uuid.
        if (205205 == code) {
            DataKV.INSTANCE.saveV(this.controllerBean.uuid, "");
        }
        //STAT
        if (connectType == 0) {
            // Only type 0 reconnects close connect stats here. Activation failures are closed in
            // notifyConfigError while the activating state is still set.
            BleConnectStatHelper.INSTANCE.connectStatFail(controllerBean.uuid,
                    controllerBean.productId,
                    code, msg);
        }
        disconnectWithError(code, msg);
    }

    @Override
    public void onDpsReceived(BleDps bleDps) {
        reportDps(bleDps);
    }

    private void reportDps(BleDps bleDps) {
        // The last argument is true unless deviceType is 100, 102, 200, 300 or 400.
        dpsCache.report(bleDps.getType(), bleDps.getFlag(), bleDps.getTime(), bleDps.getDpResponseBean(), !isOtaCapableType());
    }

    @Override
    public void onDeviceRequest(DevRequest req) {
        // Codes 0 and 1 both get the server time. Codes not listed here are ignored and get no
        // reply.
        switch (req.getDr_code()) {
            case 0:
            case 1:
                syncServerTime(req);
                break;
            case 3:
                fetchCurrentLocationWeather(req);
                break;
            case 4:
            case 5:
                handleWeatherRequest(req);
                break;
            case 9:
                handleSummerTime(req);
                break;

        }
    }

    private void handleSummerTime(final DevRequest req) {
        // The request parameter must be an Integer interval count. Otherwise the device gets the
        // all-zero payload straight away.
        if (req.getRequestParams() == null || !(req.getRequestParams() instanceof Integer)) {
            applyEmptyRequestInput(req);
            bleDelegate.onBusinessResult(req, null);
            return;
        }
        final int intervals = (Integer) req.getRequestParams();
        DeviceBean deviceBean = null;
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            // The local device-list cache is the only lookup. No cloud query is made for the bean.
            deviceBean = devicePlugin.getDevListCacheManager().getDev(controllerBean.devId);
        }
        // deviceBean stays null when no device plugin is registered or the cache has no entry for
        // devId. The device then gets the all-zero payload.
        if (deviceBean == null) {
            applyEmptyRequestInput(req);
            bleDelegate.onBusinessResult(req, null);
            return;
        }
        // A sub-device (one with a non-empty nodeId) is queried through its parent's devId
        // together with its node id.
        String nodeId = deviceBean.getNodeId();
        String devId = deviceBean.devId;
        if (!TextUtils.isEmpty(nodeId)) {
            devId = deviceBean.getParentDevId();
        }
        bigDataUploader.getSummerTime(devId, nodeId, intervals, new Business.ResultListener<SummerTime>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SummerTime summerTime, String s) {
                applyEmptyRequestInput(req);
                bleDelegate.onBusinessResult(req, null);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SummerTime summerTime, String s) {
                // The server reply is used only when it has a config with a standard time zone
                // that contains a colon. Any other reply falls back to the all-zero payload, so
                // the device still gets an answer.
                if(summerTime != null && summerTime.getConfig() != null && summerTime.getConfig().getStdTimeZone().indexOf(":") > 0) {
                    SummerTime.Config timeConfig = summerTime.getConfig();
                    String stdTimeZone = timeConfig.getStdTimeZone();
                    long time = summerTime.getTime();
                    // Payload order: the time as text, then the encoded zone, then a count byte,
                    // then a start and end text pair for each interval.
                    List<byte[]> bytes = new ArrayList<>();
                    bytes.add(toDeviceTimeBytes(time));

                    // stdTimeZone is read as a sign character, then hours up to the first colon,
                    // then minutes after it. For example "+08:00" gives sign "+", hour "08" and
                    // minute "00", and "-05:00" gives sign "-" and hour "05".
                    String sign = stdTimeZone.substring(0, 1);
                    String hour = stdTimeZone.substring(1, stdTimeZone.indexOf(":"));
                    String minute = stdTimeZone.substring(stdTimeZone.indexOf(":") + 1);
                    int hourInt = 0;
                    if (TextUtils.equals(sign, "-")) {
                        // Hours are scaled by 100 and minutes fill the low two digits.
                        // For example "-05:00" becomes -500, "+08:00" becomes 800 and "+05:30"
                        // becomes 530.
                        hourInt = (Integer.parseInt(hour) * 100 + Integer.parseInt(minute)) * -1;
                    } else {
                        hourInt = Integer.parseInt(hour) * 100 + Integer.parseInt(minute);
                    }
                    bytes.add(TimeZoneEncoder.encode(hourInt));

                    List<List<Long>> dstIntervals = timeConfig.getDstIntervals();
                    // The count byte holds the full list size, including entries the loop below
                    // skips. A count above 127 wraps when cast to byte.
                    bytes.add(new byte[] {(byte) dstIntervals.size()});
                    for(List<Long> times : dstIntervals) {
                        // An interval needs both a start and an end. Shorter entries add no bytes,
                        // but they are still counted in the size byte above.
                        if(times == null || times.size() <= 1) {
                            continue;
                        }
                        bytes.add(toDeviceTimeBytes(times.get(0)));
                        bytes.add(toDeviceTimeBytes(times.get(1)));
                    }
                    // concatList joins the parts in the order they were added, which yields the
                    // device input.
                    byte[] reqValue = BeaconUtils.concatList(bytes);
                    req.setInput(reqValue);
                } else {
                    applyEmptyRequestInput(req);
                }
                // Reached on both branches, so every successful cloud reply answers the device.
                bleDelegate.onBusinessResult(req, null);
            }
        });
    }

    private void handleWeatherRequest(final DevRequest req) {
        // A missing or non-String parameter is answered through replyDefaultInput without any
        // cloud call.
        if (req.getRequestParams() == null || !(req.getRequestParams() instanceof String)) {
            replyDefaultInput(req);
            return;
        }
        WeatherAbility.INSTANCE.getWeatherByHome(controllerBean.devId, req.getRequestParams().toString(), new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // An empty weather string returns without calling onBusinessResult, so the device
                // request is left unanswered. Error paths below reply with input 1 instead.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    WeatherPacketBuilder p;
                    // dr_code 4 builds the basic packet and 5 builds the full default packet.
                    // Location weather (code 3) always uses the extended packet.
                    if (req.getDr_code() == 4) {
                        p = new WeatherPacketBuilder(WeatherPacketBuilder.TYPE_BASIC);
                    } else {
                        p = new WeatherPacketBuilder();
                    }
                    // encode parses the weather text. An exception from it is caught below and
                    // answered like an empty packet.
                    byte[] data = p.encode(s);
                    if(data == null || data.length == 0) {
                        // Input 1 is the failure reply used whenever no weather packet can be
                        // built.
                        req.setInput(1);
                        bleDelegate.onBusinessResult(req, null);
                        return;
                    }
                    req.setInput(data);
                    bleDelegate.onBusinessResult(req, null);
                } catch (Exception e) {
                    // The stack trace is printed only when logging is on. The device still gets
                    // input 1.
                    if (L.getLogStatus()) {
                        e.printStackTrace();
                    }
                    req.setInput(1);
                    bleDelegate.onBusinessResult(req, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(LOG_TAG2, "[getHomeLocationWeather] get result error, code:" + errorCode + ",msg:" + errorMessage);
                replyDefaultInput(req);
            }
        });
    }

    /**
     * This is the code 3 counterpart of handleWeatherRequest, for the current location. It applies
     * the same parameter checks and failure replies.
     */
    private void fetchCurrentLocationWeather(final DevRequest req) {
        if (req.getRequestParams() == null || !(req.getRequestParams() instanceof String)) {
            replyDefaultInput(req);
            return;
        }
        WeatherAbility.INSTANCE.getCurrentLocationWeathers(controllerBean.devId, req.getRequestParams().toString(), new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    byte[] data = new WeatherPacketBuilder(WeatherPacketBuilder.TYPE_EXTENDED).encode(s);
                    if(data == null || data.length == 0) {
                        req.setInput(1);
                    } else {
                        req.setInput(data);
                    }
                    bleDelegate.onBusinessResult(req, null);
                } catch (Exception e) {
                    if (L.getLogStatus()) {
                        e.printStackTrace();
                    }
                    req.setInput(1);
                    bleDelegate.onBusinessResult(req, null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(LOG_TAG2, "[getCurrentLocationWeathers] get result error, code:" + errorCode + ",msg:" + errorMessage);
                replyDefaultInput(req);
            }
        });
    }

    private void syncServerTime(final DevRequest req) {
        // Serves codes 0 and 1. A failure is only logged and the device request gets no reply,
        // while success sends, for example, 1700000000 as 1700000000000.
        bigDataUploader.getServerTime(new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Long aLong, String s) {
                L.e(LOG_TAG2, "getTime onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
                reportPublishLog("getTime onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Long aLong, String s) {
                L.d(LOG_TAG2, "onSuccess() called with: businessResponse = [" + businessResponse + "], aLong = [" + aLong + "], s = [" + s + "]");
                reportPublishLog("update Time = " + aLong);
                // aLong is unboxed here. The server value is multiplied by 1000 before it goes to
                // the device, so it is treated as seconds.
                req.setInput(aLong * 1000);
                bleDelegate.onBusinessResult(req, null);
            }
        });
    }

    // Timestamps given in milliseconds (13 digits) are sent to the device in seconds.
    private byte[] toDeviceTimeBytes(long serverTime) {
        long deviceTime = serverTime;
        // Digit count is the only test for milliseconds. For example 1700000000000 (13 digits)
        // becomes 1700000000, and a 10-digit value is sent unchanged. The device receives the
        // decimal digits as text bytes, not a binary number.
        if (String.valueOf(deviceTime).length() == 13) {
            deviceTime = deviceTime / 1000;
        }
        return String.valueOf(deviceTime).getBytes();
    }

    @Override
    public void onActivatorStatus(DeviceActivatorStatus activatorStatus) {
        // Listeners are copied before the loop so a callback can add or remove listeners safely.
        synchronized (multiModeStatusListeners) {
            List<OnMultiModeDevStatusListener> listeners = new ArrayList<>(multiModeStatusListeners);
            for (OnMultiModeDevStatusListener statusListener : listeners) {
                statusListener.onActivatorStatusChanged(activatorStatus);
            }
            listeners.clear();
        }
    }

    public ExpandDeviceInfoRep getExpandDeviceInfo() {
        // Null when no protocol delegate exists yet.
        if (bleDelegate == null) {
            return null;
        }
        return bleDelegate.getExpandDeviceInfo();
    }

    public void uploadExpandInfo() {
        // bleDelegate is not null-checked here, unlike getExpandDeviceInfo above.
        ExpandDeviceInfoRep deviceInfoExt = bleDelegate.getExpandDeviceInfo();
        // An activated device is uploaded only when emt is 1. A device that is not activated is
        // always uploaded.
        if (deviceInfoExt == null
                || (deviceInfoExt.isActivation && deviceInfoExt.emt != 1)) {
            return;
        }
        // The id reported with the info comes from getDeviceId, not directly from
        // controllerBean.devId.
        String uid = getDeviceId();
        // The fixed 1 and two nulls are the same arguments the extension module listener uses when
        // it republishes.
        getMetaHelper().reportExpandDevInfo(uid, null, deviceInfoExt,
                1, null);
    }

    public void sendDeviceMetaData(Map<String, Object> dataMap, IResultCallback iControlCallback) {
        // The map goes unchanged to the lazily created meta helper with this device's id, and that
        // helper calls the callback.
        getMetaHelper().activateExtModule(getDeviceId(), dataMap, iControlCallback);
    }

    /**
     * The error 212 is also reported when the capability is null but a listener is present.
     */
    public void queryDeviceCapability(String key, OnDeviceAttributeListener listener) {
        if (controllerBean.deviceCapability != null && listener != null) {
            Map<String, Object> result = new HashMap<>();
            // The result map has one key, deviceCapability, holding the raw capability string.
            result.put("deviceCapability", controllerBean.deviceCapability);
            listener.onSuccess(result);
        } else {
            if (listener != null) {
                listener.onFail(212,
                        GattCode.getCodeMsg(212));
            }
        }
    }

    public BleExpandControl getMetaHelper() {
        // Built once with the bleDelegate current at first use, and reused after that.
        if (metaHelper == null) {
            metaHelper = new BleExpandControl(bleDelegate);
        }
        return metaHelper;
    }

    public void registerExtModuleListener(ExtModuleStatusListener listener) {
        // The caller's listener is called first inside a wrapper that then republishes the expand
        // info. setExtModuleListener replaces any earlier registration for this controller.
        setExtModuleListener(new ExtModuleListenerWrapper(this, new ExtModuleStatusListener() {
            @Override
            public void onExtModuleStatusChange(String devId, int moduleStatus) {
                if (listener != null) {
                    listener.onExtModuleStatusChange(devId, moduleStatus);
                }
                // Module status 0 clears the cached meta before it is published again.
                if(moduleStatus == 0) {
                    getMetaHelper().onModuleRemoved();
                }
                // Republishing needs fresh expand info from the delegate. Without it the update
                // stops after the caller has been told.
                ExpandDeviceInfoRep expandInfo = bleDelegate.getExpandDeviceInfo();
                if (expandInfo == null) {
                    return;
                }
                getMetaHelper().reportExpandDevInfo(devId, null, expandInfo,
                        1, null);
            }
        }));
    }

    /** Replaces the extension module listener of this controller (ExtModuleManager tells it). */
    public void setExtModuleListener(ExtModuleStatusListener listener) {
        // The old listener is unregistered first, so ExtModuleManager holds at most one listener
        // from this controller. On the first call extModuleListener is still null.
        ExtModuleManager.getInstance().unregisterExtModuleStatus(extModuleListener);
        extModuleListener = listener;
        ExtModuleManager.getInstance().registerExtModuleStatus(listener);
    }

    private boolean isSecureCapabilityEnabled() {
        // Reads controllerBean.deviceCapability at each call, so the result follows capability
        // changes made by updateDeviceInfo.
        return ThingBleUtil.parseBleDeviceCapability(controllerBean.deviceCapability, 4);
    }

    private boolean isOtaCapableType() {
        // onConnectSuccess uses this for firmware uploads, and reportDps passes its negation as
        // the last argument.
        return controllerBean.deviceType == 100
                || controllerBean.deviceType == 102
                || controllerBean.deviceType == 200
                || controllerBean.deviceType == 300
                || controllerBean.deviceType == 400;
    }

    private boolean isExtendedModeType() {
        int deviceType = controllerBean.deviceType;
        return 302 == deviceType || 304 == deviceType || 402 == deviceType || 404 == deviceType
                || 403 == deviceType || 401 == deviceType || 301 == deviceType || 101 == deviceType;
    }

    private void reportDpsWithTime(String dp, Map<String, Long> filterTime) {
        // Empty and "{}" payloads are skipped, so a DpsInfoBean with no data points reports
        // nothing.
        if (!TextUtils.isEmpty(dp) && !TextUtils.equals(dp, "{}")) {
            DpReportHelper.report(controllerBean.devId, dp, filterTime);
        }
    }

    private void reportDps(String dps) {
        if (!TextUtils.isEmpty(dps) && !TextUtils.equals(dps, "{}")) {
            DpReportHelper.report(controllerBean.devId, dps);
        }
    }

    @Override
    public void publishSystemTime() {
        if (bleDelegate != null) {
            bleDelegate.publishSystemTime();
        }
    }

    @Override
    public boolean getDeviceSecurityFlag() {
        if (bleDelegate != null) {
            return bleDelegate.getDeviceSecurityFlag();
        }
        return false;
    }

    @Override
    public int getDeviceSecurityLevel() {
        if (bleDelegate != null) {
            return bleDelegate.getDeviceSecurityLevel();
        }
        L.e(LOG_TAG2, "[getDeviceSecurityLevel] tuyaProtocol is NULL!!!");
        // -1 is returned only when no delegate exists.
        return -1;
    }

    @Override
    public int getDeviceNetStatus() {
        // Returns the base class field requestedSequence. No status is computed here.
        return requestedSequence;
    }

    public String getAddress() {
        if (controllerBean != null) {
            return controllerBean.address;
        } else {
            return null;
        }
    }

    private void requestAuthKeyByCloud(final ActionResponse<AuthKeyParam> authKeyCallback) {
        boolean isSupportMac = SupportType.isCapabilityEnable(controllerBean.flag, 32);
        L.i(LOG_TAG2, "requestAuthKeyByCloud: isSupportMac = " + isSupportMac);
        // With MAC support (flag bit 32) the uuid goes in the second slot and the first is left
        // empty. Otherwise the uuid goes in the first slot.
        bigDataUploader.getAuthKeyByMac(isSupportMac ? "" : controllerBean.uuid,
                isSupportMac ? controllerBean.uuid : "", new Business.ResultListener<AuthKeyBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, AuthKeyBean keyBean, String errorMessage) {
                        L.e(LOG_TAG2, "onFailure() called with: businessResponse = ["
                                + businessResponse.getErrorCode() + "], s = [" + businessResponse.getErrorMsg() + "]");
                        // A transport failure becomes code 110, with the server error code as its
                        // message.
                        authKeyCallback.onError(110, businessResponse.getErrorCode());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, AuthKeyBean keyBean, String errorMessage) {
                        L.d(LOG_TAG2, "onSuccess() called with: businessResponse = [" +
                                businessResponse + "], s = [" + keyBean + "], s2 = [" + errorMessage + "]");
                        // The cloud can answer success and still carry a business error code. That
                        // error is kept in configError for listeners and turned into code 124 or
                        // 114.
                        if (!TextUtils.isEmpty(keyBean.getErrorCode())) {
                            configError = new ConfigErrorBean();
                            // When the reply has no devId, the uuid identifies the device in the
                            // error.
                            configError.devId = TextUtils.isEmpty(keyBean.getDevId()) ?
                                    controllerBean.uuid : keyBean.getDevId();
                            configError.errorCode = keyBean.getErrorCode();
                            configError.errorMsg = keyBean.getErrorMsg();
                            configError.iconUrl = keyBean.getIconUrl();
                            configError.name = keyBean.getName();
                            if (TextUtils.equals("GUEST_NOT_SUPPORT_STRONG_BIND", keyBean.getErrorCode())) {
                                authKeyCallback.onError(124, GattCode.getCodeMsg(124));
                            } else {
                                authKeyCallback.onError(114, GattCode.getCodeMsg(114));
                            }
                        } else {
                            // Only the encrypted key and the random value go back to the protocol
                            // layer.
                            AuthKeyParam keyParam = new AuthKeyParam();
                            keyParam.encryptedAuthKey = keyBean.encryptedAuthKey;
                            keyParam.random = keyBean.random;
                            authKeyCallback.onSuccess(keyParam);
                        }
                    }
                });
    }


    private void registerDevice(final boolean bindFlag, final boolean needBeaconKey, final ActionResponse<ActivatorResultParam> callback) {
        // A known old devId skips registration and is activated directly.
        if (!TextUtils.isEmpty(controllerBean.oldDevId)) {
            controllerBean.devId = controllerBean.oldDevId;
            connectParam.devId = controllerBean.oldDevId;
            activateDevice(bindFlag, needBeaconKey, callback);
            return;
        }
        // A shared device that is already bound skips registration.
        if (controllerBean.isShare && bindFlag) {
            activateDevice(true, needBeaconKey, callback);
            return;
        }
        // Flag bit 32 decides which id slot the uuid fills. It also decides whether the uuid or
        // the address is sent as the last identifier.
        boolean isSupportMac = SupportType.isCapabilityEnable(controllerBean.flag, 32);
        boolean secureFlag = isSecureCapabilityEnabled();
        int secure = secureFlag ? 1 : 0;

        bigDataUploader.registerDevice(controllerBean.newAuthKey, isSupportMac ? "" : controllerBean.uuid,
                controllerBean.authKey, controllerBean.productId, isSupportMac ? controllerBean.uuid : controllerBean.address,
                secure, new Business.ResultListener<BLERegisterBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, BLERegisterBean registerBean, String s) {
                        L.e(LOG_TAG2, "error msg " + businessResponse.getErrorMsg());
                        reportPublishLog("[register]error msg " + businessResponse.getErrorMsg());
                        // A registration failure becomes code 103, with the server error code as
                        // its message.
                        callback.onError(103, businessResponse.getErrorCode());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, BLERegisterBean registerBean, String s) {
                        L.i(LOG_TAG2, "onSuccess: mVirtualDevId = " + registerBean.getDevId());
                        reportPublishLog("[register]onSuccess devId =  " + registerBean.getDevId());
                        // The new devId goes into both controllerBean and connectParam before
                        // activateDevice reads them.
                        controllerBean.devId = registerBean.getDevId();
                        connectParam.devId = registerBean.getDevId();
                        activateDevice(bindFlag, needBeaconKey, callback);
                    }
                });
    }

    private void activateDevice(final boolean bindFlag, final boolean needBeaconKey, final ActionResponse<ActivatorResultParam> callback) {
        L.i(LOG_TAG2, "active() called mVirtualDevId = " + controllerBean.devId + ",productId = " + controllerBean.productId);
        // An earlier business error is cleared, so only this attempt's error can reach listeners.
        configError = null;
        int secure = isSecureCapabilityEnabled() ? 1 : 0;
        bigDataUploader.activeDevice(controllerBean.newAuthKey, controllerBean.devId, controllerBean.authKey,
                controllerBean.productId, controllerBean.pv, controllerBean.dv, controllerBean.mv,
                controllerBean.isShare, needBeaconKey, secure, new Business.ResultListener<BLEActiveBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, BLEActiveBean activeBean, String s) {
                        L.e(LOG_TAG2, "error code = " + businessResponse.getErrorCode() + "msg = " + businessResponse.getErrorMsg());
                        reportPublishLog("[active]error msg " + businessResponse.getErrorMsg());
                        // Only NOT_EXISTS or DEVICE_HAS_RESET_FACTORY on an old devId leads to a
                        // retry. oldDevId is cleared first, so the retry registers a new device
                        // once and cannot loop.
                        if (!TextUtils.equals(businessResponse.getErrorCode(), "NOT_EXISTS")
                                && !TextUtils.equals(businessResponse.getErrorCode(), "DEVICE_HAS_RESET_FACTORY")) {
                            callback.onError(105, businessResponse.getErrorCode());
                        } else if (!TextUtils.isEmpty(controllerBean.oldDevId)) {
                            controllerBean.oldDevId = "";
                            registerDevice(bindFlag, needBeaconKey, callback);
                        } else {
                            callback.onError(105, businessResponse.getErrorCode());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, BLEActiveBean activeBean, String s) {
                        L.d(LOG_TAG2, "activateDevice onSuccess devId:" + activeBean.getDevId());
                        // As with the auth-key reply, a success can carry a business error, which
                        // is mapped to 124 or 114 and kept in configError.
                        if (!TextUtils.isEmpty(activeBean.getErrorCode())) {
                            configError = new ConfigErrorBean();
                            configError.devId = TextUtils.isEmpty(activeBean.getDevId()) ?
                                    controllerBean.uuid : activeBean.getDevId();
                            configError.errorCode = activeBean.getErrorCode();
                            configError.errorMsg = activeBean.getErrorMsg();
                            configError.iconUrl = activeBean.getIconUrl();
                            configError.name = activeBean.getName();
                            if (TextUtils.equals("GUEST_NOT_SUPPORT_STRONG_BIND", activeBean.getErrorCode())) {
                                callback.onError(124, GattCode.getCodeMsg(124));
                            } else {
                                callback.onError(114, GattCode.getCodeMsg(114));
                            }
                        } else {
                            // The local key must hold at least 6 characters; only the first 6
                            // become the login key.
                            String loginKey = activeBean.getLocalKey().substring(0, 6);
                            reportPublishLog("[active] active mLoginKey received");
                            controllerBean.loginKey = loginKey;
                            connectParam.loginKey = loginKey;
                            ActivatorResultParam resultParam = new ActivatorResultParam();
                            resultParam.needBeaconKey = needBeaconKey;
                            resultParam.beaconKey = activeBean.getBeaconKey();
                            // From here until config success, a failed connection removes the
                            // newly activated device from the cloud (unbindIfPending).
                            pendingUnbind = true;
                            // The activation report goes out before the capability upload and the
                            // device query.
                            ActivationReporter.reportActivated(controllerBean.devId);
                            // With no capability there is nothing to upload, so the device query
                            // runs directly.
                            if (TextUtils.isEmpty(controllerBean.deviceCapability)) {
                                queryActivatedDevice(resultParam, callback);
                            } else {
                                uploadCapabilityAndQueryDevice(controllerBean.devId, controllerBean.deviceCapability, resultParam, callback);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the same metadata as uploadBluetoothCapability (bluetoothCapability, plus beaconEnable
     * when bit 2 is set), but with no comparison against the server. The device query follows
     * whether or not the upload succeeds.
     */
    public void uploadCapabilityAndQueryDevice(String devId, String capability, ActivatorResultParam resultParam,
                                               ActionResponse<ActivatorResultParam> callback) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("bluetoothCapability", capability);
        if (ThingBleUtil.parseBleDeviceCapability(capability, 2)) {
            dataMap.put("beaconEnable", true);
        }
        JSONObject metaData = new JSONObject(dataMap);
        L.d(LOG_TAG2, "uploadDeviceMetaData,  metaData:" + metaData.toJSONString());
        bigDataUploader.saveDeviceMetas(devId, metaData.toJSONString(), new Business.ResultListener<Boolean>() {
            // A failed upload of the capability does not stop activation.
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                queryActivatedDevice(resultParam, callback);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                queryActivatedDevice(resultParam, callback);
            }
        });
    }

    private void queryActivatedDevice(final ActivatorResultParam resultParam, final ActionResponse<ActivatorResultParam> callback) {
        // This is the last step of cloud activation. Errors become 116, and success always reaches
        // the callback, even when the returned bean is null.
        ModuleBusiness.INSTANCE.queryDev(controllerBean.devId, new IThingDataCallback<DeviceBean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(116, GattCode.getCodeMsg(116));
            }

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                if (deviceBean != null) {
                    controllerBean.devName = deviceBean.name;
                    controllerBean.productId = deviceBean.productId;
                    // With MAC support (flag bit 32), the cloud uuid replaces the one used for the
                    // connection.
                    if (SupportType.isCapabilityEnable(controllerBean.flag, 32)) {
                        connectParam.uuid = deviceBean.getUuid();
                    }
                }
                // Every success adds the device to the home cache under the manager's home id.
                HomeDeviceCache.addDevice(TuyaBleManager.INSTANCE.getHomeId(), controllerBean.devId);
                callback.onSuccess(resultParam);
            }
        });
    }

    private void notifyConnectStatus(String status) {
        // Status texts are CONNECTING, CONNECTED and CONNECT_BREAK, or any event type passed
        // through onDeviceEvent.
        synchronized (bleActivatorListeners) {
            List<BleActivatorListener> listeners = new ArrayList<>(bleActivatorListeners);
            for (BleActivatorListener listener : listeners) {
                listener.onConnectStatusChanged(controllerBean.devId, status);
            }
        }

    }

    /**
     * All pairing state resets here. A direct connection reports 206 in place of the original
     * code, and configError is passed on once and then cleared.
     */
    private void notifyConfigError(int code, String msg) {
        L.e(LOG_TAG2, "notifyConfigError  code = " + code + ", msg = " + msg + ", listener size = " + bleActivatorListeners.size());
        reportPublishLog("onErrorPrint() called with: code = [" + code + "], disconnect address = " + controllerBean.address);
        // Stats are recorded before the reset below, which clears the activating state they depend
        // on.
        if (pairingState.isActivating()) {
            BleConfigStatHelper.INSTANCE.configStatFail(controllerBean.deviceType, controllerBean.uuid, controllerBean.productId, code, msg);
        }
        pairingState.reset();
        if (controllerBean.directly) {
            controllerBean.directly = false;
            code = 206;
            reportPublishLog("onErrorPrint() CONNECT_DIRECTLY_ERROR  raw msg = [" + msg + "], disconnect address = " + controllerBean.address);
        }
        // Pre-connect listeners hear first, with the same code and configError the activator
        // listeners get.
        synchronized (preConnectListeners) {
            List<PreConnectListener> connectListeners = new ArrayList<>(preConnectListeners);
            for (PreConnectListener listener : connectListeners) {
                listener.onFailure(code, msg, configError);
            }
            connectListeners.clear();
        }
        synchronized (bleActivatorListeners) {
            List<BleActivatorListener> listeners = new ArrayList<>(bleActivatorListeners);
            for (BleActivatorListener listener : listeners) {
                listener.onError(controllerBean.devId,
                        controllerBean.uuid,
                        controllerBean.devName,
                        controllerBean.isForce,
                        code,
                        msg,
                        configError);
            }
            listeners.clear();
        }

        configError = null;
    }

    private void notifyConfigSuccess() {
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(controllerBean.devId);
        reportPublishLog("notifyConfigSuccess , listener size = " + bleActivatorListeners.size());

        lastConnectTime = System.currentTimeMillis();

        // Clearing directly here means a later error reports its own code instead of 206.
        controllerBean.directly = false;
        dpsCache.bind(controllerBean.address, controllerBean.devId);

        DataKV.INSTANCE.saveUpdateTime(this.controllerBean.uuid + "_time", System.currentTimeMillis());

        // The activating state is read before setPaired below, so the stats can tell a new config
        // from a reconnect.
        if (pairingState.isActivating()) {
            int capability = deviceBean != null && deviceBean.getProductBean() != null ? deviceBean.getProductBean().getCapability() : 0;
            BleConfigStatHelper.INSTANCE.configStatSuccess(controllerBean.deviceType, controllerBean.uuid,
                    controllerBean.productId, capability);
            // Only a first-time config reports the device location.
            bigDataUploader.reportLocation(controllerBean.devId);
        } else {
            //STAT
            BleConnectStatHelper.INSTANCE.connectStatSuccess(controllerBean.uuid,
                    controllerBean.productId);
            if (deviceBean != null) {
                DeviceBizPropBean deviceBizPropBean = deviceBean.getDeviceBizPropBean();
                String bc = null;
                if (deviceBizPropBean != null) {
                    bc = deviceBizPropBean.getBluetoothCapability();
                }
                // A reconnected device whose server capability has bit 2 set is marked online in
                // the beacon manager.
                if (ThingBleUtil.parseBleDeviceCapability(bc, 2)) {
                    TuyaBeaconManager.getInstance().updateDeviceOnlineStatus(deviceBean.getDevId(), true, false);
                }
            }
        }
        pairingState.setPaired();
        pairingState.setConnected();
        notifyConnectStatus("CONNECTED");
        // With no cached device bean, listeners see CONNECTED but never get onActivatorSuccess.
        if (deviceBean == null) {
            return;
        }

        synchronized (bleActivatorListeners) {
            List<BleActivatorListener> listeners = new ArrayList<>(bleActivatorListeners);
            for (BleActivatorListener listener : listeners) {
                listener.onConfigSuccess(controllerBean.uuid, deviceBean);
            }
            listeners.clear();
        }
    }

    private void notifyDisconnect() {
        L.d(LOG_TAG2, "notifyDisconnect() called size = " + bleActivatorListeners.size());
        reportPublishLog("notifyDisconnect() called size = " + bleActivatorListeners.size());
        // Losing the link during OTA cancels the upgrade.
        if (otaUpgrader != null && otaUpgrader.isUpgrading()) {
            otaUpgrader.cancel("BLE_OTA_DISCONNECT");
        }

        // The reset runs before listeners are told, so a listener that calls connect() at once is
        // not refused.
        pairingState.reset();
        synchronized (bleActivatorListeners) {
            List<BleActivatorListener> listeners = new ArrayList<>(bleActivatorListeners);
            for (BleActivatorListener listener : listeners) {
                // The four-argument onError overload is used, with no code or configError.
                listener.onError(controllerBean.devId,
                        controllerBean.uuid,
                        controllerBean.devName,
                        false);
            }
            listeners.clear();
        }

        synchronized (preConnectListeners) {
            List<PreConnectListener> listeners = new ArrayList<>(preConnectListeners);
            for (PreConnectListener listener : listeners) {
                // Pre-connect listeners get 205224 with a null config error.
                listener.onFailure(205224,
                        "CONNECT_BREAK",
                        null);
            }
            listeners.clear();
        }

        // Beacon-capable devices start a beacon scan 5 s after the BLE link drops.
        if (isBleCapableDevice(controllerBean.devId)) {
            // The device id is copied into a one-item list that the task captures. resetConnection
            // drops this task if it has not run yet.
            final ArrayList<String> temp = new ArrayList<>();
            temp.add(controllerBean.devId);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TuyaBeaconManager.getInstance().startScanBeacon(temp);
                }
            }, 5000);
        }
    }

    private boolean isBleCapableDevice(String devId) {
        // Reads the server copy of the capability from the cached device bean, not controllerBean.
        // Any missing piece gives false.
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        if (deviceBean == null) {
            return false;
        }
        DeviceBizPropBean deviceBizPropBean = deviceBean.getDeviceBizPropBean();
        if (deviceBizPropBean == null) {
            return false;
        }
        String bluetoothCapability = deviceBizPropBean.getBluetoothCapability();
        return ThingBleUtil.parseBleDeviceCapability(bluetoothCapability, 2);
    }

    private void onAlreadyConnected() {
        controllerBean.directly = false;
        // The paired state is left unchanged. Only the link is marked connected before pre-connect
        // listeners are answered.
        pairingState.setConnected();
        notifyConnectStatus("CONNECTED");
        synchronized (preConnectListeners) {
            List<PreConnectListener> listeners = new ArrayList<>(preConnectListeners);
            for (PreConnectListener listener : listeners) {
                // Each listener gets its own map, so one listener changing it cannot affect
                // another.
                Map<String, Object> map = new HashMap<>();
                map.put(ZIG_BEE_MAC_KEY, controllerBean.zigbeeMac);
                listener.onSuccess(map);
            }
            listeners.clear();
        }
    }

    private void disconnectWithCode(int code) {
        disconnectWithError(code, GattCode.getCodeMsg(code));
    }

    /**
     * The order matters: disconnect first, then remove a device that is half activated, then
     * report the error. notifyConfigError resets the state that the other steps rely on.
     */
    private void disconnectWithError(int code, String codeMsg) {
        L.i(LOG_TAG2, "onErrorPrint() called with: code = [" + code + "],msg = [" + codeMsg + "], disconnect address = " + controllerBean.address);

        disconnectLink();
        unbindIfPending();
        notifyConfigError(code, codeMsg);
    }

    private void replyDefaultInput(DevRequest req) {
        // Used for weather requests with a bad parameter or a cloud error.
        req.setInput(1);
        bleDelegate.onBusinessResult(req, null);
    }

    /**
     * The payload is 13 zero bytes in all (10 + 2 + 1). It is the reply for summer-time requests
     * that cannot be filled.
     */
    private void applyEmptyRequestInput(DevRequest req) {
        byte[] emptyBytes = {0};

        byte[] bytes1 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        byte[] bytes2 = {0, 0};
        byte[] result = BeaconUtils.concat(new byte[][]{bytes1, bytes2, emptyBytes});

        req.setInput(result);
    }

    private void unbindIfPending() {
        if (pendingUnbind) {
            // Cleared before the cloud call, so a second failure in the same flow cannot send a
            // second removal.
            pendingUnbind = false;
            // The result is only logged. The error report to listeners does not wait for it.
            ModuleBusiness.INSTANCE.removeDevice(controllerBean.devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.d(LOG_TAG2, "unbind onError() called with: code = [" + code + "], error = [" + error + "]");
                }

                @Override
                public void onSuccess() {
                    L.d(LOG_TAG2, "unbind onSuccess: ");
                }
            });
        }
    }

    private void updateAllFirmwareInfo() {
        if (controllerBean.devId == null) {
            return;
        }
        // Sends every known OTA channel with the protocol version pv. Devices with the secure
        // capability use updateFirmwareInfo for their first channel instead.
        bigDataUploader.updateOtaVersions(controllerBean.devId, controllerBean.otaChannelList, controllerBean.pv,
                new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        L.e(LOG_TAG2, "updateDeviceAllFirmwareInfo onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        L.d(LOG_TAG2, "updateDeviceAllFirmwareInfo isSuccess  = " + aBoolean);
                    }
                });

    }

    /**
     * This maps the upgrade type to the firmware type the cloud expects: 0 becomes 1, 1 becomes 9,
     * and other values pass through unchanged.
     */
    private int mapInputValue(int upgradeType) {
        if (upgradeType == 0) {
            return 1;
        } else if (upgradeType == 1) {
            return 9;
        } else {
            return upgradeType;
        }
    }

    private ActionResponse<Boolean> createCallbackResponse(final String methodName, final IResultCallback callback) {
        return new ActionResponse<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                L.i(LOG_TAG2, methodName + " onSuccess");
                // callback is called without a null check, so unbindDevice and resetFactory need a
                // non-null callback.
                callback.onSuccess();
                // The removal is reported as a success with an empty message.
                ActivationReporter.reportRemoved(controllerBean.devId, true, "");
                // After a successful unbind or reset, the link is kept for 2 s before teardown. On
                // error the teardown runs at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetConnection();
                    }
                }, 2000);
            }

            @Override
            public void onError(int i, String s) {
                L.e(LOG_TAG2, methodName + " onError code:" + i + ", msg:" + s);
                callback.onError(String.valueOf(i), s);
                ActivationReporter.reportRemoved(controllerBean.devId, false, s);
                resetConnection();
            }
        };
    }

    private void resetConnection() {
        // All pending handler work is dropped, including the delayed beacon scan and other posted
        // tasks, before the disconnect with code 1.
        handler.removeCallbacksAndMessages(null);
        // Code 1 reaches listeners through notifyConfigError like any other failure, after any
        // half-activated device is removed.
        disconnectWithCode(1);
        // The connect record added in connectDevice is removed last.
        bleErrorReporter.removeInfo(controllerBean.address);
    }
}
