package com.tuya.smart.android.demo.bluetooth.bean;

/**
 * A timer of a bluetooth device; BluetoothService keeps the list of them (timerBeanList).
 */
public class TimerBean {
}
