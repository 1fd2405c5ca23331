/*
 * Opens the image's stream on its own and asks ExifInterface for the rotation; any failure yields
 * 0.
 */
package com.calverex.smart.multimedia.crop;

import android.content.Context;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

/** Reads what the picked image's metadata says about how it must be shown. */
public final class ImageLoader {

    private ImageLoader() {
    }

    /** The rotation in degrees (0, 90, 180 or 270) that the image's EXIF orientation asks for; 0 when unknown. */
    public static int getMetadataRotation(Context context, Uri uri) {
        // Null input gives 0 rather than throwing.
        if (context == null || uri == null) {
            return 0;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return 0;
            }
            return new ExifInterface(in).getRotationDegrees();
        } catch (Exception e) {
            return 0;
        }
    }
}
