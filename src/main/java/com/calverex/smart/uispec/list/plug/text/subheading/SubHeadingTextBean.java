/*
 * Row bean for a heading text with left, top and bottom paddings in dp; there is no right padding.
 */
package com.calverex.smart.uispec.list.plug.text.subheading;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

/**
 * A small heading above a group of rows, with its paddings in dp.
 */
public class SubHeadingTextBean implements IUIItemBean {
    /**
     * May be null, since no constructor sets it.
     */
    private String text;
    /**
     * Paddings are ints starting at 0, so an unset padding is 0 rather than absent.
     */
    private int leftPadding;
    private int topPadding;
    private int bottomPadding;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }
}
