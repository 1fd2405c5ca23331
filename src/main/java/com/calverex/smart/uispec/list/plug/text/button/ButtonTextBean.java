package com.calverex.smart.uispec.list.plug.text.button;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/**
 * A row shown as a button with the bean's text.
 */
public class ButtonTextBean extends TextBean {
}
