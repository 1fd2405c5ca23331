/*
 * Fetches a home's device list through HomeDataApi and holds the outcome for later reading. run()
 * starts refreshHomeDeviceList, and the callback stores either the bean in data or an ErrorInfo2
 * in error, then calls finish() from BaseHomeRequest. Callers read the result through get() or
 * getError().
 */
package com.calverex.sdk.home;

import androidx.core.util.Supplier;

import com.calverex.sdk.home.bean.ThingListDataBean;
import com.calverex.smart.android.common.utils.L;

public class HomeDeviceListRequest
        extends BaseHomeRequest implements Runnable, Supplier<ThingListDataBean> {

  public static final String TAG = "HomeDeviceListRequest";

  public final HomeDataApi request;

  public final long homeId;

  /**
   * Volatile because the callback thread writes these fields while other threads read them through
   * getError() and get().
   */
  public volatile ErrorInfo2 error;

  public volatile ThingListDataBean data;

  public HomeDeviceListRequest(HomeDataApi request, long homeId) {
    this.request = request;
    this.homeId = homeId;
  }

  public final ErrorInfo2 getError() {
    return error;
  }

  @Override
  public void run() {
    request.refreshHomeDeviceList(
        homeId,
        new RequestCallback<ThingListDataBean>() {
          @Override
          public void onSuccess(ThingListDataBean bean) {
            try {
              L.d(TAG, "reFreshHomeDeviceList Success.");
              data = bean;
            } catch (Throwable e) {
              L.e(TAG, e.getMessage(), e);
            } finally {
              // finish() sits in finally, so it is called even if logging or the assignment
              // throws; the error path does the same.
              finish();
            }
          }

          @Override
          public void onError(String errCode, String errMsg) {
            try {
              L.e(TAG, String.format("reFreshHomeDeviceList error. errCode: %s, errMsg: %s", errCode, errMsg));
              error = new ErrorInfo2(errCode, errMsg);
            } catch (Throwable e) {
              L.e(TAG, e.getMessage(), e);
            } finally {
              finish();
            }
          }
        });
  }

  @Override
  public ThingListDataBean get() {
    // Returns null until a successful callback has stored the bean, and stays null after an error.
    return data;
  }

  public static class ErrorInfo2 {
    public String errorCode;
    public String errorMessage;

    public ErrorInfo2(String errorCode, String errorMessage) {
      this.errorCode = errorCode;
      this.errorMessage = errorMessage;
    }
  }
}
