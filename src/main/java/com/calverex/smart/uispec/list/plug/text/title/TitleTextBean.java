package com.calverex.smart.uispec.list.plug.text.title;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/**
 * A plain title row of the list.
 */
public class TitleTextBean extends TextBean {
}
