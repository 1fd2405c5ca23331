/*
 * Plain holder for one invitation entry: its name, code, gid and invitation id, a deal status,
 * role, valid time and admin flag. Each field is public and paired with a getter and setter that
 * only read or assign it.
 */
package com.calverex.sdk.home.bean;

public class InviteListResponseBean {

    public String name;
    public String invitationCode;
    /**
     * gid and invitationId are longs, so ids beyond int range are kept without loss; validTime is
     * also a long.
     */
    public long gid;
    public long invitationId;
    public int dealStatus;
    public int role;
    public long validTime;
    /**
     * The boolean accessor follows the isAdmin naming, and the flag reads false when never set.
     */
    public boolean admin;

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getDealStatus() {
        return dealStatus;
    }

    public long getGid() {
        return gid;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public long getInvitationId() {
        return invitationId;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setDealStatus(int dealStatus) {
        this.dealStatus = dealStatus;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setInvitationId(long invitationId) {
        this.invitationId = invitationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }
}
