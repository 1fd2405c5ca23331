/*
 * An immutable description of one guide mask. Layout resource, tag and cancel flag are fixed at
 * construction, so changing a mask means building a new MaskBean.
 */
package com.calverex.smart.uispecs.component.mask.bean;

/**
 * One guide mask: the layout shown over the screen, a tag naming it, and whether a tap outside
 * its buttons closes it.
 */
public class MaskBean {
    private final int layoutId;
    private final String tag;
    private final boolean cancelable;

    public MaskBean(int layoutId, String tag, boolean cancelable) {
        this.layoutId = layoutId;
        this.tag = tag;
        this.cancelable = cancelable;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
