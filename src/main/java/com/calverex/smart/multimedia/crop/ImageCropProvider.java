/*
 * Serves files in cacheDir/hybrid_crop, chosen by the uri's pic_name query parameter: openFile
 * opens them for writing or reading, delete removes them, and query, insert and update do nothing.
 */
package com.calverex.smart.multimedia.crop;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Holds the images that CropActivity writes (authority "<package>.hybrid.imageCrop", the file
 * named by the uri's pic_name), in the app's cache; the web container reads them back from the
 * same uri.
 */
public class ImageCropProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Rejects a name that is missing or empty, or that contains "/" or "..", so every file sits
     * directly in hybrid_crop; the folder is created on first use.
     */
    static File fileOf(File cacheDir, Uri uri) throws FileNotFoundException {
        String name = uri.getQueryParameter("pic_name");
        if (name == null || name.isEmpty() || name.contains("/") || name.contains("..")) {
            throw new FileNotFoundException("no pic_name in " + uri);
        }
        File dir = new File(cacheDir, "hybrid_crop");
        // A folder that cannot be made surfaces as FileNotFoundException, the only exception that
        // openFile declares.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new FileNotFoundException("cannot make " + dir);
        }
        return new File(dir, name);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(getContext().getCacheDir(), uri);
        // Any mode containing "w", such as "w", "wt" or "rw", opens the file write-only, creating
        // and truncating it; every other mode opens it read-only.
        int flags = mode.contains("w")
                ? ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE
                : ParcelFileDescriptor.MODE_READ_ONLY;
        return ParcelFileDescriptor.open(file, flags);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gets the same type, matching the JPEG files that are stored.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            // Returns 1 when a file was removed, and 0 when it was missing, could not be deleted
            // or the name was rejected.
            return fileOf(getContext().getCacheDir(), uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
