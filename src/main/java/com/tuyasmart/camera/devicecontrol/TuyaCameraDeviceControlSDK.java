/*
 * Builds a per-camera object that reads dp values from the cached DeviceBean of the home SDK,
 * sends dp changes, and routes reported dps to callbacks keyed by dp id. Each camera has three
 * device handles. thingDevice and dpHelper are made in the constructor and receive the forwarded
 * interface calls. A third handle, device, is created lazily by listen() on the first callback
 * registration or publish, and only it carries the dp listener. Reports and publish errors look up
 * the callback map at the moment they arrive. onDestroy releases all three handles and empties the
 * map.
 */
package com.tuyasmart.camera.devicecontrol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.android.camera.sdk.callback.IQueryDpsCallback;
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IDeviceListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.WifiSignalListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuyasmart.camera.devicecontrol.api.ITuyaCameraDeviceControlCallback;
import com.tuyasmart.camera.devicecontrol.model.DpNotifyModel;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out a camera's dp control (ITuyaCameraDevice) on top of the home SDK's device: values come
 * from the device's cached dps and schema, settings go out through publishDps, and the dps the
 * device reports back are handed to the callback registered for each dp. The device and dp-helper
 * calls go to the home SDK's device and the camera SDK's dp helper of the same camera.
 */
public class TuyaCameraDeviceControlSDK {

    /** A new dp control for the camera devId; call onDestroy when the screen closes. */
    public static ITuyaCameraDevice getCameraDeviceInstance(String devId) {
        // Each call builds a new instance with its own callbacks and handles; nothing is cached
        // between calls.
        return new CameraDevice(devId);
    }

    static final class CameraDevice implements ITuyaCameraDevice {
        private final String devId;
        /**
         * Holds one callback per dp id. A ConcurrentHashMap rejects null keys, so a null dpId
         * makes put, get or remove throw NullPointerException.
         */
        private final Map<String, ITuyaCameraDeviceControlCallback<?>> callbacks = new ConcurrentHashMap<>();
        /** listens for the dp answers of the callbacks */
        private IThingDevice device;
        /** the camera as a device, for the IThingDevice calls */
        private final IThingDevice thingDevice;
        /** the camera's dp helper, for the IThingIPCDpHelper calls */
        private final IThingIPCDpHelper dpHelper;

        CameraDevice(String devId) {
            this.devId = devId;
            // Both handles are created eagerly, so even a caller that only reads values must call
            // onDestroy to release them.
            thingDevice = ThingHomeSdk.newDeviceInstance(devId);
            dpHelper = ThingIPCSdk.createIPCDpHelper(devId);
        }

        /**
         * Fetches the bean from the data cache on every call, so each query sees the latest cached
         * values. Callers below handle a null bean.
         */
        private DeviceBean bean() {
            return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        }

        /**
         * Returns null when the bean, its dps map or the dp entry is missing; each query method
         * turns that null into its own default.
         */
        private Object value(String dpId) {
            DeviceBean bean = bean();
            Map<String, Object> dps = bean == null ? null : bean.getDps();
            return dps == null ? null : dps.get(dpId);
        }

        @Override
        public boolean isSupportCameraDps(String dpId) {
            DeviceBean bean = bean();
            if (bean == null) {
                return false;
            }
            // The schema is checked first, and a dp present only in the current dps also counts as
            // supported. For example, a dp id absent from the schema but reported in dps returns
            // true.
            if (bean.getSchemaMap() != null && bean.getSchemaMap().containsKey(dpId)) {
                return true;
            }
            return bean.getDps() != null && bean.getDps().containsKey(dpId);
        }

        @Override
        public boolean queryBooleanCameraDps(String dpId) {
            Object v = value(dpId);
            // A Boolean is returned as it is, and anything else is parsed from its text. So the
            // text true in any letter case gives true, while 1 or yes gives false.
            return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(String.valueOf(v));
        }

        @Override
        public String queryStringCurrentCameraDps(String dpId) {
            Object v = value(dpId);
            // Non-string values become text through String.valueOf; for example, an Integer 5
            // becomes 5 as text.
            return v == null ? null : String.valueOf(v);
        }

