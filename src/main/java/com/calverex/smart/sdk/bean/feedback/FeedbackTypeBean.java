/*
 * Names one feedback subject the user can choose. hdId and hdType are the same pair that
 * FeedbackBean and FeedbackMsgBean carry, and title is only for display.
 */
package com.calverex.smart.sdk.bean.feedback;

/** One thing feedback can be about: its hdId and hdType and the name shown for it. */
public class FeedbackTypeBean {
    private String hdId;
    private int hdType;
    private String title;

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
}
