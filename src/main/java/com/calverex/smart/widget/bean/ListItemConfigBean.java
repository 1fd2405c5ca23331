/*
 * List item style that stores the image height and width in dp and returns them in pixels through
 * dp2px. It also carries an ItemSubConfigBean with theme ids for the item's parts.
 */
package com.calverex.smart.widget.bean;

import android.content.Context;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.bean.UIBaseBean;

public class ListItemConfigBean extends UIBaseBean {

    private int imageHeight;
    private int imageWidth;

    /**
     * This stays null until setSubConfig is called, and getSubConfig returns it with no fallback.
     */
    private ItemSubConfigBean subConfig;

    public int getImageHeight(Context context) {
        return ThingThemeUtil.dp2px(context, imageHeight);
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWidth(Context context) {
        return ThingThemeUtil.dp2px(context, imageWidth);
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public ItemSubConfigBean getSubConfig() {
        return subConfig;
    }

    public void setSubConfig(ItemSubConfigBean subConfig) {
        this.subConfig = subConfig;
    }
}
