/*
 * Holds a text string and a session-keeping flag, with a plain getter and setter for each field.
 */
package com.calverex.smart.home.sdk.bean;

public class VoiceCommandBean {
    private String dmText;
    /**
     * Stays false until setKeepSession is called.
     */
    private boolean keepSession;

    public String getDmText() {
        return dmText;
    }

    public void setDmText(String dmText) {
        this.dmText = dmText;
    }

    public boolean isKeepSession() {
        return keepSession;
    }

    public void setKeepSession(boolean keepSession) {
        this.keepSession = keepSession;
    }
}
