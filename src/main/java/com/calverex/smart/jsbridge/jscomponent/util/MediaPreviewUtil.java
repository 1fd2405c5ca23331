/*
 * Opens the "video_or_pic" route on the UI thread, passing the URL and media type in a Bundle.
 * With a null context, nothing is opened.
 */
package com.calverex.smart.jsbridge.jscomponent.util;

import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class MediaPreviewUtil {

    public static void previewMedia(final HybridContext context, String url, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("message_media_url", url);
        bundle.putString("message_media_type", type);
        if (null != context) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "video_or_pic", bundle));
                }
            });
        }
    }
}
