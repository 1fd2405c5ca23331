/*
 * Describes one status reported during device network configuration: an activator mode, an int
 * status taken from the STATUS_ constants, and either a device id or an error code and message.
 * The four static factories each fix the status code and pick the constructor that fills the
 * matching fields. After construction every field stays mutable through its setter.
 */
package com.calverex.stencil.event.type;

import com.calverex.smart.sdk.enums.ActivatorModelEnum;

/**
 * 配网界面涉及到的队列获取到的状态。
 * AbsConfigPresenter&EZPresenter
 */
public class DeviceConfigStatusEventModel {

    //配网成功
    public static final int STATUS_CONFIG_DEV_SUCCESS = 1;
    //配网失败
    public static final int STATUS_CONFIG_DEV_FAILURE = 2;
    //绑定成功
    public static final int STATUS_BIND_DEV_SUCCESS = 3;
    //发现设备成功
    public static final int STATUS_FIND_DEV_SUCCESS = 4;

    private ActivatorModelEnum modelEnum;
    private int status;
    /**
     * Set only through the four-argument constructor, so it is null in config, bind and find
     * success events.
     */
    private String errorCode;
    private String error;
    /**
     * Filled only by the three-argument constructor, so it stays null in failure events built by
     * configFailure.
     */
    private String devId;

    public DeviceConfigStatusEventModel(ActivatorModelEnum modelEnum, int status, String devId) {
        this.modelEnum = modelEnum;
        this.status = status;
        this.devId = devId;
    }

    /**
     * Takes the error code before the message; devId is left null.
     */
    public DeviceConfigStatusEventModel(ActivatorModelEnum modelEnum, int status, String errorCode, String error) {
        this.modelEnum = modelEnum;
        this.status = status;
        this.error = error;
        this.errorCode = errorCode;
    }

    /**
     * Builds through the device-id constructor with status 1, so errorCode and error stay null.
     */
    public static DeviceConfigStatusEventModel configSuccess(ActivatorModelEnum modelEnum, String devId) {
        return new DeviceConfigStatusEventModel(modelEnum, STATUS_CONFIG_DEV_SUCCESS, devId);
    }

    public static DeviceConfigStatusEventModel configFailure(ActivatorModelEnum modelEnum, String errorCode, String error) {
        return new DeviceConfigStatusEventModel(modelEnum, STATUS_CONFIG_DEV_FAILURE, errorCode, error);
    }

    public static DeviceConfigStatusEventModel bindSuccess(ActivatorModelEnum modelEnum, String devId) {
        return new DeviceConfigStatusEventModel(modelEnum, STATUS_BIND_DEV_SUCCESS, devId);
    }

    /**
     * Like configSuccess and bindSuccess, it uses the device-id constructor, so the three events
     * carry the same fields and only the status value tells them apart: 1, 3 and here 4.
     */
    public static DeviceConfigStatusEventModel findSuccess(ActivatorModelEnum modelEnum, String devId) {
        return new DeviceConfigStatusEventModel(modelEnum, STATUS_FIND_DEV_SUCCESS, devId);
    }

    public ActivatorModelEnum getModelEnum() {
        return modelEnum;
    }

    public void setModelEnum(ActivatorModelEnum modelEnum) {
        this.modelEnum = modelEnum;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Accepts any int, so a caller can set a value outside the four STATUS_ constants.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
