/*
 * Drives Matter device activation along three paths. The first polls with a pairing token until
 * the device shows as bound. The second adds a Thread sub-device through a gateway: it sends a
 * thread_network_params_req frame of hex IDs, then waits for a gateway activator to report a
 * device with the expected uuid. The third activates a third-party device in the cloud and then
 * queries it. The single shared instance holds the latest token presenter and at most one gateway
 * activator. The static MatterConstants.NULL_VALUE is set to CONFIG_CLOUD while waiting and to
 * UNKNOWN_VALUE on success. Outcomes reach an IMatterActivatorListener, with string error codes
 * such as "3005" or "3019".
 */
package com.calverex.sdk.matterlib;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matter.api.IMatterActivatorListener;
import com.calverex.sdk.matter.business.DatasetManagerInstance;
import com.calverex.sdk.matter.business.ModuleBusiness;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingHardwarePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.interior.enums.FrameTypeEnum;
import com.calverex.smart.interior.hardware.IThingHardwareResultCallback;
import com.calverex.smart.interior.hardware.builder.ThingQueryInfoBuilder;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevActivatorListener;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThirdMatterActiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * ThingMatterActivatorManager is used for activating matter devices.
 */
public final class ThingMatterActivatorManager {
    private static final String TAG = "thing_matter ThingMatterActivatorManager";
    /**
     * Timeout handed to every CheckDevActiveStatusPresenter that checkDeviceActiveStatus creates;
     * it is not used by the gateway paths, which take their timeout from the caller.
     */
    private final long timeoutMs = 60000;
    /**
     * Presenter from the most recent checkDeviceActiveStatus call. Its success callback and
     * stopActivators stop and destroy it; nothing here sets it back to null.
     */
    private CheckDevActiveStatusPresenter tokenActivator;
    /**
     * Replaced on every startThreadSubDevActivator call; an earlier activator is stopped before
     * it is replaced.
     */
    private IThingActivator threadSubDevActivator;

    /**
     * Returns the shared instance.
     */
    public static ThingMatterActivatorManager getInstance() {
        return ThingMatterActivatorManager.InstanceHolder.getInstance();
    }

    /**
     * Holds the singleton instance.
     */
    private static final class InstanceHolder {
        /**
         * JVM class initialization creates this once, the first time InstanceHolder.getInstance
         * runs, so every caller shares the same token presenter and gateway activator fields.
         */
        private static final ThingMatterActivatorManager INSTANCE =
                new ThingMatterActivatorManager();

        public static ThingMatterActivatorManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Private, so InstanceHolder is the only place an instance is made.
     */
    private ThingMatterActivatorManager() {
    }

    /**
     * Returns null when PluginManager yields no activator plugin; startThreadSubDevActivator turns
     * that into error "3005" on its listener.
     */
    private IThingDeviceActivator getDeviceActivator() {
        IThingDeviceActivatorPlugin thingDeviceActivatorPlugin = PluginManager.service(IThingDeviceActivatorPlugin.class);
        if (thingDeviceActivatorPlugin == null) {
            return null;
        }
        return thingDeviceActivatorPlugin.getActivatorInstance();
    }

    /**
     * Step 1
     * Check whether the WiFi device network configuration is successful
     * (Check whether the device is bound or not)
     */
    public void checkDeviceActiveStatus(String token, IMatterActivatorListener listener) {
        L.i(TAG, "start checkDeviceActiveStatus token is : " + token);
        // On success the presenter is stopped and destroyed before the caller is told. On error
        // the result is only forwarded, and the presenter is left as it is.
        IThingDevActivatorListener activeListener = new IThingDevActivatorListener() {
            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                L.i(TAG, "checkDeviceActiveStatus success: " + devResp.getDevId());
                // Reads the field when the callback fires, so it acts on whichever presenter the
                // latest call stored.
                tokenActivator.stop();
                tokenActivator.onDestroy();
                listener.onActivatorSuccess(devResp);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.i(TAG, "checkDeviceActiveStatus fail:" + errorMsg);
                listener.onError(errorCode, errorMsg);
            }
        };
        // Overwrites any earlier presenter reference; starting the poll is the last step, after
        // the listener is wired.
        tokenActivator = new CheckDevActiveStatusPresenter(token, timeoutMs, activeListener);
        tokenActivator.start();
    }

