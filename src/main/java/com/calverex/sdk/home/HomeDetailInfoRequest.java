/*
 * Fetches one home's detail data through HomeDataApi, fills in missing device owner ids, and
 * publishes either the result or the error for the compose request to read after its latch wait.
 */
package com.calverex.sdk.home;

import android.text.TextUtils;

import androidx.core.util.Supplier;

import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.device.bean.DeviceRespBean;

public class HomeDetailInfoRequest extends BaseHomeRequest implements Runnable, Supplier<ThingListDataBean> {

    public static final String TAG = "HomeDetailInfoRequest";
    public HomeDataApi dataApi;
    public final long homeId;
    /**
     * Written on the callback thread and read by the compose request's thread after its wait,
     * hence volatile; it stays null after an error or an exception in onSuccess.
     */
    public volatile ThingListDataBean result;
    public volatile ErrorInfo2 errorInfo;

    public HomeDetailInfoRequest(HomeDataApi dataApi, long homeId) {
        this.dataApi = dataApi;
        this.homeId = homeId;
    }

    @Override
    public void run() {
        L.i(TAG, " run");
        dataApi.getHomeDetailInfo(homeId, new RequestCallback<ThingListDataBean>() {
            @Override
            public void onSuccess(ThingListDataBean bean) {
                try {
                    L.d(TAG, "getHomeDetailInfo Success.");
                    // A device with an empty owner id gets the home id as text; for example,
                    // homeId 42 gives "42".
                    for (DeviceRespBean device : bean.getDeviceRespBeen()) {
                        //autoOwnerId
                        if (TextUtils.isEmpty(device.getOwnerId())) {
                            device.setOwnerId("" + homeId);
                        }
                    }
                    result = bean;
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    // countDown runs in finally, so the latch drops once per callback even if
                    // processing throws; otherwise the compose request would wait out its whole
                    // timeout.
                    countDown();
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                try {
                    L.e(TAG, String.format("getHomeDetailInfo error. errCode: %s, errMsg: %s", errCode, errMsg));
                    errorInfo = new ErrorInfo2(errCode, errMsg);
                    // Any other error code only records the error.
                    if (TextUtils.equals(errCode, "PERMISSION_DENIED")) {
                        //被移除home
                        HomeChangedEventSender.postHomeRemoved(homeId);
                    }
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    countDown();
                }
            }
        });
    }

    @Override
    public ThingListDataBean get() {
        return result;
    }

    public final ErrorInfo2 getErrorInfo() {
        return errorInfo;
    }

    public static class ErrorInfo2 {

        public String errCode;
        public String errMsg;

        public ErrorInfo2(String errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }

    }

}
