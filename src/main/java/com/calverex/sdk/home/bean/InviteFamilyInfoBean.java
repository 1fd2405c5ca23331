/*
 * Holds what an invitation code leads to as four plain properties filled from the cloud answer.
 * Nothing is checked or derived.
 */
package com.calverex.sdk.home.bean;

/** The home that an invitation code invites to, with the invitation's code and message. */
public class InviteFamilyInfoBean {
    /**
     * Reads 0 when the answer leaves the home id out.
     */
    private long homeId;
    private String homeName;
    /**
     * Kept beside the home it leads to, so a caller can show both together.
     */
    private String invitationCode;
    private String invitationMsgContent;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInvitationMsgContent() {
        return invitationMsgContent;
    }

    public void setInvitationMsgContent(String invitationMsgContent) {
        this.invitationMsgContent = invitationMsgContent;
    }
}
