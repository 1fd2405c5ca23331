package com.calverex.smart.camera.ipccamerasdk.monitor;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;

/**
 * Monitoring interface
 */
public interface IMonitorView<T>{

    /**
     *  set  OnMonitor ClickListener
     *  {@link MonitorClickCallback}
     * @param listener  MonitorClickCallback onMonitorClick callback
     */
    void setOnMonitorClickListener(MonitorClickCallback listener);

    /**
     * Set gesture listening
     * In general, you do not need to display and call
     *
     * @param t Instance of listener
     */
    void setOnGestureListener(T t);

    /**
     * get current scale
     * {@link Monitor#getScale()}
     *
     * @return current scale
     */
    float getScale();

    /**
     * set full  scale or scale to fit width
     * {@link Monitor#setFullScale}
     */
    @Deprecated
    void setFullScale();

    /**
     * When close this page,please call onPause method
     */
    void onPause();

    /**
     * When redisplay this page,please call onResume method
     */
    void onResume();

    /**
     * set OnRenderDirectionCallback
     *
     * @param t Instance of listener
     */
    void setOnRenderDirectionCallback(T t);


    /**
     * set show mode
     * Set the full width of the video.When a full screen is displayed, the video image is distorted.
     * <p>
     * {@link Monitor#setShowMode(int)}
     *
     * @param showMode show_mode
     */
    @Deprecated
    void setShowMode(int showMode);

    /**
     * Set the scale multiple of the render view.
     *
     * @param scaleMultiple the scale multiples
     */
    @Deprecated
    void setScaleMultiple(float scaleMultiple);

    /**
     * Set the tracking status
     *
     * @param isTracking whether is tracking
     */
    void setTrackingStatus(boolean isTracking);

    /**
     * Set the scale rule status.If it is true,it can scale.
     *
     * @param enable the enable flag
     */
    void setScalable(boolean enable);

    /**
     * set zoom listener
     *
     * @param listener zoom listener
     */
    void setZoomListener(OnRenderZoomListener listener);


    /**
     * set pano video mode
     *
     * @param renderType notice pano camera type
     */
    void setEapilViewMode(int renderType);

    /**
     * set eapil view temple
     */
    void setEapilViewTemple(String ipcId, int temple);

    /**
     * 设置EpilRender类型
     */
    void setEapilRenderType(int renderType);

    /**
     * Turns automatic rotation of the rendered view on or off.
     */
    void setAutoRotation(boolean autoRotation);

    /**
     * @param leftEnabled   set rock left available status
     * @param rightEnabled  set rock right available status
     * @param topEnabled    set rock top available status
     * @param bottomEnabled set rock bottom available status
     */
    void setRockerAvailableDirection(boolean leftEnabled, boolean rightEnabled, boolean topEnabled, boolean bottomEnabled);

    /**
     * @return available rocker direction
     */
    RockerAvailableDirection getRockerAvailableDirection();

    /**
     * @return state of rock mode
     */
    boolean isRockMode();

    /**
     * @param rockEnable enable or disable rock mode
     */
    void setRockerEnabled(boolean rockEnable);

    /**
     * 设置视图点击监听
     *
     * @param t the MonitorClickCallback
     */
    @Deprecated
    void setOnMonitorClickListener(T t);

    /**
     * The camera gesture monitoring
     *
     * @param listener OnCameraGestureListener
     */
    @Deprecated
    void setOnCameraGestureListener(T listener);


    /**
     * Enables or disables double tap to fill the view.
     */
    void setSupportDoubleClick(boolean supportDoubleClick);

    /**
     * Caps magnification to limit blur after the view has been fitted to width or height.
     */
    void setMaxScaleFactor(float maxScaleFactory);

    /**
     * Returns the cap set by setMaxScaleFactor.
     */
    float getMaxScaleFactor();

    /**
     * 设置显示缩放因子
     *
     * @param scaleFactor -1 自适应屏幕宽度显示
     *                    -2 自适应屏幕高度显示
     */
    void setExactScaleFactor(float scaleFactor);

    /**
     * Rotation angle applied to the rendered view.
     */
    void setRotateAngle(float angle);

    /**
     * Frame type filter; Monitor.setType documents how it is used.
     */
    void setType(int type);
}
