/*
 * Callback for one camera dp control call: onSuccess receives the value the device took, and
 * onFailure receives a code and an error text instead.
 */
package com.tuyasmart.camera.devicecontrol.api;

import com.tuyasmart.camera.devicecontrol.model.DpNotifyModel;

/**
 * Answers for one camera dp: the value the device took, or why publishing it failed.
 */
public interface ITuyaCameraDeviceControlCallback<T> {

    void onSuccess(String devId, DpNotifyModel.ACTION action, DpNotifyModel.SUB_ACTION subAction, T value);

    void onFailure(String devId, DpNotifyModel.ACTION action, DpNotifyModel.SUB_ACTION subAction, String code, String error);
}
