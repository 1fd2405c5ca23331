/*
 * Mutable holder that pairs an invitation message's text with its invitation code.
 */
package com.calverex.smart.family.base.api.bean;

public class InvitationMessageBean {

    String invitationMsgContent;

    String invitationCode;

    public InvitationMessageBean() {
    }

    /**
     * Stores both values exactly as given, including nulls. The no-argument constructor leaves
     * both fields null until the setters are called.
     */
    public InvitationMessageBean(String content, String code) {
        this.invitationMsgContent = content;
        this.invitationCode = code;
    }

    public String getInvitationMsgContent() {
        return invitationMsgContent;
    }

    public void setInvitationMsgContent(String invitationMsgContent) {
        this.invitationMsgContent = invitationMsgContent;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
