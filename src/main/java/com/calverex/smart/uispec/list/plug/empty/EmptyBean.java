/*
 * List row bean holding two ints, a height in dp and a colour resource; the empty constructor
 * leaves both at 0.
 */
package com.calverex.smart.uispec.list.plug.empty;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

/**
 * An empty gap between rows: its height in dp (0 keeps the layout's) and its background colour
 * resource (0 for none).
 */
public class EmptyBean implements IUIItemBean {
    private int heightDp;
    private int color;

    public EmptyBean() {
    }

    /**
     * Height comes first, then colour; both are plain ints, so swapping them still compiles.
     */
    public EmptyBean(int heightDp, int color) {
        this.heightDp = heightDp;
        this.color = color;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public void setHeightDp(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
