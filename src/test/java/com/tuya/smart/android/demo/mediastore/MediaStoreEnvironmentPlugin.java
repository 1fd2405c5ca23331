/*
 * The host side of the media store stand-in (stubs/.../mediastore/MediaStoreStandIn): a Robolectric
 * test-environment plugin (listed in
 * src/test/resources/META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin)
 * that installs a new MediaStoreStandIn as the provider of the authority "media" before each test's
 * application starts, in place of Robolectric's own media provider. The host's file descriptors
 * cannot be closed on this Java, so the content resolver writes an inserted item's content to the
 * item's file through an output stream of its own.
 */
package com.tuya.smart.android.demo.mediastore;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class MediaStoreEnvironmentPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // Turns off the installFakeMediaProvider switch, so the provider registered on the next
        // line is not replaced by Robolectric's own.
        System.setProperty("robolectric.installFakeMediaProvider", "false");
        // An anonymous subclass is built at each setup, so every test gets a fresh
        // MediaStoreStandIn, and insert can act after the base class has made the item.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreStandIn() {
            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // The base insert decides the item's uri, and file(item) from MediaStoreStandIn
                // gives the file behind it.
                Uri item = super.insert(uri, values);
                // The resolver shadow is looked up at each insert, so it belongs to the running
                // test's application.
                ShadowContentResolver resolver = Shadow.extract(RuntimeEnvironment.getApplication().getContentResolver());
                // Each later output stream opened on this uri comes from this supplier, which
                // opens the item's file anew.
                resolver.registerOutputStreamSupplier(item, () -> {
                    try {
                        return new FileOutputStream(file(item));
                    } catch (FileNotFoundException e) {
                        // The supplier cannot throw the checked exception, so an unopenable file
                        // yields null.
                        return null;
                    }
                });
                return item;
            }
        });
    }
}
