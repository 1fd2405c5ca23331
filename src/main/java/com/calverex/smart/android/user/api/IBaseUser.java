/*
 * Read-only view of the current session (login state, uid, sid, ecode, region and partner
 * identity), plus removeUser to end it.
 */
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.Domain;

/**
 * The session of the signed-in user as the base SDK sees it.
 */
public interface IBaseUser {
    boolean isLogin();

    String getUid();

    String getSid();

    String getEcode();

    Domain getDomain();

    String getPartnerIdentity();

    /** Forgets the signed-in user (session ended). */
    void removeUser();
}
