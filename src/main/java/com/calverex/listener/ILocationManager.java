package com.calverex.listener;

import com.calverex.stencil.bean.location.LocationBean;

/**
 * Receives location results as they are produced.
 */
public interface ILocationManager {

    /**
     * Positioning callback.
     *
     * @param locationBean The location result.
     */
    void onLocation(LocationBean locationBean);
}
