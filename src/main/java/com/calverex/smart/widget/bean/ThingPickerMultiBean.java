/*
 * Root of a three-level tree; selectIndex indexes array and starts at 0.
 */
package com.calverex.smart.widget.bean;

import java.util.List;

/**
 * Input of the linked multi-wheel picker: the entries of the first wheel and the one selected.
 */
public class ThingPickerMultiBean {
    public List<ThingPickerMultiListBean> array;
    public int selectIndex;
}
