/*
 * Mutable, Serializable record of one home member or invitation, with plain getters and setters
 * and no checks. It mixes person data (ids, account, names, pictures), permission data (role,
 * admin, memberStatus) and invitation data (invitationId, invitationCode, validTime). For a given
 * entry some of these groups may be unset and read as 0, false or null.
 */
package com.calverex.smart.home.sdk.bean;

import java.io.Serializable;

/** A member of a home (or an open invitation to it): who it is, its role and status. */
public class MemberBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping a field changes it, and copies serialized before the change then fail to load.
     */
    private long memberId;
    private long homeId;
    private String uid;
    private String account;
    private String countryCode;
    private String nickName;
    private String memberName;
    private String headPic;
    /**
     * headPic and headUrl are two independent picture strings; setting one never updates the
     * other.
     */
    private String headUrl;
    /**
     * role is an int code and admin a separate boolean; nothing here keeps the two consistent.
     */
    private int role;
    private boolean admin;
    private int memberStatus;
    private long invitationId;
    private String invitationCode;
    /**
     * Stored as a plain long; nothing here compares it with the current time.
     */
    private long validTime;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public long getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
