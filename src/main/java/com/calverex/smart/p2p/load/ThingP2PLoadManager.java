/*
 * Module hook that ties the P2P layer to login state. A "global_user_event" whose login flag is
 * true loads the native library on the calling thread. When the flag is false, P2P is torn down on
 * a new background thread. Routing does nothing.
 */
package com.calverex.smart.p2p.load;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.p2p.ThingP2PSdk;
import com.calverex.smart.p2p.ThingP2PManager;

public class ThingP2PLoadManager extends ModuleApp {
    @Override
    public void route(Context context, String uri, Bundle callback, int requestCode) {

    }

    /**
     * 登录登出事件通知
     */
    @Override
    public void invokeEvent(String name, Bundle bundle) {
        if (TextUtils.equals(name, "global_user_event") && bundle != null) {
            // A bundle without a "login" key reads as false, so it is handled as a logout.
            if (!bundle.getBoolean("login")) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ThingP2PSdk.getP2PBuilder().getILog().i("ThingP2PManager", " deInit onLogout");
                        ThingP2PManager.InstanceHolder.INSTANCE.deInitP2P();
                    }
                }).start();

            } else {
                ThingP2PSdk.getP2PBuilder().getILog().i("ThingP2PManager", " init onLogin");
                ThingP2PManager.loadNativeLibrary();
            }
        }
    }
}
