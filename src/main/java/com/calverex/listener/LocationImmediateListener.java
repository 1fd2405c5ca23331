/*
 * Callback that receives a location result as a latitude and longitude pair.
 */
package com.calverex.listener;

public interface LocationImmediateListener {
    void getLocationResult(double latitude, double longitude);
}
