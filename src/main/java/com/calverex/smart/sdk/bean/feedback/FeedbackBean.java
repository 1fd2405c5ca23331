/*
 * A plain record of one feedback thread as listed for the user. hdId and hdType together name what
 * the thread is about. FeedbackTypeBean and FeedbackMsgBean carry the same pair, so a thread can
 * be matched to its type and to its messages.
 */
package com.calverex.smart.sdk.bean.feedback;

/**
 * One feedback thread of the signed-in user: what it is about (hdId, e.g. a device id, and
 * hdType), its category, its last message and when that was written.
 */
public class FeedbackBean {
    private String hdId;
    private int hdType;
    private String title;
    private String categoryName;
    private String content;
    /**
     * Stored as a raw long with no conversion; 0 until set.
     */
    private long ctime;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
