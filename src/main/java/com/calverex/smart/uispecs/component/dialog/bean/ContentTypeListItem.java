/*
 * Holds a list dialog's rows as plain objects, and ListItemBean is the row type defined here. The
 * list is stored and returned as the same reference; it is never copied.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of a list dialog page: rows of an image and a title, some of which may be disabled.
 */
public class ContentTypeListItem extends AbsContentTypeViewBean {
    /**
     * The list starts empty, and the setter turns null into a new empty list, so callers can
     * always iterate getListItemBeans() without a null check.
     */
    private List<Object> listItemBeans = new ArrayList<>();

    public List<Object> getListItemBeans() {
        return listItemBeans;
    }

    public void setListItemBeans(List<Object> listItemBeans) {
        this.listItemBeans = listItemBeans == null ? new ArrayList<>() : listItemBeans;
    }

    /**
     * One row of the list.
     */
    public static class ListItemBean {
        private Uri image;
        private String title;
        private boolean disabled;

        public ListItemBean() {
        }

        /**
         * Fills all three fields at once. The no-argument constructor leaves image and title null
         * and the row enabled.
         */
        public ListItemBean(Uri image, String title, boolean disabled) {
            this.image = image;
            this.title = title;
            this.disabled = disabled;
        }

        public Uri getImage() {
            return image;
        }

        public void setImage(Uri image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }
    }
}
