/*
 * Holds three public theme id strings for a list item's left image, title and subtitle, on top of
 * SubConfigUIBaseBean.
 */
package com.calverex.smart.widget.bean;

import com.calverex.smart.bean.SubConfigUIBaseBean;

public class ItemSubConfigBean extends SubConfigUIBaseBean {

    public String imageLeftThemeId;

    public String titleThemeId;

    public String subtitleThemeId;
}
