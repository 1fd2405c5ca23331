/*
 * Holds the state shared by the cloud callbacks: encryption key, authority JSON, service status,
 * last error code and prefix list, plus one CloudBusiness used for the requests. The day, range
 * and piece lists are static, so every instance and callback shares them, and callbacks replace
 * them wholesale. getInstance lazily creates one instance with double-checked locking.
 * resolveErrorCode and handleErrorCode turn an empty result or a server error string into a
 * numeric code for the caller.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.camera.ipccamerasdk.cloud.CloudBusiness;
import com.calverex.smart.camera.middleware.cloud.ICloudCacheManagerCallback;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.camera.utils.chaos.L;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class CameraCloudManager {
    /**
     * Empty until CloudSecretCallback stores the key from the secret response.
     */
    public String encryptKey = "";

    public final CloudBusiness business = new CloudBusiness();

    public String authorityJson;

    public String status;

    public static List<CloudDayBean> dayList = new ArrayList<>();
    public static List<TimeRangeBean> rangeList = new ArrayList<>();
    public static List<TimePieceBean> pieceList = new ArrayList<>();
    /**
     * Raw list of Integer prefixes, filled by TimePieceCallback and sent as a JSON array.
     */
    public final ArrayList prefixes = new ArrayList();
    public int errorCode;

    /**
     * volatile so that a thread passing the unsynchronized first check sees a fully built
     * instance.
     */
    public static volatile CameraCloudManager instance = null;

    /**
     * Get the singleton instance.
     *
     * @return instance
     */
    public static CameraCloudManager getInstance() {
        if (instance == null) {
            synchronized (CameraCloudManager.class) {
                if (instance == null) {
                    instance = new CameraCloudManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps status and state to a code: "running" gives 10003 for state 1 and 10002 otherwise;
     * "expire" gives 10004 for state 1 and 10005 otherwise; any other status, including null,
     * gives 10001. Callers in this code pass state 0, so "running" yields 10002.
     */
    public static int resolveErrorCode(CameraCloudManager manager, int state) {
        if ("running".equals(manager.status)) {
            return state == 1 ? 10003 : 10002;
        }
        if ("expire".equals(manager.status)) {
            return state == 1 ? 10004 : 10005;
        }
        return 10001;
    }

    public void handleErrorCode(String errorCode, ICloudCacheManagerCallback callback) {
        L.d("CameraCloudManager", " o " + errorCode);
        // Only "100006" and "100001" change the stored code. Any other string, such as the ""
        // passed after an empty list, keeps the code already set, for example by resolveErrorCode.
        if ("100006".equals(errorCode)) {
            this.errorCode = 10110;
        } else if ("100001".equals(errorCode)) {
            this.errorCode = 10001;
        }

        callback.onError(this.errorCode);
    }
}
