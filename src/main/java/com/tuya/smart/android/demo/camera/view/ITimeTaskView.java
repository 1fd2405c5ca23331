/*
 * Timer-task screen callbacks: string or boolean dp results, filling the view from a TimerTask,
 * showing or hiding a background view, and supplying a Context.
 */
package com.tuya.smart.android.demo.camera.view;

import android.content.Context;

import com.calverex.smart.sdk.bean.TimerTask;

public interface ITimeTaskView {

    void showResult(String dps,String dpsValue);

    void showResult(String dps,boolean dpsValue);

    void setTimeData(TimerTask task);

    void hideBackgroundView();

    void showBackgroundView();


    Context getContext();

}
