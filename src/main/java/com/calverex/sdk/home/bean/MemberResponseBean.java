/*
 * Plain holder filled from the member list answer. Every property is read and written as it is,
 * with no checks and no derived values.
 */
package com.calverex.sdk.home.bean;

/**
 * A member of a home as the cloud lists it (thing.m.group.member.get): id is the member id, gid the home, name the member's name in the home, username the linked account, dealStatus whether the invitation was accepted.
 */
public class MemberResponseBean {
    /**
     * id and gid are longs and default to 0 when missing, so 0 means the answer carried none.
     */
    private long id;
    private long gid;
    /**
     * uid and username are separate strings, so one can be set while the other is null.
     */
    private String uid;
    private String name;
    private String username;
    private String countryCode;
    private String headPic;
    /**
     * role is kept as the cloud's int and admin as its own flag. Neither is derived from the other
     * here.
     */
    private int role;
    private boolean admin;
    private int dealStatus;
    private String invitationCode;
    /**
     * invitationId and validTime belong to the invitation and, like the other primitives, read 0
     * when the answer leaves them out.
     */
    private long invitationId;
    private long validTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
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

    public int getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public long getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
