/*
 * Callback interface that reports a new float value to a listener.
 */
package com.tuya.smart.android.demo.camera.view;

public interface OnValueChangeListener {
    void onValueChange(float value);
}
