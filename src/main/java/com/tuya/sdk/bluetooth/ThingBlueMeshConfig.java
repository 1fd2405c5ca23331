/*
 * Picks the activator for each kind of mesh pairing request: SIG mesh requests get a
 * ThingSigMeshActivator, while plain mesh and mesh gateway requests get an Unsupported, which only
 * reports. Each call builds a fresh activator, so every run keeps its own listener and device
 * list. The mode text passed to Unsupported appears only inside its error message.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.config.UnsupportedModeActivator;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshConfig;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.builder.ThingBlueMeshActivatorBuilder;
import com.calverex.smart.android.blemesh.builder.ThingSigMeshActivatorBuilder;
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds devices to Bluetooth meshes: SIG mesh devices through ThingSigMeshActivator. This SDK has
 * no link for the plain (non-SIG) mesh: starting such a run tells the listener NOT_SUPPORTED for
 * each of its devices (on the main thread), then that the run has finished.
 */
public class ThingBlueMeshConfig implements IThingBlueMeshConfig {

    @Override
    public IThingBlueMeshActivator newActivator(ThingBlueMeshActivatorBuilder builder) {
        return new Unsupported("mesh", builder);
    }

    @Override
    public IThingBlueMeshActivator newWifiActivator(ThingBlueMeshActivatorBuilder builder) {
        return new Unsupported("mesh gateway", builder);
    }

    @Override
    public IThingBlueMeshActivator newSigActivator(ThingSigMeshActivatorBuilder builder) {
        return new ThingSigMeshActivator(builder);
    }

    private static final class Unsupported implements IThingBlueMeshActivator {
        private final String mode;
        private final List<SearchDeviceBean> devices;
        private final IThingBlueMeshActivatorListener listener;
        private final Handler main = new Handler(Looper.getMainLooper());

        Unsupported(String mode, ThingBlueMeshActivatorBuilder builder) {
            this.mode = mode;
            // The device list is copied when the activator is built, so later changes to the
            // builder's list don't change what gets reported. A null list reports no device
            // errors, only onFinish.
            this.devices = builder.getSearchDeviceBeans() == null ? new ArrayList<SearchDeviceBean>()
                    : new ArrayList<>(builder.getSearchDeviceBeans());
            this.listener = builder.getThingBlueMeshActivatorListener();
        }

        @Override
        public void startActivator() {
            // Without a listener nothing is posted, not even onFinish.
            if (listener == null) {
                return;
            }
            // Posting moves every report to the main thread, even when startActivator is called
            // from another thread; a null mac is reported as "".
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (SearchDeviceBean device : devices) {
                        listener.onError(device.getMacAdress() == null ? "" : device.getMacAdress(),
                                UnsupportedModeActivator.NOT_SUPPORTED, "pairing mode " + mode + " is not supported");
                    }
                    listener.onFinish();
                }
            });
        }

        @Override
        public void stopActivator() {
            // Drops the report if it has not run yet, but once the posted runnable runs, all
            // errors and the finish are delivered. Each Unsupported has its own Handler, so this
            // removes only its own post.
            main.removeCallbacksAndMessages(null);
        }
    }
}
