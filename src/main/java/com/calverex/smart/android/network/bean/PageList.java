/*
 * Holds one page's items together with a total count that is set separately. Nothing ties
 * totalCount to the size of the list.
 */
package com.calverex.smart.android.network.bean;

import java.util.ArrayList;

/**
 * One page of a list answer, with the total number of items.
 */
public class PageList<T> {
    /**
     * Never null: it starts empty, and setList replaces null with an empty list.
     */
    private ArrayList<T> list = new ArrayList<>();
    private int totalCount;

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
