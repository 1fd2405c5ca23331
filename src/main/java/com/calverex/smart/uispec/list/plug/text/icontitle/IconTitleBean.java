/*
 * Clickable row bean that adds an icon as either a url string or a drawable resource id.
 */
package com.calverex.smart.uispec.list.plug.text.icontitle;

import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean;

/**
 * A clickable row with an icon before its title: an http(s) address, or else a drawable id
 * (0 for none).
 */
public class IconTitleBean extends ClickableTextBean {
    private String iconUrl;
    /**
     * Both icon sources can be set at once; this bean does not choose between them.
     */
    private int iconResId;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
