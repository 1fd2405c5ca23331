/*
 * Mutable bean for one guide tip above the scene list: an id, a title, body text and a URL, all
 * plain strings that are null until set.
 */
package com.calverex.smart.scene.model.ext;

import java.io.Serializable;

/**
 * A guide tip shown above the scene list.
 */
public class GuideBanner implements Serializable {
    private String id;
    private String title;
    private String content;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
