/*
 * Owns the single ThingUserManager and exposes it to other modules, both as the account and as the
 * place to register account listeners. Every entry point goes through the synchronized
 * userManager, so the first caller creates the instance and every later caller shares it. Listener
 * registration adds straight into the manager's copy-on-write lists.
 */
package com.calverex.sdk.user;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.smart.interior.api.IThingUserListenerPlugin;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.interior.callback.ICancelAccountListener;
import com.calverex.smart.interior.callback.ILoginSuccessListener;
import com.calverex.smart.interior.callback.ILogoutSuccessListener;
import com.calverex.smart.sdk.api.IThingUser;

/**
 * The user module: hands out the one account instance and lets other modules hear of sign-in,
 * sign-out and cancellation. Registered in PluginManager under IThingUserPlugin and
 * IThingUserListenerPlugin (see HomeSdkPlugins).
 */
public class ThingUserPlugin extends AbstractComponentService implements IThingUserPlugin, IThingUserListenerPlugin {

    /**
     * Written only inside the synchronized userManager. It is volatile so a reader sees a fully
     * built instance.
     */
    private volatile ThingUserManager user;

    @Override
    public void init(Application application) {
        // Creating the manager at init restores the saved session before other modules make
        // requests.
        userManager(application);
    }

    @Override
    public void dependencies() {
    }

    /** The account instance; created on first use with the application's preferences. */
    public synchronized ThingUserManager userManager(Application application) {
        // The application argument matters only on the first call. Later calls return the existing
        // instance whatever they pass.
        if (user == null) {
            user = new ThingUserManager(application);
        }
        return user;
    }

    @Override
    public IThingUser getUserInstance() {
        // Uses PluginManager's application, so asking for the user before init still creates a
        // working manager.
        return userManager(com.calverex.sdk.core.PluginManager.getApplication());
    }

    @Override
    public void registerLoginSuccessListener(ILoginSuccessListener listener) {
        // Null listeners are dropped, so the notify loops never meet a null.
        if (listener != null) {
            userManager(com.calverex.sdk.core.PluginManager.getApplication()).loginListeners.add(listener);
        }
    }

    @Override
    public void registerLogoutListener(ILogoutSuccessListener listener) {
        if (listener != null) {
            userManager(com.calverex.sdk.core.PluginManager.getApplication()).logoutListeners.add(listener);
        }
    }

    @Override
    public void registerCancelAccountListener(ICancelAccountListener listener) {
        if (listener != null) {
            userManager(com.calverex.sdk.core.PluginManager.getApplication()).cancelListeners.add(listener);
        }
    }
}
