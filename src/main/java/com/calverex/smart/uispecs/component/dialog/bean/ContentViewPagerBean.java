/*
 * Describes one page of a paged dialog: its title, an icon given as a Uri or as a Spanned icon
 * font, whether a footer shows, and its content as a ContentTypeEnum plus a bean carrying that
 * content's data. It is a plain holder, and each field is set and read through its own accessor.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

import android.net.Uri;
import android.text.Spanned;

public class ContentViewPagerBean {

    private Uri iconUri;
    private Spanned iconFont;
    // dialog title
    private String title;
    // standard type of content
    private ContentTypeEnum contentType;
    /**
     * False unless setShowFooter(true) is called.
     */
    private boolean showFooter = false;

    // dialog content view
    private AbsContentTypeViewBean contentTypeViewBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public Spanned getIconFont() {
        return iconFont;
    }

    public void setIconFont(Spanned iconFont) {
        this.iconFont = iconFont;
    }

    public AbsContentTypeViewBean getContentTypeViewBean() {
        return contentTypeViewBean;
    }

    public void setContentTypeViewBean(AbsContentTypeViewBean contentTypeViewBean) {
        this.contentTypeViewBean = contentTypeViewBean;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }


    public ContentTypeEnum getContentType() {
        return contentType;
    }

    /**
     * Neither setter checks the other, so the caller must keep this enum and the bean from
     * setContentTypeViewBean in agreement.
     */
    public void setContentType(ContentTypeEnum contentType) {
        this.contentType = contentType;
    }
}
