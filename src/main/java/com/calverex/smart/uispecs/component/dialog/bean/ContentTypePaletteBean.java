/*
 * Holds a palette's color strings, copied on both set and get.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

public class ContentTypePaletteBean extends AbsContentTypeViewBean {
    private String[] colors;

    public String[] getColors() {
        return colors.clone();
    }

    public void setColors(String[] colors) {
        this.colors = colors.clone();
    }
}
