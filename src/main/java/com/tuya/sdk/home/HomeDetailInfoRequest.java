/*
 * Fetches one home's detail through HomeDetailApi and keeps either the result or the error for a
 * composing request to read. run() only starts the call. The callback fills in default owner ids,
 * stores the outcome, and then counts down the shared latch, so readers call get() or getError()
 * after waiting on that latch.
 */
package com.tuya.sdk.home;

import android.text.TextUtils;

import androidx.core.util.Supplier;

import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.device.bean.DeviceRespBean;

/**
 * 家庭详情
 */
public class HomeDetailInfoRequest extends CountDownTask implements Runnable, Supplier<ThingListDataBean> {

    public static final String TAG = "HomeDetailInfoRequest";

    private final long homeId;
    private HomeDetailApi api;
    /**
     * Volatile because the callback writes these fields on its own thread while the composing
     * thread reads them after the latch wait. result stays null until a success is processed.
     */
    private volatile ThingListDataBean result;
    private volatile ErrorInfo error;

    public HomeDetailInfoRequest(HomeDetailApi api, long homeId) {
        this.api = api;
        this.homeId = homeId;
    }

    @Override
    public void run() {
        api.getHomeDetailInfo(homeId, new HomeDetailCallback<ThingListDataBean>() {
            @Override
            public void onSuccess(ThingListDataBean bean) {
                try {
                    L.d(TAG, "getHomeDetailInfo Success.");

                    // Devices without an owner id take the home id as text; for example, home 42
                    // gives "42".
                    for (DeviceRespBean deviceRespBean : bean.getDeviceRespBeen()) {
                        if (TextUtils.isEmpty(deviceRespBean.getOwnerId())) {
                            deviceRespBean.setOwnerId("" + homeId);
                        }
                    }
                    result = bean;
                } catch (Throwable e) {
                    L.e(TAG, e.getMessage(), e);
                } finally {
                    // Counting down in finally releases the waiting thread even if processing
                    // throws. In that case result stays null.
                    countDown();
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                try {
                    L.e(TAG, String.format("getHomeDetailInfo error. errCode: %s, errMsg: %s",
                            errCode, errMsg));
                    error = new ErrorInfo(errCode, errMsg);

                    // A permission-denied error also resets the held current home for this home
                    // id.
                    if (TextUtils.equals(errCode, "PERMISSION_DENIED")) {
                        CurrentHomeHolder.reset(homeId);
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

    public final ErrorInfo getError() {
        return error;
    }

    public static class ErrorInfo {
        public String errCode;
        public String errMsg;

        public ErrorInfo(String errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
        }
    }
}
