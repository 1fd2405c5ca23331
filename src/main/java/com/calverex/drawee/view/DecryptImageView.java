/*
 * Displays images whose downloaded bytes are encrypted. Each setImageURI call builds a Fresco
 * request for the URI, wraps it with the decryption key in a DecryptImageRequest, and installs a
 * fresh controller on the view. The key therefore travels inside the request rather than being
 * held by the view. Both overloads build the same request; the deprecated one only accepts extra
 * device identifiers, which DecryptImageRequest drops.
 */
package com.calverex.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.imagepipeline.okhttp3.DecryptImageRequest;

/**
 * 解密图片的View
 */
public class DecryptImageView extends SimpleDraweeView {

    public DecryptImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public DecryptImageView(Context context) {
        super(context);
    }

    public DecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecryptImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DecryptImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * devId and sdevId reach the four-argument DecryptImageRequest constructor, which forwards
     * only builder and key, so this behaves exactly like setImageURI(uriString, key).
     */
    @Deprecated
    public void setImageURI(String uriString, String devId, String sdevId, byte[] key) {
        try {
            // Rotation follows the image metadata at draw time, and the disk cache is switched off
            // so no copy of the fetched bytes is written to Fresco's disk cache.
            ImageRequestBuilder builder = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uriString))
                    .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
                    .disableDiskCache();

            DecryptImageRequest request = new DecryptImageRequest(builder, devId, sdevId, key);

            // Passing the current controller lets Fresco reuse it where it can instead of
            // allocating a new one; the cast holds because the Fresco pipeline builder produces a
            // PipelineDraweeController.
            PipelineDraweeController controller =
                    (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(getController())
                            .build();

            setController(controller);
        } catch (Exception e) {
            // Any failure, such as a null uriString making Uri.parse throw, is only printed, and
            // the view keeps whatever controller it had before.
            e.printStackTrace();
        }
    }

    public void setImageURI(String uriString, byte[] key) {
        try {
            ImageRequestBuilder builder = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(uriString))
                    .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
                    .disableDiskCache();

            // The key array is stored by reference in the request, so changing its contents after
            // this call changes the key used when decryptStream later runs.
            DecryptImageRequest request = new DecryptImageRequest(builder, key);

            PipelineDraweeController controller =
                    (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(getController())
                            .build();

            setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
