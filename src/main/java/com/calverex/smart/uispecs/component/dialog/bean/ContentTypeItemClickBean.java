/*
 * Holds parallel arrays of image URIs and titles for a clickable-item content; both setters store
 * copies, and getTitles returns a copy as well.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

import android.net.Uri;

public class ContentTypeItemClickBean extends AbsContentTypeViewBean {
    private Uri[] imageUri;
    private String[] titles;

    public Uri[] getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri[] imageUri) {
        this.imageUri = imageUri.clone();
    }

    public String[] getTitles() {
        return titles.clone();
    }

    public void setTitles(String[] titles) {
        this.titles = titles.clone();
    }
}
