/*
 * Callback that is given the id of the home that was left.
 */
package com.calverex.smart.family.api.listener;

public interface OnLeaveFamilyListener {

    void onLeaveFamily(long homeId);
}
