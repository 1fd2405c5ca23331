/*
 * Wraps a user callback so that a successful connect is followed by an authorization send before
 * the user gets the result. The value passed on is the original connect code, and the
 * authorization code is only logged.
 */
package com.calverex.smart.p2p;

import com.calverex.smart.p2p.callback.IThingP2PCallback;
import com.calverex.smart.p2p.p2psdk.ThingP2PSDK;

public class AuthorizingCallback implements IThingP2PCallback {

    public final IThingP2PCallback userCallback;

    public final ThingP2PManager manager;

    public final String passwordHash;

    public final int connectTimeout;

    public AuthorizingCallback(ThingP2PManager manager, String passwordHash, int connectTimeout, IThingP2PCallback userCallback) {
        this.manager = manager;
        this.passwordHash = passwordHash;
        this.connectTimeout = connectTimeout;
        this.userCallback = userCallback;
    }

    @Override
    public void onResult(int ret) {
        // A non-negative connect result becomes the first argument of the authorization call. A
        // negative one skips authorization and goes straight to dispatchResult, which delivers on
        // the main thread.
        if (ret >= 0) {
            int authRet = ThingP2PSDK.sendAuthorizationInfo(ret, 0, 0, "admin", passwordHash, connectTimeout);
            ThingP2PSdk.getP2PBuilder().getILog().e("ThingP2PManager", "sendAuthorizationInfo ret =" + authRet);
        }
        ThingP2PManager.dispatchResult(manager, userCallback, ret);
    }
}
