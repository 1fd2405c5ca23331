/*
 * Opens the router's "video_or_pic" page on the UI thread, passing the media url and encrypt type
 * in a bundle under "message_media_url" and "message_media_type". A null context skips navigation.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class MediaPreviewUtil {

    public static void previewMedia(final HybridContext context, String url, String encryptType) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", url);
        bundle.putString("message_media_type", encryptType);
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "video_or_pic", bundle));
                }
            });
        }
    }
}
