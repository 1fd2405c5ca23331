/*
 * Leaf level: array holds plain strings, and selectIndex indexes it, starting at 0.
 */
package com.calverex.smart.widget.bean;

/**
 * An entry of the second wheel, with the values of the third wheel shown for it and the one
 * selected.
 */
public class ThingPickerMultiListSubBean {
    public String name;
    public String[] array;
    public int selectIndex;
}
