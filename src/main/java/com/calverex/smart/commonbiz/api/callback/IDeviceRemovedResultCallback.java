/*
 * Callback contract for a batch of device removals: successes, failures and unbind failures arrive
 * as lists, and removedCompleted takes the success and failure counts.
 */
package com.calverex.smart.commonbiz.api.callback;

import com.calverex.smart.commonbiz.bean.DeviceRemovedBean;

import java.util.List;

public interface IDeviceRemovedResultCallback {

    void successResult(List<DeviceRemovedBean> successList);

    void failResult(List<DeviceRemovedBean> failList);

    void failUnboundResult(List<DeviceRemovedBean> failUnboundList);

    void removedCompleted(int successSize, int failSize);
}
