/*
 * One callback that says whether to show the PTZ view, plus a direction string.
 */
package com.tuya.smart.android.demo.camera.view;

public interface IPTZView {
    //同步云台状态
    void synPTZState(boolean showPTZView, String ptzDirection);
}
