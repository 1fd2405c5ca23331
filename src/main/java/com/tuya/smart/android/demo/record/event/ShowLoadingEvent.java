/*
 * Holds a single int set when built and read back with getType; nothing here limits its range.
 */
package com.tuya.smart.android.demo.record.event;

/**
 * Shows (type 0) or hides (any other type) the loading dialog of the screen that hosts the records.
 */
public class ShowLoadingEvent {

    private int type;

    public ShowLoadingEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
