/*
 * Plain holder for one day's query result. Count is stored as given and is never checked against
 * the size of items, and items stays null until setItems is called.
 */
package com.tuya.smart.android.demo.camera.bean;

import java.util.List;

/**
 * The camera's answer to a query of one day's SD-card recordings: how many pieces, and the pieces.
 */
public class RecordInfoBean {
    private int count;
    private List<TimePieceBean> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TimePieceBean> getItems() {
        return items;
    }

    public void setItems(List<TimePieceBean> items) {
        this.items = items;
    }
}
