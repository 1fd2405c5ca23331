/*
 * A TextBean with a hasNew flag, false by default, which ClickableTextViewHolder uses to show or
 * hide its red dot.
 */
package com.calverex.smart.uispec.list.plug.text.clickable;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/**
 * 可以点击的文字
 */

public class ClickableTextBean extends TextBean {
    private boolean hasNew = false;

    public boolean hasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

}
