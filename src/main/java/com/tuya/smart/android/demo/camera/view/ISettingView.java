/*
 * Settings screen callbacks: string or boolean dp results, format state updates, factory-reset
 * results with name, id and local key, and a Context.
 */
package com.tuya.smart.android.demo.camera.view;

import android.content.Context;

public interface ISettingView {

    void showResult(String dps,String dpsValue);

    void showResult(String dps,boolean dpsValue);

    void updateFormatView(int state,String bgString);

    void showResetFactoryResult(String name,String id,String localKey);

    Context getContext();
}
