/*
 * Plain holder with no checks; the list is stored and returned by reference, so a change made
 * through either side shows in both.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

import java.util.List;

/**
 * The addresses of the cloud recordings of a span, as the camera library lists them for a
 * download: the files' URLs with the key that decrypts them.
 */
public class CloudUrlsBean {

    private List<String> urls;
    private String encryptKey;
    /**
     * Plain longs, 0 until set; nothing ties them to the urls or keeps start before end.
     */
    private long startTime;
    private long endTime;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
