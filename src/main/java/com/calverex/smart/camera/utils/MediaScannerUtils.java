/*
 * Registers an existing file with the media store in two independent steps, an insert that may
 * fail quietly and a scan, and returns its input path in every case.
 */
package com.calverex.smart.camera.utils;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Makes a saved snapshot or recording known to the system album. The file stays where it is; the
 * media store gets an entry for it and the media scanner is asked to scan it. Returns the path of
 * the file in the album (the same path here), or the given path when nothing could be done.
 */
public final class MediaScannerUtils {

    private final Context context;

    public MediaScannerUtils(Context context) {
        this.context = context;
    }

    public String notifyAlbum(String filePath, String mimeType) {
        // With a null context or path nothing is done.
        if (context == null || filePath == null) {
            return filePath;
        }
        File file = new File(filePath);
        // A missing file gets neither an entry nor a scan.
        if (!file.exists()) {
            return filePath;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // Example: "video/mp4" goes to the video collection; "image/jpeg", any other type, or
            // null goes to the images collection.
            Uri collection = mimeType != null && mimeType.startsWith("video")
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            context.getContentResolver().insert(collection, values);
        } catch (RuntimeException ignored) {
            // the album entry is optional; the file itself is saved
        }
        // Runs even when the insert failed; the null listener means the result is not awaited.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, null);
        return filePath;
    }
}
