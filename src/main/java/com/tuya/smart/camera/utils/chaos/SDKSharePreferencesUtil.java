/*
 * Key-value storage for camera data, backed by one ICameraSp shared by every instance in the
 * process. The first constructor call that finds a camera instance fetches the store from that
 * instance's builder. The typed put and get methods add each instance's name as a suffix to keys,
 * so instances with different names use separate entries in the same store. clearAll and the
 * device config methods skip that suffix and act on the whole shared store.
 */
package com.tuya.smart.camera.utils.chaos;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraSp;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;

/**
 * 保存关于IPC业务相关数据
 *
 */

public class SDKSharePreferencesUtil {

    public static volatile ICameraSp cameraSp;
    public final String name;

    public SDKSharePreferencesUtil(Context context, String name) {
        // Double-checked locking on the class, together with the volatile field, means only one
        // call assigns cameraSp. If no camera instance is available it stays null, and later
        // constructor calls try again.
        if (cameraSp == null) {
            synchronized (SDKSharePreferencesUtil.class) {
                if (cameraSp == null) {
                    IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
                    if (cameraInstance != null) {
                        cameraSp = cameraInstance.getBuilderInstance().getSp(context);
                    }
                }
            }
        }
        this.name = name;
    }

    public void clearAll() {
        // Locking on the shared store serialises access across all instances. cameraSp must
        // already be non-null here, because synchronizing on null throws NullPointerException.
        synchronized (cameraSp) {
            cameraSp.clear();
        }
    }

    public void putIntValue(String key, int value) {
        synchronized (cameraSp) {
            cameraSp.putInt(wrapKey(key), value);
        }
    }

    /**
     * 存放boolean值
     */
    public void putBooleanValue(String key, boolean value) {
        synchronized (cameraSp) {
            cameraSp.putBoolean(wrapKey(key), value);
        }
    }

    /**
     * 存字符串
     *
     * @param key   键
     * @param value 值
     */
    public void putStringValue(String key, String value) {
        synchronized (cameraSp) {
            cameraSp.putString(wrapKey(key), value);
        }
    }

    public void putLongValue(String key, long value) {
        synchronized (cameraSp) {
            cameraSp.putLong(wrapKey(key), value);
        }
    }

    public int getIntValue(String key, int defValue) {
        synchronized (cameraSp) {
            return cameraSp.getInt(wrapKey(key), defValue);
        }
    }

    /**
     * 读取boolean值
     */
    public boolean getBooleanValue(String key, boolean defValue) {
        synchronized (cameraSp) {
            return cameraSp.getBoolean(wrapKey(key), defValue);
        }
    }

    /**
     * 读取字符串值
     *
     * @param key 键
     * @return 值
     */
    public String getStringValue(String key, String defValue) {
        synchronized (cameraSp) {
            return cameraSp.getString(wrapKey(key), defValue);
        }
    }

    public long getLongValue(String key, long defValue) {
        synchronized (cameraSp) {
            return cameraSp.getLong(wrapKey(key), defValue);
        }
    }

    private String wrapKey(String key) {
        // Example: key "mute" with name "dev1" is stored as "mutedev1".
        return key + name;
    }

    public void setConfigInfoByDevice(String devId, String configInfo) {
        cameraSp.putString(devId + "_ipc_config", configInfo);
    }

    public String getConfigInFoByDevice(String devId) {
        return cameraSp.getString(devId + "_ipc_config", "");
    }
}
