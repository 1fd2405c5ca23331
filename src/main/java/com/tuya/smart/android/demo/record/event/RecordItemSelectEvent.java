/*
 * Carries one page index fixed at construction; there is no setter, so a receiver reads the sent
 * value through getItem.
 */
package com.tuya.smart.android.demo.record.event;

/**
 * Asks the record pager to show one page: 0 the day records, 1 the totals.
 */
public class RecordItemSelectEvent {

    private int item;

    public RecordItemSelectEvent(int item) {
        this.item = item;
    }

    public int getItem() {
        return item;
    }
}
