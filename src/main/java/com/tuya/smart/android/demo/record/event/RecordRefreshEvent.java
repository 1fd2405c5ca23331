/*
 * Empty marker event; DayDataFragment posts it on RxBus right after it stores a new record, so
 * subscribers can reload.
 */
package com.tuya.smart.android.demo.record.event;

public class RecordRefreshEvent {
}
