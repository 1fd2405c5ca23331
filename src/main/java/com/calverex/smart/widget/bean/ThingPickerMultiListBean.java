/*
 * Second level of the tree; selectIndex indexes multiArray and starts at 0, the first entry.
 */
package com.calverex.smart.widget.bean;

import java.util.List;

/**
 * An entry of the first wheel, with the entries of the second wheel shown for it and the one
 * selected.
 */
public class ThingPickerMultiListBean {
    public String name;
    public List<ThingPickerMultiListSubBean> multiArray;
    public int selectIndex;
}
