package com.calverex.smart.camera.ipccamerasdk.monitor;

import android.view.View;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;

/**
 * Abstract monitoring, when the original camera view is changed
 * Please inherit this class to implement, and inherit the relevant interface
 * Interface {@link IMonitorView}
 */

public abstract class AbsMonitorViewProxy implements IMonitorView {
    /**
     * Used as the log tag for every default-implementation warning below.
     */
    private static final String TAG = "AbsMonitorView'";

    /**
     * @param click Camera 's click interface
     */
    @Override
    public void setOnMonitorClickListener(MonitorClickCallback click) {
        noImplWarning("setOnMonitorClickListener");
    }


    /**
     * @param ocgListener gesture listener
     */
    @Override
    public void setOnGestureListener(Object ocgListener) {
        noImplWarning("setOnGestureListener");
    }

    /**
     * @return get Scale
     */
    @Override
    public float getScale() {
        noImplWarning("getScale");
        // Default scale is 0 until a subclass overrides this.
        return 0;
    }

    /**
     * full width or full height
     */
    @Override
    public void setFullScale() {
        noImplWarning("setFullScale");
    }

    /**
     * pause
     */
    @Override
    public void onPause() {
        noImplWarning("onPause");
    }

    /**
     * resume
     */
    @Override
    public void onResume() {
        noImplWarning("onResume");
    }


    @Override
    public void setOnRenderDirectionCallback(Object obj) {
        noImplWarning("setOnRenderDirectionCallback");
    }

    /**
     * set show mode
     * @param i show mode
     */
    @Override
    public void setShowMode(int i) {
        noImplWarning("setShowMode");
    }

    /**
     * set scale multi
     * @param f scale multi
     */
    @Override
    public void setScaleMultiple(float f) {
        noImplWarning("setScaleMultiple");
    }

    /**
     * set tracking status
     * @param tracking tracking status
     */
    @Override
    public void setTrackingStatus(boolean tracking) {
        noImplWarning("setTrackingStatus");
    }

    /**
     * scalable
     * @param scalable scalable status
     */
    @Override
    public void setScalable(boolean scalable) {
        noImplWarning("setScalable");
    }

    @Override
    public void setZoomListener(OnRenderZoomListener listener) {
        noImplWarning("setZoomListener");
    }

    @Override
    public void setEapilViewMode(int panoMode) {
        noImplWarning("setEapilViewMode");
    }

    @Override
    public void setEapilViewTemple(String ipcId, int viewTemple) {
        noImplWarning("setEapilViewTemple");
    }

    @Override
    public void setEapilRenderType(int renderType) {
        noImplWarning("setEapilRenderType");
    }

    @Override
    public void setAutoRotation(boolean autoRotation) {
        noImplWarning("setAutoRotation");
    }

    /**
     * Shared by every default method. It only logs an error, so a subclass that does not override
     * a method silently gets a no-op (or the fixed return value). Nothing is logged if the SDK
     * core instance is null.
     */
    private void noImplWarning(String functionName) {
        IThingIPCCore instance = ThingIPCSdk.getCameraInstance();
        if (instance != null) {
            instance.getBuilderInstance().getLog().e(TAG, functionName+" use default implementation");
        }
    }

    /**
     * @param leftEnabled   rock left available
     * @param rightEnabled  rock right available
     * @param topEnabled    rock top available
     * @param bottomEnabled rock bottom available
     */
    @Override
    public void setRockerAvailableDirection(boolean leftEnabled, boolean rightEnabled, boolean topEnabled, boolean bottomEnabled){
        // The logged name differs from this method's name, so search the log for
        // "setPTZAvailableDirection".
        noImplWarning("setPTZAvailableDirection");
    }

    /**
     * @return rock available
     */
    @Override
    public RockerAvailableDirection getRockerAvailableDirection() {
        noImplWarning("getRockerAvailableDirection");
        // Returns null, not RockerAvailableDirection.NONE, so callers must check for null before
        // using the result.
        return null;
    }

    /**
     * @return rock mode status
     */
    @Override
    public boolean isRockMode() {
        // The logged name is "isRockerEnabled", not the method name.
        noImplWarning("isRockerEnabled");
        // Rock mode is reported as off unless a subclass overrides this.
        return false;
    }

    /**
     * @param rockEnable enable rock mode
     */
    @Override
    public void setRockerEnabled(boolean rockEnable) {
        noImplWarning("setRockerEnabled");
    }

    /**
     * This raw-Object overload exists alongside the typed MonitorClickCallback overload. Both log
     * the same name, so the log does not show which one was called.
     */
    @Override
    public void setOnMonitorClickListener(Object clickCallback) {
        noImplWarning("setOnMonitorClickListener");
    }

    @Override
    public void setOnCameraGestureListener(Object o) {
        noImplWarning("setOnCameraGestureListener");
    }

    /**
     * Support double click to fill
     *
     * @param supportDoubleClick enable double click
     */
    @Override
    public void setSupportDoubleClick(boolean supportDoubleClick) {
        noImplWarning("setSupportDoubleClick");
    }

    /**
     * Add maximum magnification to prevent screen blur
     *
     * @param maxScaleFactory Maximum scaling factor after adaptive screen width or height
     */
    @Override
    public void setMaxScaleFactor(float maxScaleFactory) {
        noImplWarning("setMaxScaleFactor");
    }

    /**
     * @return Maximum magnification to prevent screen blur
     */
    @Override
    public float getMaxScaleFactor() {
        noImplWarning("getMaxScaleFactor");
        // -1 is returned as the "not set" value for the maximum scale factor.
        return -1f;
    }

    /**
     * Set display scale factor
     *
     * @param scaleFactor -1 adaptive width
     *                    -2 adaptive height
     */
    @Override
    public void setExactScaleFactor(float scaleFactor) {
        noImplWarning("setExactScaleFactor");
    }

    /**
     * Set the Angle of view rotation
     *
     * @param angle angle
     */
    @Override
    public void setRotateAngle(float angle) {
        noImplWarning("setRotateAngle");
    }

    @Override
    public void setType(int type) {
        noImplWarning("setType");
    }

    /**
     * Monitor get real view
     * @return view
     */
    public abstract View getView();
}
