/*
 * Pan-tilt-zoom control of one camera. Its generic dp calls share IThingIPCDpHelper's signatures,
 * and the cruise and collection-point calls wrap specific operations. Each change reports through
 * a callback.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/**
 * Pan-tilt-zoom control of one camera: its dps, cruise and the saved positions (collection
 * points).
 */
public interface IThingIPCPTZ {

    void addPTZListener(IThingIPCPTZListener listener);

    void removePTZListener(IThingIPCPTZListener listener);

    void publishDps(String dpCode, Object value, IResultCallback callback);

    <T> T getCurrentValue(String dpCode, Class<T> tClass);

    void getCurrentValueFromDevice(String dpCode);

    boolean querySupportByDPCode(String dpCode);

    <T> T getSchemaProperty(String dpCode, Class<T> tClass);

    /**
     * The cruise mode arrives as a string and is passed on as given.
     */
    void setCruiseMode(String mode, IResultCallback callback);

    /**
     * Sets the cruise window from start and end time strings.
     */
    void setCruiseTiming(String startTime, String endTime, IResultCallback callback);

    /**
     * The beans returned here are what the modify, delete and view calls take.
     */
    void requestCollectionPointList(IThingResultCallback<List<CollectionPointBean>> callback);

    /**
     * Adds a point named title; no position argument is passed.
     */
    void addCollectionPoint(String title, IResultCallback callback);

    void modifyCollectionPoint(CollectionPointBean pointBean, String newTitle, IResultCallback callback);

    /**
     * Deletes several points in one call.
     */
    void deleteCollectionPoints(List<CollectionPointBean> points, IResultCallback callback);

    void viewCollectionPoint(CollectionPointBean pointBean, IResultCallback callback);
}
