/*
 * Pairs an invitation code with the message text that goes with it; both are public fields with
 * plain getters and setters and stay null until set.
 */
package com.calverex.sdk.home.bean;

public class InviteMessageBean {

    public String invitationMsgContent;
    public String invitationCode;

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getInvitationMsgContent() {
        return invitationMsgContent;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setInvitationMsgContent(String invitationMsgContent) {
        this.invitationMsgContent = invitationMsgContent;
    }
}
