/*
 * Holds four strings for a cloud frame: download URL, cloud URL, secret and video sign. They are
 * set only by the constructor, with no checks, and read back through getters.
 */
package com.tuya.smart.camera.ipccamerasdk.bean;

public class CloudFrameInfoBean {

    private String downloadUrl;
    private String cloudUrl;
    private String secret;
    private String videoSign;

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

    public CloudFrameInfoBean(String downloadUrl, String cloudUrl, String secret, String videoSign) {
        this.downloadUrl = downloadUrl;
        this.cloudUrl = cloudUrl;
        this.secret = secret;
        this.videoSign = videoSign;
    }
}
