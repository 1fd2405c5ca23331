/*
 * A plain record of one message in a feedback thread. hdId and hdType repeat the thread's key, so
 * a message can be grouped under its FeedbackBean, and type tells which side wrote it.
 */
package com.calverex.smart.sdk.bean.feedback;

/**
 * One message of a feedback thread: its text, the picture sent with it, who wrote it (type 1 the
 * service, 2 the user) and when.
 */
public class FeedbackMsgBean {
    private int id;
    private String hdId;
    private int hdType;
    private String content;
    private String imageUrl;
    /**
     * Stored as the raw int. Only 1 and 2 have a meaning given above, and a new bean holds 0,
     * which is neither.
     */
    private int type;
    private long ctime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
