/*
 * Per-camera dp helper. Callers name dps by code; the helper maps codes to ids, checks support and
 * reads schema values such as scale, step, unit and limits. Listeners come in two kinds,
 * IDevListener and OnDeviceChangedListener, each with its own add and remove pair.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.sdk.callback.IQueryDpsCallback;
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;

/**
 * Reads and writes one camera's data points (dps) by their codes, with the schema's properties
 * (scale, step, unit, limits) and listeners for changes.
 */
public interface IThingIPCDpHelper {

    void addWeakRefDevListener(IDevListener listener);

    void removeWeakRefDevListener(IDevListener listener);

    void addDevListener(OnDeviceChangedListener listener);

    void removeDevListener(OnDeviceChangedListener listener);

    void onDestroy();

    /**
     * Sends value for dpCode; the outcome comes through callback.
     */
    void publishDps(String dpCode, Object value, IResultCallback callback);

    <T> void queryDpValueFromRemote(String dpCode, IQueryDpsCallback<T> callback, Class<T> tClass);

    /**
     * Gives the dps string for a code and value without sending anything.
     */
    String generatePublishDps(String dpCode, Object value);

    <T> T getCurrentValue(String dpCode, Class<T> tClass);

    /** Asks the device to report the current value of dpCode. */
    void getCurrentValueFromDevice(String dpCode);

    /**
     * With getDPIdByCode, converts between dp ids and codes in both directions.
     */
    String getDPCodeById(String dpId);

    String getDPIdByCode(String dpCode);

    int getDPScale(String dpCode);

    /**
     * minValue true asks for the schema minimum, false for the maximum.
     */
    int getDpLimitValue(String dpCode, boolean minValue);

    int getDpStep(String dpCode);

    /**
     * defaultValue is the fallback when no unit is found.
     */
    String getDpUnit(String dpCode, String defaultValue);

    <T> T getSchemaProperty(String dpCode, Class<T> tClass);

    <T> T parseObject(String dpCode, Object dpValue, Class<T> tClass);

    /**
     * Lets callers check a feature before publishing to its dp.
     */
    boolean querySupportByDPCode(String dpCode);

    boolean querySupportByDPCodes(String... dpCodes);
}
