/*
 * Plain holder for one camera alarm message; it stores each field as set, and getters return the
 * same references, arrays included. The time appears twice, as the dateTime text and as the int
 * seconds in time. Pictures arrive as one String, while videos and audios are arrays.
 */
package com.calverex.smart.ipc.messagecenter.bean;

/**
 * One alarm (detection) message of a camera as the cloud lists it: when it happened, what kind it
 * is, and its attached pictures, videos and audios. Attachments of messages with needPullEncKey
 * carry "@" and the decryption key at their end.
 */
public class CameraMessageBean {
    private String id;
    private String dateTime;
    /** When the message happened, in seconds since 1970. */
    private int time;
    private String msgTypeContent;
    /**
     * This is a single String, unlike attachVideos and attachAudios, which hold one entry per
     * attachment.
     */
    private String attachPics;
    private String[] attachVideos;
    private String[] attachAudios;
    /**
     * When this is true, every attachment string ends with "@" and a key. A consumer must split
     * that off before using the part in front of it.
     */
    private boolean needPullEncKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String[] getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(String[] attachVideos) {
        this.attachVideos = attachVideos;
    }

    public String[] getAttachAudios() {
        return attachAudios;
    }

    public void setAttachAudios(String[] attachAudios) {
        this.attachAudios = attachAudios;
    }

    public boolean isNeedPullEncKey() {
        return needPullEncKey;
    }

    public void setNeedPullEncKey(boolean needPullEncKey) {
        this.needPullEncKey = needPullEncKey;
    }
}
