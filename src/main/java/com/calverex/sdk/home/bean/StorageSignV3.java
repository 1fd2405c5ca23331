/*
 * Holds a storage signing result as a ready URL, a cloud key and a typed string-to-string header
 * map; unlike StorageSignResponseBean it keeps the URL whole rather than joining parts.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.android.mvp.bean.IBean;

import java.util.Map;

public class StorageSignV3 implements IBean {

    public Map<String, String> headers;

    public String url;
    public String cloudKey;

    public String getCloudKey() {
        return cloudKey;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public void setCloudKey(String cloudKey) {
        this.cloudKey = cloudKey;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
