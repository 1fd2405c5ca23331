/*
 * Detection-region screen callbacks: show a dp result and supply a Context.
 */
package com.tuya.smart.android.demo.camera.view;

import android.content.Context;

public interface IDetectionRegionView {

    void showResult(String dps, String dpsValue);
    // 上下文
    Context getContext();

}
