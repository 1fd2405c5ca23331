/*
 * Contract for starting location updates, optionally with a LocationParam, and stopping them.
 */
package com.calverex.listener;

import com.calverex.stencil.bean.location.LocationParam;

public interface ILocation {
    void start();

    void start(LocationParam locationParam);

    void stop();
}