        @Override
        public int queryIntegerCurrentCameraDps(String dpId) {
            Object v = value(dpId);
            // Numbers are truncated by intValue, so 3.9 gives 3. Text is parsed as a decimal int,
            // and text that is not a whole number, such as 3.9, falls to 0.
            if (v instanceof Number) {
                return ((Number) v).intValue();
            }
            try {
                return v == null ? 0 : Integer.parseInt(String.valueOf(v));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        @Override
        public <T> void registorTuyaCameraDeviceControlCallback(String dpId, ITuyaCameraDeviceControlCallback<T> callback) {
            // Passing null unregisters the callback for that dp. Registering again for the same dp
            // replaces the earlier callback.
            if (callback == null) {
                callbacks.remove(dpId);
            } else {
                callbacks.put(dpId, callback);
            }
            // The listener device is started even when the call only removed a callback, and it
            // stays until onDestroy.
            listen();
        }

        /**
         * Synchronized so that concurrent first calls create and register only one listener
         * device; later calls return that same instance. After onDestroy resets it, the next
         * registration or publish creates a fresh one.
         */
        private synchronized IThingDevice listen() {
            if (device == null) {
                device = ThingHomeSdk.newDeviceInstance(devId);
                device.registerDevListener(new IDevListener() {
                    @Override
                    public void onDpUpdate(String id, String dpStr) {
                        // Only dp updates are acted on; removal, online-state and network changes
                        // are ignored by this listener.
                        report(dpStr);
                    }

                    @Override
                    public void onRemoved(String id) {
                    }

                    @Override
                    public void onStatusChanged(String id, boolean online) {
                    }

                    @Override
                    public void onNetworkStatusChanged(String id, boolean status) {
                    }

                    @Override
                    public void onDevInfoUpdate(String id) {
                    }
                });
            }
            return device;
        }

        /**
         * Parses the reported dps JSON and passes each dp that has a registered callback its value
         * through onSuccess with ACTION_SET. Dps without a callback are dropped, and a parse
         * failure or a null result ends the report without any callback.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private void report(String dpStr) {
            JSONObject dps;
            try {
                dps = JSON.parseObject(dpStr);
            } catch (RuntimeException e) {
                return;
            }
            if (dps == null) {
                return;
            }
            for (Map.Entry<String, Object> e : dps.entrySet()) {
                // The raw type lets the value be handed over exactly as fastjson parsed it. The
                // value is not checked against the callback's type parameter.
                ITuyaCameraDeviceControlCallback cb = callbacks.get(e.getKey());
                if (cb != null) {
                    cb.onSuccess(devId, DpNotifyModel.ACTION.ACTION_SET, DpNotifyModel.SUB_ACTION.SUB_ACTION_NONE, e.getValue());
                }
            }
        }

        @Override
        public void publishCameraDps(final String dpId, Object value) {
            // Builds a one-entry JSON object; for example, dp 105 with value true becomes
            // {"105":true}.
            JSONObject dps = new JSONObject();
            dps.put(dpId, value);
            // Publishing goes through the listener device, which listen() creates if needed, so a
            // publish also starts dp listening.
            listen().publishDps(dps.toJSONString(), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    // The callback is looked up only when the error arrives, so whichever callback
                    // is registered for the dp at that moment hears it.
                    ITuyaCameraDeviceControlCallback<?> cb = callbacks.get(dpId);
                    if (cb != null) {
                        cb.onFailure(devId, DpNotifyModel.ACTION.ACTION_SET, DpNotifyModel.SUB_ACTION.SUB_ACTION_NONE, code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    // the value the camera took comes with its dp report
                }
            });
        }

        /**
         * Callbacks are cleared first, so reports arriving during teardown find none. The listener
         * device is then unregistered, destroyed and set to null, which lets a later listen()
         * build a new one. Finally the two handles made in the constructor are destroyed.
         */
        @Override
        public synchronized void onDestroy() {
            callbacks.clear();
            if (device != null) {
                device.unRegisterDevListener();
                device.onDestroy();
                device = null;
            }
            thingDevice.onDestroy();
            if (dpHelper != null) {
                dpHelper.onDestroy();
            }
        }

        // IThingDevice: the home SDK's device of this camera

        @Override
        public void publishDps(String dps, IResultCallback callback) {
            // The IThingDevice methods forward unchanged to thingDevice, not to the listener
            // device.
            thingDevice.publishDps(dps, callback);
        }

        @Override
        public void getDp(String dpId, IResultCallback callback) {
            thingDevice.getDp(dpId, callback);
        }

        @Override
        public void getDpList(List<String> dpIds, IResultCallback callback) {
            thingDevice.getDpList(dpIds, callback);
        }

        @Override
        public void registerDevListener(IDevListener listener) {
            // Registers on thingDevice, and unRegisterDevListener below removes it there. The
            // listener that listen() installs on the other device is untouched by either call.
            thingDevice.registerDevListener(listener);
        }

        @Override
        public void unRegisterDevListener() {
            thingDevice.unRegisterDevListener();
        }

        @Override
        public void registerDeviceListener(IDeviceListener listener) {
            thingDevice.registerDeviceListener(listener);
        }

        @Override
        public void renameDevice(String name, IResultCallback callback) {
            thingDevice.renameDevice(name, callback);
        }

        @Override
        public void updateIcon(File icon, IResultCallback callback) {
            thingDevice.updateIcon(icon, callback);
        }

        @Override
        public void requestWifiSignal(WifiSignalListener listener) {
            thingDevice.requestWifiSignal(listener);
        }

        @Override
        public void resetFactory(IResultCallback callback) {
            thingDevice.resetFactory(callback);
        }

        @Override
        public void removeDevice(IResultCallback callback) {
            thingDevice.removeDevice(callback);
        }

        // IThingIPCDpHelper: the camera SDK's dp helper of this camera

        @Override
        public void addWeakRefDevListener(IDevListener listener) {
            // The IThingIPCDpHelper methods forward unchanged to dpHelper, which addresses dps by
            // code rather than by id; getDPCodeById and getDPIdByCode convert between the two.
            dpHelper.addWeakRefDevListener(listener);
        }

        @Override
        public void removeWeakRefDevListener(IDevListener listener) {
            dpHelper.removeWeakRefDevListener(listener);
        }

        @Override
        public void addDevListener(OnDeviceChangedListener listener) {
            dpHelper.addDevListener(listener);
        }

        @Override
        public void removeDevListener(OnDeviceChangedListener listener) {
            dpHelper.removeDevListener(listener);
        }

        /**
         * Three publish paths exist. This one goes through dpHelper by dp code. The two-argument
         * publishDps goes to thingDevice with a JSON string. publishCameraDps goes through the
         * listener device by dp id, and only that path reports errors to the registered callbacks.
         */
        @Override
        public void publishDps(String dpCode, Object value, IResultCallback callback) {
            dpHelper.publishDps(dpCode, value, callback);
        }

        @Override
        public <T> void queryDpValueFromRemote(String dpCode, IQueryDpsCallback<T> callback, Class<T> tClass) {
            dpHelper.queryDpValueFromRemote(dpCode, callback, tClass);
        }

        @Override
        public String generatePublishDps(String dpCode, Object value) {
            return dpHelper.generatePublishDps(dpCode, value);
        }

        @Override
        public <T> T getCurrentValue(String dpCode, Class<T> tClass) {
            return dpHelper.getCurrentValue(dpCode, tClass);
        }

        @Override
        public void getCurrentValueFromDevice(String dpCode) {
            dpHelper.getCurrentValueFromDevice(dpCode);
        }

        @Override
        public String getDPCodeById(String dpId) {
            return dpHelper.getDPCodeById(dpId);
        }

        @Override
        public String getDPIdByCode(String dpCode) {
            return dpHelper.getDPIdByCode(dpCode);
        }

        @Override
        public int getDPScale(String dpCode) {
            return dpHelper.getDPScale(dpCode);
        }

        @Override
        public int getDpLimitValue(String dpCode, boolean minValue) {
            return dpHelper.getDpLimitValue(dpCode, minValue);
        }

        @Override
        public int getDpStep(String dpCode) {
            return dpHelper.getDpStep(dpCode);
        }

        @Override
        public String getDpUnit(String dpCode, String defaultValue) {
            return dpHelper.getDpUnit(dpCode, defaultValue);
        }

        @Override
        public <T> T getSchemaProperty(String dpCode, Class<T> tClass) {
            return dpHelper.getSchemaProperty(dpCode, tClass);
        }

        @Override
        public <T> T parseObject(String dpCode, Object dpValue, Class<T> tClass) {
            return dpHelper.parseObject(dpCode, dpValue, tClass);
        }

        @Override
        public boolean querySupportByDPCode(String dpCode) {
            return dpHelper.querySupportByDPCode(dpCode);
        }

        @Override
        public boolean querySupportByDPCodes(String... dpCodes) {
            return dpHelper.querySupportByDPCodes(dpCodes);
        }
    }
}
