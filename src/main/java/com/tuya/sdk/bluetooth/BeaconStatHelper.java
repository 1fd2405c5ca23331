/*
 * Records one beacon configuration run at a time in a shared map and sends it through
 * EventTracker. beginConfig must come first: it clears the map and stores the run's uuid and begin
 * time. reportSuccess and reportFailure add outcome fields and send the same map under two event
 * names, but only when their uuid equals the stored one; otherwise they log and send nothing.
 * Every method that touches the map or uuid is synchronized on the instance, so two threads cannot
 * interleave their changes.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;

import java.util.HashMap;

public class BeaconStatHelper {
    public static final String TAG = "BeaconStatHelper";
    public HashMap<String, Object> statParams;
    public String beaconUuid;

    public BeaconStatHelper() {
        statParams = new HashMap<>();
    }

    /**
     * The holder class is loaded on the first getInstance call, so the shared instance is created
     * lazily and only once.
     */
    public static class SingletonHolder {
        public static final BeaconStatHelper INSTANCE = new BeaconStatHelper();
    }

    public static BeaconStatHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Sends its own fresh map, so it neither reads nor changes the run started by beginConfig.
     */
    public synchronized void reportStart(String uuid, String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("startTime", System.currentTimeMillis());
        params.put("mac", uuid);
        params.put("device_id", token);
        EventTracker.track("ty_15f1apepdcohyoqdj1iiv1zu9p8ciaxx", params);
    }

    public synchronized void beginConfig(String uuid) {
        statParams.clear();
        beaconUuid = uuid;
        statParams.put("type", "ble_config_beacon");
        statParams.put("beginTime", System.currentTimeMillis());
    }

    public synchronized void reportSuccess(String uuid, String pid) {
        // TextUtils.equals treats two nulls as equal, so before any beginConfig only a null uuid
        // matches.
        if (TextUtils.equals(uuid, beaconUuid)) {
            statParams.put("result", "success");
            statParams.put("uuid", uuid);
            statParams.put("pid", pid);
            statParams.put("endTime", System.currentTimeMillis());
            EventTracker.track("a5edb7fb59a6b10ff6959150ddf73388", statParams);
            EventTracker.track("ty_3vhm8lh8fsgmk08lbcjeg86nms5vt8kp", statParams);
        } else {
            L.e(TAG, "configStatSuccess: devId not match oldUuid = " + beaconUuid + ", nowUuid= " + uuid);
        }
    }

    public synchronized void reportFailure(String uuid, String pid, int code) {
        if (TextUtils.equals(uuid, beaconUuid)) {
            String step;
            String msg;
            // Maps the numeric failure code to a step and a message; for example 114 gives step
            // beacon_already_bind, and 999 gives step "unknown code 999" with "unknown msg".
            switch (code){
                case 113:
                    step = "beacon_config_cancel";
                    msg = "TUYA_BEACON_CONFIG_CANCEL";
                    break;
                case 114:
                    step = "beacon_already_bind";
                    msg = "TUYA_BEACON_ALREADY_BIND";
                    break;
                case 116:
                    step = "beacon_get_devinfo_failure";
                    msg = "TUYA_BEACON_GET_DEVINFO_FAILURE";
                    break;
                case 105:
                    step = "beacon_active_failure";
                    msg = "TUYA_BEACON_ACTIVE_FAILURE";
                    break;
                case 205501:
                    step = "issue_beacon_key_failure";
                    msg = "TUYA_ISSUE_BEACON_KEY_FAILURE";
                    break;
                case 124:
                    step = "beacon_guest_not_support_bind";
                    msg = "TUYA_BEACON_GUEST_ALREADY_BIND";
                    break;
                default:
                    step = "unknown code " + code;
                    msg = "unknown msg";
                    break;
            }
            // Only beginConfig clears the map, so keys from an earlier report in the same run
            // stay; an empty pid leaves any earlier pid in place.
            statParams.put("endTime", System.currentTimeMillis());
            statParams.put("uuid", uuid);
            if (!TextUtils.isEmpty(pid)){
                statParams.put("pid", pid);
            }
            statParams.put("result", "failure");
            statParams.put("step", step);
            statParams.put("errorMsg", msg);
            EventTracker.track("a5edb7fb59a6b10ff6959150ddf73388", statParams);
            EventTracker.track("ty_3vhm8lh8fsgmk08lbcjeg86nms5vt8kp", statParams);
        } else {
            L.e(TAG, "configStatSuccess: devId not match oldId = " + beaconUuid + ", nowId = " + uuid);
        }
    }
}
