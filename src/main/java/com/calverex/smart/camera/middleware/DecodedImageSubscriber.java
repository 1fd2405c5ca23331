/*
 * Forwards the outcome of a Fresco bitmap fetch to a result callback: the decoded bitmap on
 * success, or error code "-1530" with the message "fetch image failed" on failure.
 */
package com.calverex.smart.camera.middleware;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class DecodedImageSubscriber extends BaseBitmapDataSubscriber {

    public final IThingResultCallback callback;

    public DecodedImageSubscriber(IThingResultCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onNewResultImpl(Bitmap bitmap) {
        callback.onSuccess(bitmap);
    }

    @Override
    public final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (callback != null) {
            callback.onError("-1530", "fetch image failed");
        }
    }
}
