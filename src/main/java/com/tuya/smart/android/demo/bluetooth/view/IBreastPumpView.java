/*
 * Two index callbacks through which a pump presenter updates the screen's tabs.
 */
package com.tuya.smart.android.demo.bluetooth.view;

/**
 * The pump screen's tabs as the pump presenters switch them: offItem for the tab left (-1 before
 * any was shown), onItem for the tab chosen.
 */
public interface IBreastPumpView {

    void onItem(int index);

    void offItem(int index);
}
