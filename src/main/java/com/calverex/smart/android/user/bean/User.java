/*
 * Serializable holder of the account fields, with plain getters and setters and no checks. The
 * ints regFrom and userType default to 0, and every other field stays null until it is set.
 * Serializing a User also writes the Domain it holds, so any class stored in that field must
 * itself be serializable. The signed-in user is one instance filled field by field; nothing here
 * keeps the fields consistent with each other.
 */
package com.calverex.smart.android.user.bean;

import java.io.Serializable;

/**
 * The signed-in user account.
 */
public class User implements Serializable {
    private String uid;
    private String username;
    private String nickName;
    private String phoneCode;
    private String mobile;
    private String email;
    private String headPic;
    private int regFrom;
    private int userType;
    private String sid;
    private String ecode;
    /**
     * Written along with the User under Java serialization, so Domain has to stay Serializable; it
     * is null until setDomain is called.
     */
    private Domain domain;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getRegFrom() {
        return regFrom;
    }

    public void setRegFrom(int regFrom) {
        this.regFrom = regFrom;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

}
