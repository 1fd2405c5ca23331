/*
 * Holds the process-wide Application and hands out activator objects. Loading the class installs
 * the BouncyCastle provider, the three factory methods wrap a config or key source in an adapter,
 * and getApplication fills the cached instance from the running ActivityThread the first time it
 * finds nothing set.
 */
package com.tuya.sdk.bluetooth;

import android.app.Application;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Security;

public class AppContextHolder {
    static {
        // Position 1 puts BouncyCastle ahead of the platform providers, so later lookups that name
        // no provider resolve to it first.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    public static Application sApplication;

    public static ActivatorListener createFirstAdapter(DeviceSearchConfig mConfig) {
        return new FirstCipherAdapter(mConfig);
    }

    public static ActivatorListener createSecondAdapter(DeviceSearchConfig mConfig) {
        return new SecondCipherAdapter(mConfig);
    }

    public static ActivatorListener createThirdAdapter(KeyStoreSource secretBridge) {
        return new SigMeshProvisioningActivator(secretBridge);
    }

    public static Application getApplicationReflectively() {
        try {
            Class adClass = Class.forName("android.app.ActivityThread");
            Method adMethod = adClass.getDeclaredMethod("currentActivityThread");
            Field adField = adClass.getDeclaredField("mInitialApplication");
            adField.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver; any
            // reflection failure falls back to whatever sApplication already holds, which may be
            // null.
            Object adObject = adMethod.invoke(null);
            return (Application) adField.get(adObject);
        } catch (Exception e) {
            return sApplication;
        }
    }

    public static void setApplication(Application app, boolean block) {
        sApplication = app;
    }

    public synchronized static Application getApplication() {
        if (sApplication == null) {
            sApplication = getApplicationReflectively();
        }
        return sApplication;
    }
}
