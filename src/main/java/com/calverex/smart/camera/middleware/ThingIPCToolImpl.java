/*
 * Fetches an image through Fresco's pipeline, decrypting it with AES in CBC mode when a key is
 * given. The decoded bitmap or an error reaches the callback through DecodedImageSubscriber on the
 * UI thread.
 */
package com.calverex.smart.camera.middleware;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.imagepipeline.okhttp3.DecryptImageRequest;
import com.calverex.smart.android.camera.sdk.api.IThingIPCTool;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public final class ThingIPCToolImpl implements IThingIPCTool {

    @Override
    public final void downloadEncryptedImg(String url, String key, IThingResultCallback<Bitmap> callback) {
        try {
            // The disk cache is disabled so the fetched image is not written to Fresco's disk
            // cache, and rotation is applied when the image is rendered.
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
                    .disableDiskCache();
            // TextUtils.isEmpty is true for null and "", so either one gives a plain request;
            // otherwise the key's bytes in the platform default charset go to DecryptImageRequest.
            ImageRequest request = TextUtils.isEmpty(key) ? requestBuilder.build() :
                    new DecryptImageRequest(
                            requestBuilder,
                            "AES",
                            "AES/CBC/PKCS5Padding",
                            key.getBytes());
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(request, this);
            // UiThreadImmediateExecutorService runs the subscriber on the main thread, at once if
            // the result arrives there already.
            dataSource.subscribe(new DecodedImageSubscriber(callback), UiThreadImmediateExecutorService.getInstance());
        } catch (Exception e) {
            // Any exception thrown while building or starting the fetch is reported with the same
            // -1530 code as a failed fetch, with the exception's toString as the message.
            if (callback != null) {
                callback.onError("-1530", e.toString());
            }
        }
    }
}
