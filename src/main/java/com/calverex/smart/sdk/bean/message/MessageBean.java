/*
 * A plain message-centre record with one field of list UI state. msgType holds the raw int of a
 * MessageType kind, not the enum itself, so it is compared against getType. time and dateTime give
 * the moment it was sent as a number and as text, kept side by side with no conversion between
 * them.
 */
package com.calverex.smart.sdk.bean.message;

/**
 * One message of the message centre: its id, kind (MessageType), source (the device it is about),
 * time, text and attached picture; choose marks it in the list's edit mode.
 */
public class MessageBean {
    private String id;
    /**
     * A raw int, so values outside MessageType's 1 to 3 are stored without complaint; 0 until set.
     */
    private int msgType;
    private String msgSrcId;
    private String homeId;
    /**
     * Seconds, so it must be multiplied by 1000 before it goes to java.util.Date: for example, 60
     * s becomes 60,000 ms.
     */
    private long time;
    private String dateTime;
    private String msgTypeContent;
    private String msgContent;
    private String attachPics;
    /**
     * False for every new bean, so nothing starts chosen, and nothing here resets it.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgSrcId() {
        return msgSrcId;
    }

    public void setMsgSrcId(String msgSrcId) {
        this.msgSrcId = msgSrcId;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    /** When it was sent, in seconds since 1970. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** When it was sent, as text. */
    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /** Its title (the kind of alarm or notice). */
    public String getMsgTypeContent() {
        return msgTypeContent;
    }

    public void setMsgTypeContent(String msgTypeContent) {
        this.msgTypeContent = msgTypeContent;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    /** The address of the attached picture, or empty. */
    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
