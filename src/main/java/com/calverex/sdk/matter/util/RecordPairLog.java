/*
 * Gathers attributes of a pairing attempt in public fields that callers set, then sends one event
 * per outcome through the log plugin that PluginManager returns. Success and failure both go
 * through recordPairLog and differ only in the result and error values. The fields are never reset
 * here, so values from one attempt carry over into the next record unless callers overwrite them.
 */
package com.calverex.sdk.matter.util;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.matterlib.MatterConstants;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SHA256Util;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.HashMap;

public enum RecordPairLog {

    INSTANCE;

    public String token;

    /**
     * Sent unchanged as "starttime", while endTime is computed in epoch seconds.
     */
    public long start;

    public String payloadString;

    public String productId;

    public String vendorId;

    public String deviceKind = "unknown";

    public String multipleFabric = "0";

    public String underErrorCode;

    public String underErrorMsg;

    public long vendorBelong = 0L;

    private void recordPairLog(String errorCode, String errorMsg, String result) {
        IThingLogPlugin interiorLog = PluginManager.service(IThingLogPlugin.class);
        // If no log plugin is registered, no event is sent and nothing is written to the local
        // log.
        if (interiorLog == null) {
            return;
        }

        // pairId is the Base64 SHA-256 hash of the current epoch seconds joined with the token, so
        // two records for the same token in the same second share one pairId; a null token is
        // joined as the text "null".
        String source = SHA256Util.getBase64Hash(String.valueOf(System.currentTimeMillis() / 1000) + token);
        L.i("RecordPairLog", "pairId: " + source);

        HashMap<String, Object> map = new HashMap<>();
        map.put("pairId", source);
        map.put("token", token);
        map.put("deviceKind", deviceKind);
        map.put("multipleFabric", multipleFabric);
        map.put("payloadString", payloadString);
        map.put("vendorId", vendorId);
        map.put("productId", productId);
        map.put("starttime", start);
        map.put("endTime", System.currentTimeMillis() / 1000);
        map.put("result", result);
        map.put("step", MatterConstants.NULL_VALUE);
        map.put("errorCode", errorCode);
        map.put("errorMsg", errorMsg);
        map.put("underErrorCode", underErrorCode);
        map.put("underErrorMsg", underErrorMsg);
        map.put("vendorBelong", vendorBelong);
        // keep the pairing token and setup payload out of the local log
        HashMap<String, Object> logMap = new HashMap<>(map);
        // Removing keys from the copy leaves the original map intact, so the event still carries
        // them.
        logMap.remove("token");
        logMap.remove("payloadString");
        L.d("RecordPairLog", logMap.toString());

        // The event gets the full map, including token and payloadString.
        interiorLog.event("thing_0rlyug2zguo5sgjyuqqkktyinin36oba", map);
    }

    public void recordPairFailLog(String errorCode, String errorMsg) {
        recordPairLog(errorCode, errorMsg, "failure");
    }

    public void recordPairSuccessLog() {
        // Passes empty error strings, but underErrorCode and underErrorMsg still go out with
        // whatever values were last assigned.
        recordPairLog("", "", "success");
    }
}
