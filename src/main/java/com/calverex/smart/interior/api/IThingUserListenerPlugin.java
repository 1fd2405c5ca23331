/*
 * Modules register their listeners here. The interface has no unregister method, so a listener
 * registered through it cannot be removed through it.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.interior.callback.ICancelAccountListener;
import com.calverex.smart.interior.callback.ILoginSuccessListener;
import com.calverex.smart.interior.callback.ILogoutSuccessListener;

/** Lets other modules hear of sign-in, sign-out and account cancellation. */
public interface IThingUserListenerPlugin {
    void registerLoginSuccessListener(ILoginSuccessListener listener);

    void registerLogoutListener(ILogoutSuccessListener listener);

    void registerCancelAccountListener(ICancelAccountListener listener);
}
