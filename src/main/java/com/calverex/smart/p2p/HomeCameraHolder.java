/*
 * Static slot for one IThingHomeCamera that stays null until something sets it; it is volatile, so
 * a value set on one thread is seen by readers on other threads.
 */
package com.calverex.smart.p2p;

import com.calverex.smart.android.camera.api.IThingHomeCamera;

/**
 * Holds the camera message channel that the P2P layer sends its signalling through; the camera
 * plugin puts it here when it is created.
 */
public final class HomeCameraHolder {

    private HomeCameraHolder() {
    }

    public static final class Instance {

        public static volatile IThingHomeCamera homeCamera;

        private Instance() {
        }
    }
}
