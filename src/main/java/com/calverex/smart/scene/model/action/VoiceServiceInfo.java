package com.calverex.smart.scene.model.action;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable pair of a voice package user string and a list of ServiceMember entries, with the
 * list stored and returned as the same reference.
 */
public class VoiceServiceInfo implements Serializable {

    private String voicePackageUser;
    private List<ServiceMember> userList;

    public String getVoicePackageUser() {
        return voicePackageUser;
    }

    public void setVoicePackageUser(String voicePackageUser) {
        this.voicePackageUser = voicePackageUser;
    }

    public List<ServiceMember> getUserList() {
        return userList;
    }

    public void setUserList(List<ServiceMember> userList) {
        this.userList = userList;
    }
}
