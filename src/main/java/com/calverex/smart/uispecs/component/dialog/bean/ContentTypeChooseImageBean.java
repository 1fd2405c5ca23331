/*
 * Holds the image URI strings for an image-choice content, plus a color-filter flag that defaults
 * to true.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

public class ContentTypeChooseImageBean extends AbsContentTypeViewBean {
    private String[] imageUris;
    private boolean needColorFilter = true;

    /**
     * Both accessors copy the array, so it must be set before it is read, since a null array
     * cannot be cloned.
     */
    public String[] getImageUris() {
        return imageUris.clone();
    }

    public void setImageUris(String[] imageUris) {
        this.imageUris = imageUris.clone();
    }

    public boolean isNeedColorFilter() {
        return needColorFilter;
    }

    public void setNeedColorFilter(boolean needColorFilter) {
        this.needColorFilter = needColorFilter;
    }
}
