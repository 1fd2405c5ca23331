/*
 * Wraps the camera SDK's key-value store and gives each instance its own key space by appending
 * the instance name to every key. The first constructor call gets the store from the SDK core, and
 * all instances then share it through a static field. The typed getters and setters lock on that
 * shared object, so concurrent callers run one at a time. Device config entries use their own key
 * scheme that ignores the name.
 */
package com.calverex.smart.camera.utils.chaos;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraSp;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;

public class SDKSharePreferencesUtil {
    private final static String TAG="SDKSharePreferencesUtil";

    private final String name;
    /**
     * Shared by every instance. It is volatile so that a value set under the class lock is visible
     * to threads that read it outside the lock.
     */
    private static volatile ICameraSp cameraSp;

    public SDKSharePreferencesUtil(Context context, String name) {
        // Double-checked initialization: the outer test skips locking once the store is set, and
        // the inner test stops two threads that both saw null from each fetching it. If the SDK
        // core is null, the store stays unset.
        if (null == cameraSp){
            synchronized (SDKSharePreferencesUtil.class){
                if (null == cameraSp){
                    IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
                    if (null != cameraInstance){
                        cameraSp = cameraInstance.getBuilderInstance().getSp(context);
                    }
                }
            }
        }

        L.i(TAG,"init: "+cameraSp.toString()+" name: "+name);
        this.name = name;
    }

    /**
     * The name is a suffix, not a prefix: key "mute" with name "cam1" becomes "mutecam1".
     */
    private String wrapKey(String key) {
        return key + name;
    }

    /**
     * Calls clear on the shared store with no key filter, so it is not limited to keys ending in
     * this instance's name.
     */
    public void clearAll() {
        synchronized (cameraSp) {
            cameraSp.clear();
        }
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        synchronized (cameraSp) {
            return cameraSp.getBoolean(wrapKey(key), defValue);
        }
    }

    /**
     * The key is devId plus "_ipc_config" with no name suffix, so every instance sees the same
     * entry. A missing entry reads as an empty string.
     */
    public String getConfigInFoByDevice(String devId) {
        return cameraSp.getString(devId + "_ipc_config", "");
    }

    public int getIntValue(String key, int defValue) {
        synchronized (cameraSp) {
            return cameraSp.getInt(wrapKey(key), defValue);
        }
    }

    public long getLongValue(String key, long defValue) {
        synchronized (cameraSp) {
            return cameraSp.getLong(wrapKey(key), defValue);
        }
    }

    public String getStringValue(String key, String defValue) {
        synchronized (cameraSp) {
            return cameraSp.getString(wrapKey(key), defValue);
        }
    }

    public void putBooleanValue(String key, boolean value) {
        synchronized (cameraSp) {
            cameraSp.putBoolean(wrapKey(key), value);
        }
    }

    public void putIntValue(String key, int value) {
        synchronized (cameraSp) {
            cameraSp.putInt(wrapKey(key), value);
        }
    }

    public void putLongValue(String key, long value) {
        synchronized (cameraSp) {
            cameraSp.putLong(wrapKey(key), value);
        }
    }

    public void putStringValue(String key, String value) {
        synchronized (cameraSp) {
            cameraSp.putString(wrapKey(key), value);
        }
    }

    public void setConfigInfoByDevice(String devId, String value) {
        cameraSp.putString(devId + "_ipc_config", value);
    }
}