    /**
     * Step 2
     * The Matter device is added to the network through a Thing gateway
     */
    public void startThreadSubDevice(String devId, long subDevId, String uuid, long timeout, IMatterActivatorListener listener) {
        // The three IDs become lowercase hex strings in different ways. adminNode uses signed
        // Long.toString(…, 16), so nodeId 26 gives "1a" and -1 gives "-1". fabricId uses unsigned
        // Long.toHexString, so -1 gives "ffffffffffffffff". nodeId is zero-padded to 16 digits, so
        // subDevId 26 gives "000000000000001a".
        long mFabricId = ChipDeviceControllerManager.getInstance().getFabricId();
        long nodeId = ChipDeviceControllerManager.getInstance().getNodeId();
        long compressedFabricId = ChipDeviceControllerManager.getInstance().getCompressedFabricId(mFabricId);
        String adminNode = Long.toString(nodeId, 16);

        L.i(TAG, "compressedFabricId is :" + compressedFabricId);
        String mCompressedFabricId = Long.toHexString(compressedFabricId);
        String subNodeId = String.format("%016x", subDevId);
        // Builds
        // {"reqType":"thread_network_params_req","data":{"nodeId":…,"fabricId":…,"adminNode":…}}.
        // The same object is sent in both branches below.
        JSONObject requestUard = new JSONObject();
        requestUard.put("reqType", "thread_network_params_req");
        JSONObject uardDataJson = new JSONObject();
        uardDataJson.put("nodeId", subNodeId);
        uardDataJson.put("fabricId", mCompressedFabricId);
        uardDataJson.put("adminNode", adminNode);
        requestUard.put("data", uardDataJson);
        L.i(TAG, "[Thread sub device ] thread_network_params_req data: " + uardDataJson.toJSONString());

        // Fails fast with "3005" before any lookup when the device manager is not available.
        if (null == ModuleBusiness.INSTANCE.getThingDeviceInstance()) {
            listener.onError("3005", "IThingDeviceListManager is empty");
            return;
        }
        // A null bean means the gateway devId is unknown here, which ends in "3019" at the else
        // branch below.
        DeviceRespBean deviceRespBean = ModuleBusiness.INSTANCE.getDeviceRespBean(devId);
        if (deviceRespBean != null) {
                    // With a known uuid, the frame is sent first and the activator is started only
                    // once the frame is acknowledged. With an empty uuid, the activator is started
                    // before the query, and the uuid is read from the gateway's reply.
                    if (!TextUtils.isEmpty(uuid)) {
                        //normal case
                        DatasetManagerInstance.INSTANCE.normalControl(deviceRespBean, requestUard, FrameTypeEnum.FRM_LAN_EXT_STREAM.getType(), new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                L.i(TAG, "[Thread sub device ] thread_network_params_req error " + error);
                                // The callback's own code is dropped; the caller always sees
                                // "3005" with the error text.
                                listener.onError("3005", error);
                            }

                            @Override
                            public void onSuccess() {
                                L.i(TAG, "[Thread sub device ] thread_network_params_req success start loop");
                                //Wait for the added sub-device callback
                                MatterConstants.NULL_VALUE = MatterConstants.CONFIG_CLOUD;
                                L.i(TAG, "[PAIR_MATTER_ ] current activator status is: " + MatterConstants.NULL_VALUE);
                                startThreadSubDevActivator(devId, timeout, new IThingSmartActivatorListener() {
                                    @Override
                                    public void onActiveSuccess(DeviceBean devResp) {
                                        // Reset before the uuid check, so any reported device,
                                        // matching or not, returns the status to UNKNOWN_VALUE.
                                        MatterConstants.NULL_VALUE = MatterConstants.UNKNOWN_VALUE;
                                        L.i(TAG, "[PAIR_MATTER_ ] activatorThreadDevice success " + devResp.getDevId()+" uuid："+uuid+" device uuid："+devResp.getUuid());
                                        // A device with another uuid is ignored, and this
                                        // activator keeps running until a match or its own error
                                        // ends it.
                                        if (TextUtils.equals(uuid, devResp.getUuid())) {
                                            // Stopped before notifying, so the caller sees success
                                            // only after the activator has been released.
                                            stopThreadSubDevActivator();
                                            if (listener != null) {
                                                listener.onActivatorSuccess(devResp);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String errorCode, String errorMsg) {
                                        L.e(TAG, "[Thread sub device ] activator fail： " + errorMsg);
                                        listener.onError(errorCode, errorMsg);
                                    }

                                    @Override
                                    public void onStep(String step, Object data) {
                                        L.i(TAG, "[Thread sub device ] activator onStep： " + step);
                                    }
                                });
                            }
                        });
                    } else {
                        /**
                         *In some special scenarios,the uuid of the already configured device is not obtained,
                         * and the network configuration entry does not limit the uuid to avoid the failure of the configuration network process.
                         */
                        List<DeviceBean> devices = new ArrayList<DeviceBean>();
                        // The gateway bean supplies the protocol version used as lpv in the query.
                        // If it is missing, the call fails with "3019" before any activator
                        // starts.
                        HgwBean hgwBean = ModuleBusiness.INSTANCE.getCacheHgwBeanByDevId(devId);
                        if (null == hgwBean) {
                            listener.onError("3019", "Gateway does not exist or LAN is not online");
                            return;
                        }
                        // Listens while the uuid query is in flight. A device reported before the
                        // reply is only cached in devices, and the activator stops at that first
                        // report. The caller is not notified here; the query reply decides the
                        // match.
                        startThreadSubDevActivator(devId, timeout, new IThingSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                L.e(TAG, "[Thread sub device ] found device fail： " + errorMsg);
                                listener.onError(errorCode, errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {
                                L.i(TAG, "[PAIR_MATTER_ ] Thread subDevice found success " + devResp.getDevId());
                                // The list lives in this call's frame, so the query callback below
                                // sees devices that were added before the reply arrived.
                                devices.add(devResp);
                                stopThreadSubDevActivator();
                            }

                            @Override
                            public void onStep(String step, Object data) {
                                L.i(TAG, "[Thread sub device ] found device onStep： " + step);
                            }
                        });
                        // The gateway's version goes into the query as lpv.
                        String version = hgwBean.getVersion();
                        // Sends the same request JSON as a Matter LAN extended-stream frame, using
                        // the device's local key, and reads the reply in the callback below.
                        ThingQueryInfoBuilder builder = new ThingQueryInfoBuilder().setMatter(true)
                                .setDeviceId(devId)
                                .setData(requestUard)
                                .setLocalKey(deviceRespBean.getLocalKey())
                                .setLpv(version)
                                .setFrameType(FrameTypeEnum.FRM_LAN_EXT_STREAM.getType())
                                .setResultCallback(new IThingHardwareResultCallback() {
                                    @Override
                                    public void onSuccess(boolean b, byte[] bytes) {
                                        L.i(TAG, "getDeviceLocalFirmwareInfo success ");
                                        // An empty reply ends the callback silently: the caller
                                        // gets no result, and any running activator is left as it
                                        // is.
                                        if (bytes == null || bytes.length == 0) {
                                            return;
                                        }
                                        // The reply is decoded with the platform default charset
                                        // and parsed as JSON. If "uuid" is absent, mUuid is null,
                                        // and TextUtils.equals matches only a device whose uuid is
                                        // also null.
                                        String data = new String(bytes);
                                        L.i(TAG, "registerDevResponseListener data :" + data);
                                        JSONObject dataInfo = JSONObject.parseObject(data);
                                        String mUuid = dataInfo.getString("uuid");
                                        // No device reported yet, so a new activator is started
                                        // that waits for a device with this uuid; it stops and
                                        // replaces the earlier activator.
                                        if (devices.isEmpty()) {
                                            L.i(TAG, "The uuid has arrived and has not listened to the addition of sub-device");
                                            // The listener matches against mUuid from the reply,
                                            // not the caller's uuid, which was empty on this
                                            // branch.
                                            startThreadSubDevActivator(devId,timeout,new IThingSmartActivatorListener() {
                                                @Override
                                                public void onActiveSuccess(DeviceBean devResp) {
                                                    L.i(TAG, "[PAIR_MATTER_ ] Thread subDevice found success " + devResp.getDevId()+" device uuid："+devResp.getUuid());
                                                    // Non-matching reports are ignored and the activator
                                                    // keeps waiting.
                                                    if (TextUtils.equals(mUuid,devResp.getUuid())){
                                                        stopThreadSubDevActivator();
                                                        MatterConstants.NULL_VALUE = MatterConstants.UNKNOWN_VALUE;
                                                        if (listener != null) {
                                                            listener.onActivatorSuccess(devResp);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(String errorCode, String errorMsg) {
                                                    L.e(TAG, "[Thread sub device ] found device fail： " + errorMsg);
                                                    listener.onError(errorCode, errorMsg);
                                                }

                                                @Override
                                                public void onStep(String step, Object data) {
                                                    L.i(TAG, "[Thread sub device ] found device onStep： " + step);
                                                }
                                            });
                                        } else {
                                            //The uuid has arrived after the added device has been listened to in the cache.
                                            L.i(TAG, " listened to the addition of sub-device");
                                            // Every cached device whose uuid equals mUuid is
                                            // reported. If none matches, the caller receives no
                                            // callback from this path.
                                            for (DeviceBean devResp : devices) {
                                                L.i(TAG, "[PAIR_MATTER_ ] Thread activator success " + devResp.getDevId()+" dev uuid: "+devResp.getUuid()+" uuid: "+mUuid);
                                                if (TextUtils.equals(mUuid, devResp.getUuid())) {
                                                    MatterConstants.NULL_VALUE = MatterConstants.UNKNOWN_VALUE;
                                                    if (listener != null) {
                                                        listener.onActivatorSuccess(devResp);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(String code, String error) {
                                        L.i(TAG, "[Thread sub device ] thread_network_params_req error " + error);
                                        // Query failures are reported as "3005", the same code the
                                        // known-uuid path uses for a failed frame.
                                        listener.onError("3005", error);
                                    }
                                });
                        // The query is sent only after the first activator has started, so a
                        // device added right after the frame is not missed.
                        PluginManager.service(IThingHardwarePlugin.class).getHardwareBusinessInstance().getFrameTypeQueryManager().newHardwareQueryInstance(builder).query();
                    }
        } else {
            // Reached when no DeviceRespBean exists for devId.
            listener.onError("3019", "Gateway does not exist or LAN is not online");
        }
    }

    /**
     * Start the configuration process of the gateway's Thread sub-device;
     * any earlier activator is stopped first, and the listener stops this one once the
     * wanted sub-device has been activated.
     */
    private void startThreadSubDevActivator(String devId, long timeOutSeconds, IThingSmartActivatorListener listener) {
        // A missing activator is reported synchronously through the given listener, and no
        // activator field changes.
        IThingDeviceActivator iThingDeviceActivator = getDeviceActivator();
        if (iThingDeviceActivator == null) {
            listener.onError("3005", "IThingDeviceActivator is empty");
            return;
        }
        // The wrapper forwards all three callbacks unchanged, so the caller's listener decides
        // when to stop.
        ThingGwSubDevActivatorBuilder builder = new ThingGwSubDevActivatorBuilder()
                .setDevId(devId)
                .setTimeOut(timeOutSeconds)
                .setListener(new IThingSmartActivatorListener() {
                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        listener.onActiveSuccess(devResp);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onStep(String step, Object data) {
                        listener.onStep(step, data);
                    }
                });
        // The previous activator is stopped and cleared before the new one is stored, so the field
        // never holds two at once.
        stopThreadSubDevActivator();
        threadSubDevActivator = iThingDeviceActivator.newGwThreadSubDevActivator(builder);
        threadSubDevActivator.start();
    }

    /**
     * Stops and releases the current Thread sub-device activator, if any.
     */
    private void stopThreadSubDevActivator() {
        // Does nothing when no activator is stored. Nulling the field makes repeated calls, such
        // as the one at the start of the next activator, no-ops.
        if (threadSubDevActivator != null) {
            threadSubDevActivator.stop();
            threadSubDevActivator.onDestroy();
            threadSubDevActivator = null;
        }
    }

    /**
     * Step 3
     * Cancel the activators
     */
    public void stopActivators() {
        // Unlike stopThreadSubDevActivator, this keeps both references in their fields after
        // stopping and destroying them.
        if (threadSubDevActivator != null) {
            threadSubDevActivator.stop();
            threadSubDevActivator.onDestroy();
        }
        if (tokenActivator != null) {
            tokenActivator.stop();
            tokenActivator.onDestroy();
        }
    }

    /**
     * Third party Matter device access
     */
    public void activateThirdMatterDevice(long homeId, String matterProductId, String matterVendorId,int discriminator,long nodeId, String thingProductId, IMatterActivatorListener listener) {
        L.i(TAG, "third matter device active start");
        // A new MatterCertBusiness is made for each call. The cloud activation result supplies the
        // devId that is queried next.
        MatterCertBusiness matterCertBusiness = new MatterCertBusiness();
        matterCertBusiness.thirdDeviceActive(homeId,thingProductId,matterVendorId, matterProductId,discriminator,nodeId, null, new IThingDataCallback<ThirdMatterActiveBean>() {
            @Override
            public void onSuccess(ThirdMatterActiveBean result) {
                String devId = result.devId;
                L.i(TAG, "third matter device active success "+devId);
                //Query equipment
                IThingDevicePlugin iThingDevicePlugin =PluginManager.service(IThingDevicePlugin.class);
                // Set only after cloud activation succeeds, and cleared once the device query
                // returns.
                MatterConstants.NULL_VALUE = MatterConstants.CONFIG_CLOUD;
                L.i(TAG, "[PAIR_MATTER_ ] current activator status is: " + MatterConstants.NULL_VALUE);
                // Fetches the full DeviceBean for the new devId in homeId; that bean, not the
                // activation result, goes to the caller.
                iThingDevicePlugin.getThingSmartDeviceInstance().queryDev(homeId, devId, new IThingDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean result) {
                        L.i(TAG, "[PAIR_MATTER_ ] third matter device query device success: "+devId);
                        MatterConstants.NULL_VALUE = MatterConstants.UNKNOWN_VALUE;
                        if (listener != null) {
                            listener.onActivatorSuccess(result);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.i(TAG, "third matter device query device onError: "+devId);
                        // The query's own code is replaced with "3016", and the status flag is
                        // left at CONFIG_CLOUD.
                        listener.onError("3016","Device query failed");
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "third matter device active fail");
                // A failed cloud activation becomes "3017", and the original code and message are
                // only logged.
                listener.onError("3017","Device active failed");
            }
        });
    }
}
