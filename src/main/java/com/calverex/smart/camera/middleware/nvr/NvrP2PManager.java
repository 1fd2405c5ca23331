/*
 * Process-wide registry that lazily creates and caches one ThingSmartNvrP2P per device id, so
 * repeated lookups for the same id share one instance until it is removed.
 */
package com.calverex.smart.camera.middleware.nvr;

import android.text.TextUtils;

import com.calverex.smart.camera.middleware.p2p.ThingSmartNvrP2P;
import com.calverex.smart.camera.utils.chaos.L;

import java.util.HashMap;
import java.util.Map;

public class NvrP2PManager {
    private static final String TAG = "NvrP2PManager";
    private final Map<String, ThingSmartNvrP2P> nvrP2pHolderMap = new HashMap<>();

    public static final class SingletonHolder {
        public static final NvrP2PManager instance = new NvrP2PManager();
    }

    private NvrP2PManager(){
    }

    public static NvrP2PManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Synchronized so two threads asking for a new id cannot both create an instance; a null or
     * empty id is logged and null is returned.
     */
    public synchronized ThingSmartNvrP2P getNvr(String devId){
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "create NvrP2PManager, devId is null");
            return null;
        }

        if (!nvrP2pHolderMap.containsKey(devId)) {
            ThingSmartNvrP2P newNvr = new ThingSmartNvrP2P();
            nvrP2pHolderMap.put(devId, newNvr);
            L.d(TAG, "create NvrP2PManager, devId: " + devId);
            return newNvr;
        } else {
            return nvrP2pHolderMap.get(devId);
        }
    }

    /**
     * Only drops the map entry, so the next getNvr for this id builds a fresh instance; the
     * removed object is not otherwise touched here.
     */
    public void removeNvr(String devId){
        nvrP2pHolderMap.remove(devId);
    }
}
