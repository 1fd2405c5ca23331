package com.calverex.smart.scene.model.action;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable pair of a package user string and a list of ServiceMember entries, with the list
 * stored and returned as the same reference.
 */
public class SMSServiceInfo implements Serializable {
    private String packageUser;
    private List<ServiceMember> userList;

    public String getPackageUser() {
        return packageUser;
    }

    public void setPackageUser(String packageUser) {
        this.packageUser = packageUser;
    }

    public List<ServiceMember> getUserList() {
        return userList;
    }

    public void setUserList(List<ServiceMember> userList) {
        this.userList = userList;
    }
}
