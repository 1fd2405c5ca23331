/*
 * Exposes over-the-air firmware upgrade operations for one device id through a service interface.
 * Network requests go to an OtaBusiness instance, running upgrades are held by the shared
 * OtaExecutorRegistry singleton, and push events arrive through an OtaMqttTask. Each push callback
 * on the mqttListener field is turned into a ThingDevUpgradeStatusBean by notifyStatus and passed
 * to the single registered IDevOTAListener. Info and progress queries first look in the registry
 * for an executor under devId and fall back to the server through queryOtaInfo and
 * pollOtaProgress. A listener must be registered before push events flow, and onDestroy ends the
 * push subscription, removes the registry entry and releases the business object.
 */
package com.tuya.sdk.device;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.tuya.sdk.device.api.IOtaMqttListener;
import com.tuya.sdk.device.bean.DevUpgradeInfoBean;
import com.tuya.sdk.device.bean.OTAProgressBean;
import com.calverex.sdk.device.enums.DevFirmwareMethodEnum;
import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import com.tuya.sdk.device.enums.UpgradeModeEnum;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.tuya.smart.device.bean.FirmwareUpgradeInfoBean;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.api.IThingHardwarePlugin;
import com.calverex.smart.interior.enums.FrameTypeEnum;
import com.tuya.smart.interior.hardware.ITuyaHardwareResultCallback;
import com.tuya.smart.interior.hardware.builder.TuyaQueryInfoBuilder;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaProgressCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingOTAService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.OTAErrorMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceOtaServiceImpl implements IThingOTAService {
    public final String logTag = "TuyaSmartOTAService";
    /**
     * Key for every registry lookup and server request made by this instance; an empty value is
     * only logged by the constructor, and later calls reject it or fail with code 5099.
     */
    public String devId;
    /**
     * Created in the constructor; pollOtaProgress recreates it if it is null, and onDestroy
     * releases it.
     */
    public OtaBusiness otaBusiness;
    /**
     * Stays null until the first registerDevOTAListener call, so its null check ensures the push
     * subscription and the registry registration happen only once per instance.
     */
    public OtaMqttTask otaTask;
    /**
     * Replaced on each registerDevOTAListener call and read by both the push handler and
     * notifyStatus, so events after a swap reach only the newest listener.
     */
    public IDevOTAListener devOtaListener;
    /**
     * Bridges push callbacks to the listener; every callback except mqttEvent goes through
     * notifyStatus with UpgradeModeEnum.OTA, and onDestroy clears this field.
     */
    public IOtaMqttListener mqttListener = new IOtaMqttListener() {
        @Override
        public void mqttEvent(ThingDevUpgradeStatusBean tuyaDevUpgradeStatusBean) {
            // Like notifyStatus, events are dropped when no listener is registered.
            if (devOtaListener != null) {
                devOtaListener.firmwareUpgradeStatus(tuyaDevUpgradeStatusBean);
            }
        }

        @Override
        public void onSuccess(int firmwareType) {
            L.d(logTag, "firmware upgraded success");
            // Success carries a progress of -1 and empty error, title and text fields.
            notifyStatus(firmwareType, DevUpgradeStatusEnum.SUCCESS, -1, "", "", "", "", UpgradeModeEnum.OTA);
        }

        @Override
        public void onStatusChanged(int status, int firmwareType) {
            // Only status value 5 is forwarded, converted through DevUpgradeStatusEnum.to; any
            // other value is ignored here and produces no listener event.
            if (status == 5) {
                notifyStatus(firmwareType, DevUpgradeStatusEnum.to(status), 0, "", "", "", "", UpgradeModeEnum.OTA);
            }
        }

        @Override
        public void onProgress(int firmwareType, int progress) {
            // The progress value is passed through unchanged with status UPGRADING.
            notifyStatus(firmwareType, DevUpgradeStatusEnum.UPGRADING, progress, "", "", "", "", UpgradeModeEnum.OTA);
        }

        @Override
        public void onFailure(int firmwareType, String code, String error) {
            // The error text goes into errorMsg while title and text stay empty, with progress
            // reset to 0.
            notifyStatus(firmwareType, DevUpgradeStatusEnum.FAILURE, 0, code, error, "", "", UpgradeModeEnum.OTA);
        }

        @Override
        public void onFailureWithText(int firmwareType, String code, OTAErrorMessageBean messageBean) {
            // Here errorMsg stays empty and the title and text are taken from messageBean instead.
            notifyStatus(firmwareType, DevUpgradeStatusEnum.FAILURE, 0, code, "",
                    messageBean.getTitle(), messageBean.getText(), UpgradeModeEnum.OTA);
        }

        @Override
        public void onTimeout(int firmwareType) {
            notifyStatus(firmwareType, DevUpgradeStatusEnum.TIMEOUT, 0, "", "", "", "", UpgradeModeEnum.OTA);
        }
    };

    /**
     * Returns true only when the registry holds an executor under devId whose current task uses
     * the BLE upgrade method; a missing map, executor or task gives false. queryOtaInfo uses this
     * to decide whether a server status should be kept.
     */
    private boolean isBleUpgrading() {
        Map<String, OtaUpgradeExecutor> executorMap = OtaExecutorRegistry.getInstance().getExecutorMap();
        if (executorMap == null || executorMap.size() == 0) {
            return false;
        }
        OtaUpgradeExecutor executorTwo = executorMap.get(devId);
        if (executorTwo == null) {
            return false;
        }
        OtaProgressInfo task = executorTwo.getTask();
        if (task != null && task.getUpgradeMethod() == DevFirmwareMethodEnum.OTA_METHOD_BLE) {
            return true;
        }
        return false;
    }

    /**
     * The constructor does not subscribe to push events or touch the registry; that waits for
     * registerDevOTAListener.
     */
    public DeviceOtaServiceImpl(String devId) {
        if (TextUtils.isEmpty(devId)) {
            L.w(logTag, "device id is empty");
        }
        this.devId = devId;
        this.otaBusiness = new OtaBusiness();

    }

    public IDevOTAListener getDevOTAListener() {
        return devOtaListener;
    }

    public String getDevId() {
        return devId;
    }

    @Override
    public void registerDevOTAListener(IDevOTAListener listener) {
        // On the first call the subscription is opened and this service is registered in the
        // shared registry under devId; later calls only swap the listener. Registering null keeps
        // the subscription open but makes notifyStatus drop every event.
        if (otaTask == null) {
            otaTask = new OtaMqttTask();
            otaTask.register(devId, mqttListener);
            OtaExecutorRegistry.getInstance().registerService(devId, this);
        }
        this.devOtaListener = listener;
    }


    @Override
    public void getFirmwareUpgradeInfo(IGetOtaInfoCallback infoCallback) {
        // With a null callback the call just logs and returns, since queryOtaInfo calls the
        // callback on every path.
        if (infoCallback == null) {
            L.w(logTag, "The IGetOtaInfoCallback is empty");
            return;
        }

        queryOtaInfo(infoCallback);
    }

    @Override
    public void cancelFirmwareUpgrade(int fuType, final IResultCallback resultCallback) {
        // The server is asked to cancel the upgrade of firmware type fuType; the result is relayed
        // to resultCallback when one is given.
        otaBusiness.cancelFirmwareUpgrade(devId, fuType, new OtaBusiness.UpgradeCallback() {
            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                    // After a successful cancel the executor is taken out of the shared map and
                    // its task cleared, so getUpgradeProgress and isBleUpgrading stop seeing a
                    // local upgrade for this device.
                    Map<String, OtaUpgradeExecutor> executorMap = OtaExecutorRegistry.getInstance().getExecutorMap();
                    if (executorMap != null && executorMap.size() > 0) {
                        OtaUpgradeExecutor executor = executorMap.remove(devId);
                        if (executor != null) {
                            executor.clearTask();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (resultCallback != null) {
                    resultCallback.onError(code, msg);
                }
            }
        });
        // Runs right after the cancel request is sent, not after it succeeds; it only reads the
        // executor, leaving its removal to the success handler above.
        trackUpgradeStatus(fuType, OtaExecutorRegistry.getInstance().getExecutorMap());
    }

    @Override
    public void changeAutoUpgradeSwitchState(int upgradeType, final IResultCallback resultCallback) {
        // Sends the new switch value for devId to the server; a null resultCallback is allowed and
        // the result is then discarded.
        otaBusiness.changeAutoUpgradeSwitchState(devId, upgradeType, new OtaBusiness.UpgradeCallback() {
            @Override
            public void onSuccess() {
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                if (resultCallback != null) {
                    resultCallback.onError(code, msg);
                }
            }
        });

    }

    @Override
    public void getAutoUpgradeSwitchState(final IThingDataCallback<Integer> dataCallback) {
        // The Integer from the server is relayed as is; a null dataCallback makes the call fire
        // and forget.
        otaBusiness.getAutoUpgradeSwitchState(devId, new IThingResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (dataCallback != null) {
                    dataCallback.onSuccess(integer);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (dataCallback != null) {
                    dataCallback.onError(code, error);
                }
            }
        });
    }

    @Override
    public void startFirmwareUpgrade(String token, List<UpgradeInfoBean> upgradeInfoList) {
        // Upgrade execution is handed entirely to the registry, keyed by devId and the given
        // token.
        OtaExecutorRegistry.getInstance().startFirmwareUpgrade(devId, token, upgradeInfoList);
    }

    @Override
    public void confirmWarningUpgradeTask(String token, boolean isConfirm) {
        // The confirmation is looked up by token alone, without devId.
        OtaExecutorRegistry.getInstance().confirmWarningUpgradeTask(token, isConfirm);
    }

    @Override
    public void getUpgradeProgress(final IOtaProgressCallback progressCallback) {
        // A null callback ends the call at once, before any registry lookup or server request.
        if (progressCallback == null) {
            return;
        }
        // Local state is checked before the server: a task held by this device's executor is
        // answered from memory when possible.
        final Map<String, OtaUpgradeExecutor> executorMap = OtaExecutorRegistry.getInstance().getExecutorMap();
        if (executorMap != null && executorMap.size() > 0) {
            OtaUpgradeExecutor executor = executorMap.get(devId);
            if (executor != null) {
                OtaProgressInfo otaProgressInfo = executor.getTask();

                if (otaProgressInfo != null) {

                    // A product-level upgrade, recognised by mode PID or the PID firmware type,
                    // returns here without calling progressCallback at all.
                    if (otaProgressInfo.getUpgradeMode() == UpgradeModeEnum.PID || otaProgressInfo.getFirmwareType() == DevUpgradeStatusEnum.OTA_DEVICE_PID_TYPE.status) {
                        L.d(logTag, "current ota type is pid");
                        return;
                    }

                    // Tasks whose method is neither WIFI nor GALAXY_SIG_MESH are answered from the
                    // executor; for example a BLE task at progress 40 is reported as 40 with its
                    // converted status, while WIFI and mesh tasks fall through to the server query
                    // below.
                    if (otaProgressInfo.getUpgradeMethod() != DevFirmwareMethodEnum.OTA_METHOD_WIFI && otaProgressInfo.getUpgradeMethod() != DevFirmwareMethodEnum.OTA_METHOD_GALAXY_SIG_MESH) {
                        ThingDevUpgradeStatusBean tuyaDevUpgradeStatusBean = new ThingDevUpgradeStatusBean();
                        tuyaDevUpgradeStatusBean.setFirmwareType(otaProgressInfo.getFirmwareType());
                        tuyaDevUpgradeStatusBean.setDevId(devId);
                        tuyaDevUpgradeStatusBean.setProgress(otaProgressInfo.getProgress());
                        tuyaDevUpgradeStatusBean.setStatus(DevUpgradeStatusEnum.to(otaProgressInfo.getStatus()));
                        progressCallback.onSuccess(tuyaDevUpgradeStatusBean);
                        return;
                    }

                }
            }
        }

        // Server fallback: a waiting entry wins over an upgrading one, an upgrading OTA entry is
        // polled for live progress, and anything else fails with code 5099.
        queryOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoList) {
                // A waiting entry is reported with status WAITEXE and its firmware type; no
                // progress is set on the bean.
                UpgradeInfoBean upgradeInfoBean = DeviceConfigHelper.getWaitingUpgradeInfo(upgradeInfoList);
                if (upgradeInfoBean != null) {
                    ThingDevUpgradeStatusBean statusBean = new ThingDevUpgradeStatusBean();
                    statusBean.setFirmwareType(upgradeInfoBean.getType());
                    statusBean.setStatus(DevUpgradeStatusEnum.WAITEXE);
                    statusBean.setDevId(devId);
                    progressCallback.onSuccess(statusBean);
                    return;
                }
                UpgradeInfoBean upgradeInfo = DeviceConfigHelper.getUpgradingInfo(upgradeInfoList);
                // An upgrading entry in PID mode is not polled and ends in the 5099 failure below.
                if (upgradeInfo != null && upgradeInfo.getUpgradeMode() == UpgradeModeEnum.OTA) {
                    pollOtaProgress(upgradeInfo, devId, progressCallback);
                } else {
                    L.i(logTag, "No firmware being upgraded");
                    progressCallback.onFailure("5099", "No firmware being upgraded");
                }
            }

            @Override
            public void onFailure(String code, String error) {
                progressCallback.onFailure(code, error);
            }
        });

    }


    @Override
    public void getDeviceLocalFirmwareInfo(final IGetOtaInfoCallback infoCallback) {
        // For a device that fails the validity check the method returns without calling
        // infoCallback.
        if (!DeviceConfigHelper.isDeviceValid(devId)) {
            return;
        }
        final IThingHardwarePlugin hardwarePlugin = PluginManager.service(IThingHardwarePlugin.class);
        // The device bean supplies both the local key and the LAN protocol version required by the
        // query below.
        DeviceBean deviceBean = BluetoothUtils2.getDeviceBean(devId);
        if (deviceBean == null) {
            infoCallback.onFailure("5099", "deviceId cannot be null");
            return;
        }

        String lpv = "";

        // The LAN protocol version comes from the HgwBean; without it the query is not sent and
        // 5099 is reported.
        if (deviceBean.getHgwBean() == null) {
            infoCallback.onFailure("5099", "Missing LAN protocol version");
            return;
        } else {
            lpv = deviceBean.getHgwBean().getVersion();
        }

        // The query asks the device itself over the local network, using the request device type
        // frame, and answers through the callback set here.
        TuyaQueryInfoBuilder builder = new TuyaQueryInfoBuilder()
                .setDeviceId(devId)
                .setLocalKey(deviceBean.getLocalKey())
                .setLpv(lpv)
                .setFrameType(FrameTypeEnum.LAN_REQUEST_DEVICE_TYPE.getType())
                .setResultCallback(new ITuyaHardwareResultCallback() {
                    @Override
                    public void onSuccess(boolean isError, byte[] payload) {
                        L.i(logTag, "getDeviceLocalFirmwareInfo success ");
                        // A missing or empty payload is reported as a 5099 failure instead of
                        // being parsed.
                        if (payload == null || payload.length == 0) {
                            if (infoCallback != null) {
                                infoCallback.onFailure("5099", "data is null");
                            }
                            return;
                        }
                        L.d(logTag, new String(payload));
                        List<UpgradeInfoBean> infoBeanList = new ArrayList<>();
                        UpgradeInfoBean modulesBean = new UpgradeInfoBean();

                        // The payload bytes are decoded as a string with the platform default
                        // charset and parsed as a fastjson object.
                        JSONObject jsonObject = JSONObject.parseObject(new String(payload));

                        // An entry is added only when both the channel and the version key are
                        // present; for example a payload with modules_otaChannel 0 and
                        // modules_softVer "1.0.0" yields one entry of type 0 with current version
                        // "1.0.0".
                        Integer modules_otaChannel = jsonObject.getInteger("modules_otaChannel");
                        String modules_softVer = jsonObject.getString("modules_softVer");
                        if (modules_otaChannel != null && modules_softVer != null) {
                            modulesBean.setType(modules_otaChannel);
                            modulesBean.setCurrentVersion(modules_softVer);
                            infoBeanList.add(modulesBean);
                        }

                        // A second entry is built from options_otaChannel and softVer under the
                        // same both-present rule; if neither pair is complete an empty list is
                        // still reported as success.
                        UpgradeInfoBean optionsBean = new UpgradeInfoBean();
                        Integer options_otaChannel = jsonObject.getInteger("options_otaChannel");
                        String options_softVer = jsonObject.getString("softVer");
                        if (options_otaChannel != null && options_softVer != null) {
                            optionsBean.setType(options_otaChannel);
                            optionsBean.setCurrentVersion(options_softVer);
                            infoBeanList.add(optionsBean);
                        }

                        infoCallback.onSuccess(infoBeanList);

                    }

                    @Override
                    public void onError(String code, String error) {
                        L.i(logTag, "getDeviceLocalFirmwareInfo errorCode -> " + code + " errorMessage -> " + error);
                        infoCallback.onFailure(code, error);
                    }
                });
        //Create a Task and query the Task
        hardwarePlugin.getHardwareBusinessInstance().getFrameTypeQueryManager()
                .newHardwareQueryInstance(builder).query();
    }

    /**
     * Every path calls the callback; a successful response with a null body gives an empty list.
     */
    private void queryOtaInfo(final IGetOtaInfoCallback infoCallback) {
        // An empty devId fails with 5099 without contacting the server.
        if (TextUtils.isEmpty(devId)) {
            L.d(logTag, "devId == null");
            infoCallback.onFailure("5099", "devId cannot be empty");
            return;
        }
        otaBusiness.getDevUpgradeInfo(devId, new Business.ResultListener<DevUpgradeInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DevUpgradeInfoBean devUpgradeInfoBean, String errorMsg) {
                // The failure reports the code and message from businessResponse, not the errorMsg
                // argument.
                infoCallback.onFailure(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DevUpgradeInfoBean upgradeInfoBean, String apiName) {
                // A successful response with no body is answered with an empty list.
                if (upgradeInfoBean == null) {
                    infoCallback.onSuccess(new ArrayList<UpgradeInfoBean>());
                    return;
                }
                // Product-level entries are placed first, each marked PID mode with the PID
                // firmware type, which is exactly what getUpgradeProgress checks to recognise a
                // product upgrade.
                List<UpgradeInfoBean> pidList = new ArrayList<>();
                if (upgradeInfoBean.getProductUpgrade() != null && upgradeInfoBean.getProductUpgrade().size() > 0) {
                    for (UpgradeInfoBean upgradeInfo : upgradeInfoBean.getProductUpgrade()) {
                        upgradeInfo.setUpgradeMode(UpgradeModeEnum.PID);
                        upgradeInfo.setType(DevUpgradeStatusEnum.OTA_DEVICE_PID_TYPE.status);
                        pidList.add(upgradeInfo);
                    }
                }
                if (upgradeInfoBean.getOta() != null && upgradeInfoBean.getOta().size() > 0) {
                    List<UpgradeInfoBean> ota = upgradeInfoBean.getOta();
                    ArrayList<UpgradeInfoBean> upgradeInfos = new ArrayList<>(ota);
                    // The upgrade method is worked out once from a copy of the whole OTA list and
                    // then applies to every entry in the loop.
                    DevFirmwareMethodEnum methodEnum = DeviceConfigHelper.getUpgradeMethod(devId, upgradeInfos);

                    for (UpgradeInfoBean upgradeInfo : ota) {
                        upgradeInfo.setUpgradeMode(UpgradeModeEnum.OTA);
                        // For BLE upgrades a server status of 2 is changed to 1 unless a BLE
                        // executor is running locally, so the reported status follows what this
                        // process is actually executing.
                        if (methodEnum == DevFirmwareMethodEnum.OTA_METHOD_BLE) {
                            if (upgradeInfo.getUpgradeStatus() == 2) {
                                if (!isBleUpgrading()) {
                                    upgradeInfo.setUpgradeStatus(1);
                                }
                            }
                        }
                        pidList.add(upgradeInfo);
                    }
                }

                infoCallback.onSuccess(pidList);

            }
        });
    }

    /**
     * Reports an analytics event for a cancelled upgrade. The executor is only read here, not
     * removed; any exception is swallowed so it cannot reach the cancel caller.
     */
    private void trackUpgradeStatus(int type, Map<String, OtaUpgradeExecutor> executorMap) {
        try {
            // The event is reported only when the registry map holds at least one executor, even
            // if none belongs to devId; in that case only pid, device_id and firmwareType are
            // sent.
            if (executorMap != null && executorMap.size() > 0) {
                OtaUpgradeExecutor executor = executorMap.get(devId);
                Map<String, Object> map = new HashMap<>();
                String productId = DeviceConfigHelper.getProductId(devId);
                // An unknown product id is reported as an empty string rather than null.
                map.put("pid", productId == null ? "" : DeviceConfigHelper.getProductId(devId));
                map.put("device_id", devId);
                map.put("firmwareType", type);
                if (executor != null) {
                    if (executor.getTask() != null && executor.getTask().getUpgradeMethod() != null) {
                        map.put("upgradeMethod", executor.getTask().getUpgradeMethod().getMethodType());
                    }
                    // upgradeMode is sent as 0 when the current info has no mode, and
                    // firmwareVersion as an empty string when it has no version.
                    UpgradeInfoBean upgradeInfo = executor.getCurrentUpgradeInfo();
                    if (upgradeInfo != null) {
                        map.put("upgradeMode", upgradeInfo.getUpgradeMode() == null ? 0 : upgradeInfo.getUpgradeMode().getMode());
                        map.put("firmwareVersion", upgradeInfo.getVersion() != null ? upgradeInfo.getVersion() : "");
                    }
                }
                DevEventLogger.reportEvent("ty_784zm472u60m6ay4wpoudi4k7t96fwix", map);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Queries the current firmware upgrade status and progress
     *
     * @param upgradeInfoBean Upgrade information class
     * @param devId           Device Unique Identity
     * @param callback        Return results
     */
    private void pollOtaProgress(final UpgradeInfoBean upgradeInfoBean, final String devId, final IOtaProgressCallback callback) {
        // The business object is created again if it is null, so polling still works without the
        // constructor's instance.
        if (otaBusiness == null) {
            otaBusiness = new OtaBusiness();
        }
        // Progress is requested for the firmware type of the upgrading entry, and the same type is
        // copied into the bean so the caller can match it.
        otaBusiness.getUpgradeProgress(devId, upgradeInfoBean.getType(), new IThingResultCallback<OTAProgressBean>() {

            @Override
            public void onSuccess(OTAProgressBean otaProgressBean) {
                ThingDevUpgradeStatusBean statusBean = new ThingDevUpgradeStatusBean();
                statusBean.setDevId(devId);
                statusBean.setFirmwareType(upgradeInfoBean.getType());
                // The server's numeric status is mapped through DevUpgradeStatusEnum.to, the same
                // conversion the push and local paths use.
                statusBean.setStatus(DevUpgradeStatusEnum.to(otaProgressBean.getUpgradeStatus()));
                statusBean.setProgress(otaProgressBean.getProgress());
                callback.onSuccess(statusBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });

    }


    @Override
    public void startFirmwareUpgrade(List<UpgradeInfoBean> upgradeInfoList) {
        // Same as the token overload, with an empty token.
        OtaExecutorRegistry.getInstance().startFirmwareUpgrade(devId, "", upgradeInfoList);
    }


    @Override
    public void onDestroy() {
        // The push subscription ends first, then the registry entry is removed, so no further
        // events reach this instance through either path.
        if (otaTask != null) {
            otaTask.unregister();
        }
        OtaExecutorRegistry.getInstance().unregisterService(this);

        if (mqttListener != null) {
            mqttListener = null;
        }
        // The business object is released but the field keeps the reference.
        if (otaBusiness != null) {
            otaBusiness.onDestroy();
        }
    }

    /**
     * Notifies the registered listener of an upgrade status change
     *
     * @param firmwareType Firmware type
     * @param status       Firmware upgrade status
     * @param progress     Upgrade progress
     * @param errorCode    Error code
     * @param errorMsg     Error message
     * @param title        Status title
     * @param text         Status text
     * @param modeEnum     Upgrade mode
     */

    private synchronized void notifyStatus(int firmwareType, DevUpgradeStatusEnum status, int progress, String errorCode, String errorMsg, String title,
                                           String text, UpgradeModeEnum modeEnum) {
        // Synchronized so beans from concurrent callbacks are built and delivered one at a time;
        // with no listener the event is logged and dropped.
        if (devOtaListener == null) {
            L.w(logTag, "No listening available");
            return;
        }
        ThingDevUpgradeStatusBean upgradeStatusBean = new ThingDevUpgradeStatusBean();
        upgradeStatusBean.setDevId(devId);
        upgradeStatusBean.setFirmwareType(firmwareType);
        upgradeStatusBean.setStatus(status);
        upgradeStatusBean.setProgress(progress);
        upgradeStatusBean.setErrorCode(errorCode);
        upgradeStatusBean.setErrorMsg(errorMsg);
        upgradeStatusBean.setStatusTitle(title);
        upgradeStatusBean.setStatusText(text);
        // Every caller in this class passes UpgradeModeEnum.OTA, so push-driven events always
        // carry that mode.
        upgradeStatusBean.setUpgradeModelEnum(modeEnum);
        devOtaListener.firmwareUpgradeStatus(upgradeStatusBean);

    }

    @Override
    public void getFirmwareUpgradeInfo(Map<String, String> params, final IGetOtaInfoCallback infoCallback) {
        // For a device that fails the validity check the method returns without calling
        // infoCallback.
        if (!DeviceConfigHelper.isDeviceValid(devId)) {
            return;
        }

        String types = "";
        String versions = "";
        // A null or empty map fails with 5099 before the individual keys are checked.
        if (params == null || params.size() == 0) {
            infoCallback.onFailure("5099", "deviceId cannot be null");
            return;
        }

        // Both the types and versions values are required, and each is passed to the server
        // unchanged; a missing or empty one fails with 5099.
        types = params.get("types");
        if (TextUtils.isEmpty(types)) {
            infoCallback.onFailure("5099", "type cannot be null");
            return;
        }

        versions = params.get("versions");
        if (TextUtils.isEmpty(versions)) {
            infoCallback.onFailure("5099", "version cannot be null");
            return;
        }

        otaBusiness.getFirmwareUpgradeInfo(devId, types, versions, new Business.ResultListener<ArrayList<FirmwareUpgradeInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FirmwareUpgradeInfoBean> siteBean, String errorMsg) {
                // As in queryOtaInfo, the error comes from businessResponse rather than the
                // errorMsg argument.
                infoCallback.onFailure(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FirmwareUpgradeInfoBean> siteBean, String apiName) {
                // The server list is copied into a new list before it is handed to the callback.
                ArrayList upgradeInfoBean = new ArrayList<>(siteBean);
                infoCallback.onSuccess(upgradeInfoBean);
            }
        });
    }

}
