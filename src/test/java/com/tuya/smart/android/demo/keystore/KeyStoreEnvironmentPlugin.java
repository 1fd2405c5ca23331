/*
 * The host side of the AndroidKeyStore stand-in (stubs/.../keystore/AndroidKeyStoreProvider): a Robolectric test-environment plugin (listed in
 * src/test/resources/META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin)
 * that installs AndroidKeyStoreProvider before each test's application starts, when the JVM has
 * no provider of that name.
 */
package com.tuya.smart.android.demo.keystore;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.security.Security;

/**
 * Robolectric creates this plugin itself from the services listing and then calls its lifecycle
 * hooks.
 */
public final class KeyStoreEnvironmentPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // The check by name keeps the JVM-wide provider list to one copy, since the hook runs for
        // every test in the same JVM.
        if (Security.getProvider(AndroidKeyStoreProvider.NAME) == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }
}
