/*
 * Holds the parts of a cloud server address: domain, port, key and uri, plus an optional path that
 * takes the domain's place.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

import android.text.TextUtils;

public class CloudUrlBean {

    private String appDomain;
    private String appPort;
    private String key;
    private String uri;
    private String path;

    public String getAppDomain() {
        // A non-empty path wins over appDomain; with path null or empty, appDomain is returned.
        // path has no getter of its own.
        return TextUtils.isEmpty(path) ? appDomain : path;

    }

    public String getAppPort() {
        return appPort;
    }

    public String getKey() {
        return key;
    }

    public String getUri() {
        return uri;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }

    public void setAppPort(String appPort) {
        this.appPort = appPort;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
