/*
 * Base row bean holding one nullable text; subclasses such as the button and switch rows add their
 * own fields.
 */
package com.calverex.smart.uispec.list.plug.text;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

/**
 * A list row that shows a text; its bean comes back to the click listener.
 */
public class TextBean implements IUIItemBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
