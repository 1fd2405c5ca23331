/*
 * Carries storage signing data: a raw header map, an end URI and a cloud key, and joins the last
 * two into one URI.
 */
package com.calverex.sdk.home.bean;

import com.calverex.smart.android.mvp.bean.IBean;

import java.util.HashMap;

public class StorageSignResponseBean implements IBean {

    public HashMap headers;

    public String endUri;

    public String cloudkey;

    public String getCloudkey() {
        return cloudkey;
    }

    public String getEndUri() {
        return endUri;
    }

    /**
     * Concatenates with no separator, so endUri "a/" and cloudkey "b" give "a/b".
     */
    public String getUri(){
        return endUri + cloudkey;
    }

    public HashMap getHeaders() {
        return headers;
    }

    public void setCloudkey(String cloudkey) {
        this.cloudkey = cloudkey;
    }

    public void setEndUri(String endUri) {
        this.endUri = endUri;
    }

    public void setHeaders(HashMap headers) {
        this.headers = headers;
    }
}
