/*
 * A plain holder for a signed upload slot, filled through setters and read through getters. It
 * checks nothing, so any field may be null until it is set.
 */
package com.calverex.sdk.user.bean;

import java.util.Map;

/** A signed upload slot in the cloud storage: where to upload, the headers to send and the resulting key. */
public class StorageSign {
    private String url;
    /**
     * setHeaders stores the caller's map itself. Later changes to that map show through
     * getHeaders.
     */
    private Map<String, String> headers;
    private String cloudkey;
    private String endUri;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getCloudkey() {
        return cloudkey;
    }

    public void setCloudkey(String cloudkey) {
        this.cloudkey = cloudkey;
    }

    public String getEndUri() {
        return endUri;
    }

    public void setEndUri(String endUri) {
        this.endUri = endUri;
    }
}
