/*
 * Collects the fields of a member add or edit request, and only the nested Builder can set them,
 * since the outer class has getters only. Builder writes straight into the one bean it creates up
 * front, and build returns that same instance. Calling a setter after build therefore changes the
 * bean already handed out, and two build calls return the same object.
 */
package com.calverex.smart.home.sdk.bean;

import java.util.List;

/**
 * What to add or change of a home member, built with {@link Builder}. A role of -999 (the
 * default) means "not given": the member's role is left as it is.
 */
public class MemberWrapperBean {
    /**
     * The role field starts at this value, so getRole returns it until setRole is called. Passing
     * it to setRole puts the bean back into the unset state.
     */
    public static final int ROLE_UNSET = -999;

    private long homeId;
    private long memberId;
    private String nickName;
    private String headPic;
    private String account;
    private String countryCode;
    private int role = ROLE_UNSET;
    /**
     * admin and autoAccept default to false, unlike role, so they have no way to say "not given".
     */
    private boolean admin;
    private boolean autoAccept;
    /**
     * Both id lists are kept by reference and stay null unless set; the bean never copies them.
     */
    private List<Long> authRoomIds;
    private List<String> authSceneIds;

    public long getHomeId() {
        return homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getAccount() {
        return account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getRole() {
        return role;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isAutoAccept() {
        return autoAccept;
    }

    public List<Long> getAuthRoomIds() {
        return authRoomIds;
    }

    public List<String> getAuthSceneIds() {
        return authSceneIds;
    }

    public static class Builder {
        /**
         * Created together with the builder, so each builder owns exactly one bean for its whole
         * life.
         */
        private final MemberWrapperBean bean = new MemberWrapperBean();

        public Builder setHomeId(long homeId) {
            bean.homeId = homeId;
            return this;
        }

        public Builder setMemberId(long memberId) {
            bean.memberId = memberId;
            return this;
        }

        public Builder setNickName(String nickName) {
            bean.nickName = nickName;
            return this;
        }

        public Builder setHeadPic(String headPic) {
            bean.headPic = headPic;
            return this;
        }

        public Builder setAccount(String account) {
            bean.account = account;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            bean.countryCode = countryCode;
            return this;
        }

        public Builder setRole(int role) {
            bean.role = role;
            return this;
        }

        public Builder setAdmin(boolean admin) {
            bean.admin = admin;
            return this;
        }

        public Builder setAutoAccept(boolean autoAccept) {
            bean.autoAccept = autoAccept;
            return this;
        }

        public Builder setAuthRoomIds(List<Long> authRoomIds) {
            bean.authRoomIds = authRoomIds;
            return this;
        }

        public Builder setAuthSceneIds(List<String> authSceneIds) {
            bean.authSceneIds = authSceneIds;
            return this;
        }

        /**
         * Returns the builder's own bean without copying or checking; for example, homeId stays 0
         * if setHomeId was never called.
         */
        public MemberWrapperBean build() {
            return bean;
        }
    }
}
