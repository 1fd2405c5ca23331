/*
 * Listener set through IThingMovingMarker.setMoveListener that receives a distance value.
 */
package com.calverex.smart.map.inter;

public interface IThingMoveListener {

    void move(double distance);
}
