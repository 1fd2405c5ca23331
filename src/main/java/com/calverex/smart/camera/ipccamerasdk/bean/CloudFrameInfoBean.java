/*
 * Carries a download URL, a cloud URL, a secret and a video signature, all set by the constructor
 * and then only read through getters.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

public class CloudFrameInfoBean {
    private String downloadUrl;
    private String cloudUrl;
    private String secret;
    private String videoSign;

    /**
     * Arguments are stored as given, without null or format checks.
     */
    public CloudFrameInfoBean(String downloadUrl, String cloudUrl, String secret, String videoSign) {
        this.downloadUrl = downloadUrl;
        this.cloudUrl = cloudUrl;
        this.secret = secret;
        this.videoSign = videoSign;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public String getSecret() {
        return secret;
    }

    public String getVideoSign() {
        return videoSign;
    }
}
