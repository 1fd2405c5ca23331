/*
 * Copies a local file into the shared media collection. It creates a MediaStore entry in the app's
 * bucket and streams the bytes into it; on any failure it deletes that entry, so no empty item is
 * left in the album. RELATIVE_PATH exists only from Android 10, so callers must run on that
 * version or later.
 */
package com.tuya.smart.android.demo.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts a saved picture or video into the phone's album (MediaStore, Android 10 and later).
 */
public class AlbumUtils {

    /** The media bucket (folder) of the app's pictures and videos. */
    public static final String ALBUM = "Luxhome";

    /**
     * Copies srcPath into the album as type ("image/..." or "video/...") and returns the album
     * uri, or null when nothing was copied. The source file is deleted only after a complete copy
     * and only when deleteOriginal is set.
     */
    public static Uri notifyAlbum(Context context, String srcPath, String type, boolean deleteOriginal) {
        if (TextUtils.isEmpty(srcPath) || type == null) {
            return null;
        }
        File src = new File(srcPath);
        if (!src.isFile()) {
            return null;
        }
        // Only the MIME prefix decides the collection and the folder: "video/mp4" goes to the
        // video collection under Movies/ALBUM, and anything else, such as "image/jpeg", goes to
        // the image collection under Pictures/ALBUM.
        boolean video = type.startsWith("video/");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, src.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, type);
        // the app's album (FileListActivity) lists the bucket ALBUM of the phone's media
        values.put(MediaStore.MediaColumns.RELATIVE_PATH,
                (video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES) + "/" + ALBUM);
        Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        Uri dest;
        try {
            // insert can throw, for example when the values do not suit the collection; that case
            // and a null uri both end with nothing copied.
            dest = resolver.insert(collection, values);
        } catch (RuntimeException e) {
            return null;
        }
        if (dest == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = resolver.openOutputStream(dest)) {
            // The entry already exists at this point, so it is removed before returning null.
            if (out == null) {
                resolver.delete(dest, null, null);
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            // Covers a source that cannot be opened as well as a copy that breaks off; the entry
            // is removed so the album never holds a partial file.
            resolver.delete(dest, null, null);
            return null;
        }
        // Reached only after the whole copy, so the original is kept whenever the album copy
        // failed.
        if (deleteOriginal) {
            src.delete();
        }
        return dest;
    }
}
