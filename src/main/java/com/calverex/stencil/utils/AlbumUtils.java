/*
 * Copies an image or video file into the shared MediaStore collection and returns the file path
 * the media provider reports for the new entry. notifyAlbum drives the flow: it inserts a row
 * chosen by the MIME type prefix, streams the source bytes into that row's URI through copyFile
 * and copyFileWithStream, optionally deletes the source, broadcasts a scan request and resolves
 * the row's path. Any early failure returns the source path unchanged.
 */
package com.calverex.stencil.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.calverex.smart.api.MicroContext;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Deprecated
public class AlbumUtils {
    private static final String TAG = "Stencil-AlbumUtils";
    private MediaScannerConnection mMediaScanner;

    private AlbumUtils() {
    }

    /**
     * Holder class: the single instance is created when getInstance first touches this class, and
     * class loading makes that creation happen once.
     */
    private static class InnerIOUtils {
        private static final AlbumUtils mInstance = new AlbumUtils();

        private InnerIOUtils() {
        }
    }

    public static AlbumUtils getInstance() {
        return InnerIOUtils.mInstance;
    }

    /**
     * Returns the new media path on success; returns srcPath unchanged when it is empty, has no
     * parent directory, has an unsupported type, or the insert or copy fails. The type must be
     * non-null.
     */
    public String notifyAlbum(String srcPath, String type, boolean isDeleteOriginal) {
        if (TextUtils.isEmpty(srcPath)) {
            return srcPath;
        }
        File srcFile = new File(srcPath);
        // A bare name such as "a.jpg" has no parent, so it is returned untouched.
        if (TextUtils.isEmpty(srcFile.getParent())) {
            return srcPath;
        }
        Uri destUri = null;
        // For example "image/jpeg" goes to the images table and "video/mp4" to the video table;
        // "audio/mpeg" matches neither, so srcPath comes back.
        if (type.startsWith("image/")) {
            destUri = insertImageFileIntoMediaStore(srcFile, type);
        } else if (type.startsWith("video/")) {
            destUri = insertVideoFileIntoMediaStore(srcFile, type);
        }
        if (destUri != null) {
            boolean isCopySuccess = copyFile(srcPath, destUri);
            if (!isCopySuccess) {
                ThingLogUtil.d(TAG, "insert media into mediaStore fail");
                return srcPath;
            }
            ThingLogUtil.d(TAG, "insert media into mediaStore success");
            // The source is deleted only after a successful copy; if the delete fails, processing
            // goes on anyway.
            if (isDeleteOriginal && srcFile.delete()) {
                ThingLogUtil.d(TAG, "delete srcFile success");
            }
            notifyScanMedia(destUri);
            // Can return null when the provider gives back no cursor.
            return getRealPathFromURI(destUri);
        }
        return srcPath;
    }

    public String notifyAlbum(String picturePath, String type) {
        // The two-argument form always deletes the original after a successful copy.
        return notifyAlbum(picturePath, type, true);
    }

    private void notifyScanMedia(Uri pictureUri) {
        // On KITKAT and later the scan-file action is sent for the URI; older releases send the
        // media-mounted action instead.
        Intent mediaScanIntent = Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT ? new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", pictureUri) : new Intent("android.intent.action.MEDIA_MOUNTED", pictureUri);
        MicroContext.getApplication().sendBroadcast(mediaScanIntent);
    }

    /**
     * From Android Q the check asks MediaStore for any row whose display name matches the file
     * name, ignoring its directory; below Q it checks the file on disk.
     */
    public boolean checkMediaFileExists(File file, boolean isImage) {
        if (isAboveQ()) {
            Uri table = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = MicroContext.getApplication().getContentResolver();
            // The name is used as a LIKE pattern, so "%" and "_" in it act as wildcards; the sort
            // order has no effect because only the presence of a first row is tested.
            Cursor cursor = resolver.query(table, new String[]{"_display_name"}, "_display_name LIKE ?", new String[]{file.getName()}, "_display_name  desc");
            boolean hasValue = cursor != null && cursor.moveToNext();
            if (cursor != null) {
                cursor.close();
            }
            return hasValue;
        }
        return (file == null || !file.exists()) ? false : true;
    }

    private boolean isAboveQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {"_data"};
        CursorLoader loader = new CursorLoader(MicroContext.getApplication(), contentUri, proj, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread, and the code
        // expects the first row to exist.
        Cursor cursor = loader.loadInBackground();
        if (cursor == null) {
            return null;
        }
        int column_index = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    private Uri insertImageFileIntoMediaStore(File file, String type) {
        Context context = MicroContext.getApplication();
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("_display_name", file.getName());
        values.put("description", file.getName());
        // Images record the file's last-modified time, in milliseconds, as the date taken.
        values.put("datetaken", Long.valueOf(file.lastModified()));
        values.put("mime_type", type);
        Uri destUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return destUri;
    }

    private Uri insertVideoFileIntoMediaStore(File file, String type) {
        Context context = MicroContext.getApplication();
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("_display_name", file.getName());
        values.put("description", file.getName());
        // Videos store the same millisecond value under date_modified instead of the date taken.
        values.put("date_modified", Long.valueOf(file.lastModified()));
        values.put("mime_type", type);
        Uri destUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return destUri;
    }

    /**
     * Copies in 1444-byte chunks, flushing after each, and returns true at end of stream. Both
     * streams are closed in the finally block on every path, so later closes by the caller are
     * repeats.
     */
    private boolean copyFileWithStream(OutputStream os, InputStream is) {
        if (os == null || is == null) {
            return false;
        }
        try {
            byte[] buffer = new byte[1444];
            while (true) {
                int inLen = is.read(buffer);
                if (inLen != -1) {
                    os.write(buffer, 0, inLen);
                    os.flush();
                } else {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                os.close();
                is.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the URI is null, the output stream cannot be opened, the source file is
     * missing, or any Exception occurs. Other Throwables are rethrown after both streams are
     * closed.
     */
    private boolean copyFile(String srcPath, Uri dstUri) {
        boolean ret;
        if (dstUri == null) {
            return false;
        }
        ContentResolver resolver = MicroContext.getApplication().getContentResolver();
        OutputStream os = null;
        InputStream is = null;
        try {
            try {
                os = resolver.openOutputStream(dstUri);
                if (os == null) {
                    if (os == null) {
                        return false;
                    }
                    try {
                        os.close();
                        return false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                File srcFile = new File(srcPath);
                // A missing source closes the already opened destination stream and returns false,
                // leaving the inserted entry without content.
                if (!srcFile.exists()) {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            return false;
                        }
                    }
                    return false;
                }
                is = new FileInputStream(srcFile);
                // copyFileWithStream has already closed both streams, so the closes that follow
                // repeat that work.
                ret = copyFileWithStream(os, is);
                try {
                    is.close();
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            } catch (Exception e4) {
                e4.printStackTrace();
                ret = false;
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            return ret;
        } catch (Throwable th) {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e5) {
                e5.printStackTrace();
            }
            throw th;
        }
    }
}
