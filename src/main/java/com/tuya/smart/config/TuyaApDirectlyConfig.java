/*
 * Runs direct AP-mode configuration through a singleton whose state is shared by every caller.
 * startConfig reads localKey from the JSON schema, keeps the application context weakly, opens a
 * UDP listener on port 6667 under a Wi-Fi multicast lock, and hands itself to bpbqpqd. The first
 * UDP device report received while in the listening step moves mAPConfigStep to the activator
 * step. If that report's apConfigType has bit 0x02 set, a TLS channel is opened to port 6668 and
 * three encrypted frames go out in a fixed order: device type, time, then schema. onFind,
 * onDevUpdate and onDevResponse form the discovery path that ends in onActivatorSuccess.
 * stopConfig moves to the cancel step, drops the listener and releases the resources it holds.
 */
package com.tuya.smart.config;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.tuya.sdk.hardware.bbppbbd;
import com.tuya.sdk.hardware.bean.HResponse;
import com.tuya.sdk.hardware.bpbqpqd;
import com.tuya.sdk.hardware.dddbppd;
import com.tuya.sdk.hardware.ddqqbbq;
import com.tuya.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.tuya.smart.android.device.TuyaNetworkApi;
import com.tuya.smart.android.device.TuyaNetworkInterface;
import com.tuya.smart.android.device.callback.ApConfigUDPDataCallback;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.hardware.bean.TlsChannelResponse;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.interior.api.IThingHardwarePlugin;
import com.tuya.smart.interior.hardware.IDeviceHardwareResultListener;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TuyaApDirectlyConfig implements ITuyaAPDirectlyConfig, dddbppd, ddqqbbq {

    public static final String TAG = "TuyaApIpcConfig";

    /**
     * These values are stored in mAPConfigStep. buildUdpReceive sets the listening step, the first
     * UDP report claims the activator step, and stopConfig sets the cancel step, which the TLS
     * sequence checks before each request.
     */
    public static final int AP_CONFIG_STEP_LISTENING_DEVICE = 0x01;
    public static final int AP_CONFIG_STEP_ACTIVATOR_DEVICE = 0x02;
    public static final int AP_CONFIG_STEP_CANCEL_DEVICE = 0x03;
    /**
     * Taken from the schema's "localKey" entry; startConfig stops early without it. It is later
     * passed to addHgw and used to decrypt version-3.3 responses.
     */
    public String mLocalKey;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    public static volatile TuyaApDirectlyConfig INSTANCE;

    public String mSchema;

    public IDeviceHardwareResultListener mResultListener;

    /**
     * Holds only the application context, weakly, so this long-lived singleton does not keep an
     * Activity alive.
     */
    public WeakReference<Context> mContext;

    /**
     * Set to the gwId of the first device in onFind with active == 4. onDevUpdate acts only on
     * updates for this id.
     */
    public String mDeviceId;
    /**
     * Starts at 0, which matches none of the three step constants until buildUdpReceive runs.
     */
    public AtomicInteger mAPConfigStep = new AtomicInteger();

    /**
     * Acquired while listening so the Wi-Fi stack delivers multicast packets to the app; released
     * in stopConfig.
     */
    public WifiManager.MulticastLock wifiLock;

    public ApConfigUDPDataCallback mApConfigResultCallback;

    public TuyaApDirectlyConfig() {
    }

    public static TuyaApDirectlyConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (TuyaApDirectlyConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TuyaApDirectlyConfig();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Tests bit 0x02 only. Type 3 gives 3 & 2 = 2 and so true; type 1 gives 0 and so false.
     */
    private boolean hasAPIpcActiveCap(int apConfigType) {
        return (apConfigType & 0x02) > 0;
    }

    @Override
    public void startConfig(Context context, String schema, IDeviceHardwareResultListener iDeviceHardwareResultListener) {
        // The null checks only log and return, and the listener is not told about the failure.
        if (context == null) {
            L.d(TAG, "context is null");
            return;
        }
        if (schema == null) {
            L.d(TAG, "schema is null");
            return;
        }
        this.mSchema = schema;
        JSONObject jsonObject = JSONObject.parseObject(schema);
        this.mLocalKey = jsonObject.getString("localKey");
        if (mLocalKey == null) {
            L.d(TAG, "schema data is error");
            return;
        }
        // The listener is stored only after the schema passes validation, so an early return
        // leaves the previous listener in place.
        this.mResultListener = iDeviceHardwareResultListener;
        this.mContext = new WeakReference<Context>(context.getApplicationContext());

        Context usedContext = mContext.get();
        if (usedContext == null) {
            L.d(TAG, "context is leak");
            return;
        }

        // UDP listening is set up before the device query starts, so the step is already at
        // listening when reports arrive.
        buildUdpReceive(usedContext);
        connectToQueryDeviceInfo();
    }

    private void buildUdpReceive(Context context) {
        L.d(TAG, "buildUdpReceive");
        mAPConfigStep.set(AP_CONFIG_STEP_LISTENING_DEVICE);

        mApConfigResultCallback = new ApConfigUDPDataCallback() {
            @Override
            public void OnApConfigDeviceInfoReportCallback(TuyaNetworkInterface.ProtocolVersion protocolVersion, String dataJson) {
                // getAndSet reads the old step and writes the activator step in one atomic move.
                // Of several reports, only the one that saw the listening step goes on, and later
                // reports return here.
                int currentStep = mAPConfigStep.getAndSet(AP_CONFIG_STEP_ACTIVATOR_DEVICE);
                if (AP_CONFIG_STEP_LISTENING_DEVICE != currentStep) {
                    return;
                }

                L.d(TAG, "HgwBean -> " + dataJson);

                HgwBean hgwBean = JSONObject.parseObject(dataJson, HgwBean.class);
                // When bit 0x02 is clear nothing more happens on this path. The step stays at
                // activator, so later reports are ignored as well.
                boolean hasApIpcActiveCap = hasAPIpcActiveCap(hgwBean.getApConfigType());
                if (hasApIpcActiveCap) {
                    L.d(TAG, "Find Need Udp begin open tls connect ");
                    // Runs the whole blocking TLS exchange on the thread that delivered the UDP
                    // report.
                    buildConnectToActive(hgwBean.getIp());
                }
            }

            @Override
            public void OnApConfigResultCallback(TuyaNetworkInterface.ProtocolVersion protocolVersion, int version, String data) {

            }
        };

        // If no WifiManager is returned, no lock is taken and listening still starts.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            wifiLock = manager.createMulticastLock("localWifi");
            wifiLock.acquire();
        }
        TuyaNetworkInterface.enableDebug(L.getLogStatus());

        // The callback is registered, and the security content set, before listenUDP opens port
        // 6667, so a report arriving right away can be handled.
        TuyaNetworkInterface.getInstance().addApConfigResultCallback(mApConfigResultCallback);
        String key = "soisiwoejre";
        TuyaNetworkInterface.setSecurityContent(ThingUtil.getAssetsData(context.getApplicationContext(), "fixed_key.bmp", key.getBytes()));

        TuyaNetworkInterface.listenUDP(6667);
    }

    private void connectToQueryDeviceInfo() {
        // startService needs a live context, but this instance is passed to bpbqpqd even when the
        // context has already been cleared.
        Context usedContext = mContext.get();
        if (usedContext != null) {
            bpbqpqd.bdpdqbp().startService(usedContext);
        }
        bpbqpqd.bdpdqbp().bdpdqbp((dddbppd) this);
        bpbqpqd.bdpdqbp().pdqppqb((ddqqbbq) this);
    }

    private void buildConnectToActive(String ip) {
        L.d(TAG, "buildConnect ");

        // Checked before the channel is opened, so a stopConfig call made beforehand prevents any
        // connection.
        if (mAPConfigStep.get() == AP_CONFIG_STEP_CANCEL_DEVICE) {
            L.d(TAG, "cancel connect");

            return;
        }

        // Any non-zero result from channel creation is reported through onActivatorError, which
        // also calls stopConfig.
        int connectResult = TuyaNetworkInterface.createTlsChannel(ip, 6668);
        L.d(TAG, "createTlsChannel connectResult -> " + connectResult);

        if (connectResult != 0) {
            onActivatorError(connectResult, "connect device error");
            return;
        }

        if (checkActivatorStatus()) return;

        // Each request is sent only after the previous one returned retCode 0. A null response
        // reports -1 and a failed one reports its retCode. checkActivatorStatus runs before each
        // encryption step so a cancel closes the channel early.
        byte[] bytes = TuyaNetworkInterface.encryptGcmDataForApConfigWithType(TuyaNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5, new byte[0],
                FrameTypeEnum.LAN_REQUEST_DEVICE_TYPE.getType());
        TlsChannelResponse deviceInfoResponse = TuyaNetworkInterface.sendReqOverTlsChannel(bytes, bytes.length);

        if (deviceInfoResponse != null && deviceInfoResponse.retCode == 0) {
            // The device-info reply is only logged; its contents do not affect the later steps.
            L.d(TAG, deviceInfoResponse.jsonData);
            if (checkActivatorStatus()) return;
            byte[] buildTime = buildTimeData();
            byte[] timeStampData = TuyaNetworkInterface.encryptGcmDataForApConfigWithType(TuyaNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5, buildTime,
                    FrameTypeEnum.LAN_REQUEST_SCHOOL_TIME_TYPE.getType());
            TlsChannelResponse timeResponse = TuyaNetworkInterface.sendReqOverTlsChannel(timeStampData, timeStampData.length);

            if (timeResponse != null && timeResponse.retCode == 0) {
                if (checkActivatorStatus()) return;
                L.d(TAG, "send schema data --- >>> ");
                byte[] schemaData = TuyaNetworkInterface.encryptGcmDataForApConfigWithType(TuyaNetworkInterface.ProtocolVersion.LAN_PROTOCOL_VERSION_3_5, mSchema.getBytes(),
                        FrameTypeEnum.LAN_REQUEST_SCHEMA_TYPE.getType());
                TlsChannelResponse schemaResponse = TuyaNetworkInterface.sendReqOverTlsChannel(schemaData, schemaData.length);

                // The sequence closes the channel here but reports no success; onActivatorSuccess
                // is reached only from onDevResponse.
                if (schemaResponse != null && schemaResponse.retCode == 0) {
                    L.d(TAG, "send schema data over!");
                    TuyaNetworkInterface.closeTlsChannel();
                    return;
                } else {
                    L.d(TAG, "schemaResponse retCode --- >>> " + (schemaResponse != null ? schemaResponse.retCode : "return null"));
                    onActivatorError(schemaResponse != null ? schemaResponse.retCode : -1, "connect device error");
                }


            } else {
                L.d(TAG, "timeResponse retCode --- >>> " + (timeResponse != null ? timeResponse.retCode : "return null"));
                onActivatorError(timeResponse != null ? timeResponse.retCode : -1, "connect device error");
            }

        } else {
            L.d(TAG, "deviceInfoResponse retCode --- >>> " + (deviceInfoResponse != null ? deviceInfoResponse.retCode : "return null"));
            onActivatorError(deviceInfoResponse != null ? deviceInfoResponse.retCode : -1, "connect device error");
        }
    }

    private byte[] buildTimeData() {
        JSONObject timeObject = new JSONObject();
        // Builds JSON shaped like {"timeStamp":<seconds value>,"timeZone":<zone value>}, which is
        // encrypted as the time frame.
        timeObject.put("timeStamp", (int) TimeStampManager.instance().getCurrentTimeStamp());
        timeObject.put("timeZone", ThingCommonUtil.getTimeZoneValue());
        L.d(TAG, "buildTimeData timeZone = " + ThingCommonUtil.getTimeZoneValue());

        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return timeObject.toJSONString().getBytes();
    }

    /**
     * Returns true after closing the channel when the step is cancel, so the caller's early return
     * leaves nothing open.
     */
    private boolean checkActivatorStatus() {
        if (mAPConfigStep.get() == AP_CONFIG_STEP_CANCEL_DEVICE) {
            L.d(TAG, "cancel connect");
            TuyaNetworkInterface.closeTlsChannel();
            return true;
        }
        return false;
    }

    @Override
    public void stopConfig() {
        L.d(TAG, "stopConfig");
        // The cancel step is set first so that a TLS sequence running on another thread stops at
        // its next check.
        mAPConfigStep.set(AP_CONFIG_STEP_CANCEL_DEVICE);
        // Clearing the listener makes later onActivatorSuccess and onActivatorError calls do
        // nothing, so a result is reported at most once per start.
        mResultListener = null;

        if (mApConfigResultCallback != null) {
            TuyaNetworkInterface.getInstance().removeApConfigResultCallback(mApConfigResultCallback);
            mApConfigResultCallback = null;
        }
        // MulticastLock is reference-counted and throws when released more times than it was
        // acquired, which happens if stopConfig runs twice; the catch handles that case.
        try {
            if (wifiLock != null) {
                wifiLock.release();
            }
        } catch (Exception e) {
            L.d(TAG, "wifiLock release exception:" + e.getMessage());
        }
        TuyaNetworkInterface.closeTlsChannel();
        TuyaNetworkInterface.shutDownUDPListen(6667);
        bpbqpqd.bdpdqbp().pdqppqb((dddbppd) this);
        bpbqpqd.bdpdqbp().bdpdqbp((ddqqbbq) this);
    }

    /**
     * Success is reported only while a listener is set, and stopConfig then clears it.
     */
    private void onActivatorSuccess(String deviceInfo) {
        if (mResultListener != null) {
            mResultListener.onSuccess(deviceInfo);
            stopConfig();
        }
    }

    private void onActivatorError(int errorCode, String errorMsg) {
        if (mResultListener != null) {
            mResultListener.onError(String.valueOf(errorCode), errorMsg);
            stopConfig();
        }
    }

    @Override
    public void onDevResponse(HResponse response) {
        L.d(TAG, "response: " + JSONObject.toJSONString(response));
        // Only frames of the device-type request are handled here; responses of other types are
        // logged and ignored.
        if (response.getType() == FrameTypeEnum.LAN_REQUEST_DEVICE_TYPE.getType()) {
            if (response.getCode() == 0) {
                byte[] resultByte = null;
                // If checkHgwVersion accepts 3.4, the binary data is used as it is; otherwise, if
                // it accepts 3.3, it is decrypted with mLocalKey. If neither version is accepted,
                // success is reported with an empty string.
                if (ThingUtil.checkHgwVersion(response.getVersion(), 3.4F)) {
                    resultByte = response.getDataBinary();
                } else if (ThingUtil.checkHgwVersion(response.getVersion(), 3.3F)) {
                    resultByte = TuyaNetworkApi.parseAesData(response.getDataBinary(), mLocalKey);
                }
                String resultStr = resultByte != null ? new String(resultByte) : "";
                onActivatorSuccess(resultStr);


            } else {
                onActivatorError(response.getCode(), "");
            }
        }
    }

    @Override
    public void onFind(List<HgwBean> list) {


        if (list != null && !list.isEmpty()) {
            Iterator iterator = list.iterator();
            // Uses if rather than a loop, so only the first device in the list is examined.
            if (iterator.hasNext()) {
                HgwBean hgwBean = (HgwBean) iterator.next();
                L.d(TAG, "onFind: " + hgwBean.toString());
                if (hgwBean.getActive() == 4) {
                    mDeviceId = hgwBean.gwId;
                    bpbqpqd.bdpdqbp().addHgw(hgwBean, mLocalKey);
                }
            }
        }

    }

    @Override
    public void onDevUpdate(HgwBean hgwBean, boolean isOnline) {
        // Acts only on the device recorded in onFind, and only when that device comes online. A
        // null mDeviceId matches nothing.
        if (hgwBean.getGwId().equals(mDeviceId) && isOnline) {
            // The bean is cached in the hardware plugin when one is available; the request below
            // is sent either way.
            IThingHardwarePlugin hardwarePlugin = PluginManager.service(IThingHardwarePlugin.class);
            if (hardwarePlugin != null) {
                L.d(TAG, "put gwId -> " + hgwBean.getGwId());
                hardwarePlugin.getHardwareInstance().putHgwBean(hgwBean.getGwId(), hgwBean);
            }
            // Sends an empty device-type request. Replies of that type are handled in
            // onDevResponse, which is where success is reported.
            bpbqpqd.bdpdqbp().bdpdqbp(mDeviceId, FrameTypeEnum.LAN_REQUEST_DEVICE_TYPE.getType(), new byte[]{}, new bbppbbd() {
                @Override
                public void onError(String code, String error) {
                    // Reports the local-control error directly to the listener and then stops the
                    // configuration, as long as a listener is still set.
                    L.w(TAG, "local control error " + code + ":" + error);
                    if (mResultListener != null) {
                        mResultListener.onError(code, error);
                        stopConfig();
                    }
                }

                @Override
                public void onSuccess() {
                    // Only logs the result; the device's reply is delivered separately.
                    L.w(TAG, "local control success");
                }
            });
        }
    }

}
