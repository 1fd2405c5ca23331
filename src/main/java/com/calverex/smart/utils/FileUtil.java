/*
 * File helpers built on java.io.File and the content resolver: they write, delete, rename, copy
 * into a URI and map a URI back to a path. delete recurses through folders and is reused by
 * deleteFileSafely and renameFilePath. The URI helpers use the application held by ThingSmartSdk.
 */
package com.calverex.smart.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calverex.smart.android.base.ThingSmartSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers; none of them throws, they report failure as false / null.
 */
public class FileUtil {

    /**
     * Writes the bytes to the file (parent folders are made); true on success.
     */
    public static boolean byteToFile(byte[] bytes, String path) {
        // A null array is refused, but an empty one passes and writes an empty file.
        if (bytes == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are made; if mkdirs fails, the write stops before any stream is
        // opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // FileOutputStream replaces any content already in the file; try-with-resources closes it
        // on both paths.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the file, or the folder with everything in it; true when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            // Nothing to delete counts as success, so deleting twice is harmless.
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go first because File.delete refuses a non-empty folder; their
                    // results are ignored, and the final check on the folder reports anything left
                    // over.
                    delete(child);
                }
            }
        }
        // The exists check also counts as success a file that was removed by someone else in the
        // meantime.
        return file.delete() || !file.exists();
    }

    /**
     * Deletes the file after renaming it, so a new file of the same name can be made at once;
     * true on success.
     */
    public static boolean deleteFileSafely(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        // The new name adds the current millis and ".del", e.g. "a.txt" becomes
        // "a.txt.<millis>.del" in the same folder.
        File renamed = new File(file.getParent(), file.getName() + "." + System.currentTimeMillis() + ".del");
        if (file.renameTo(renamed)) {
            return delete(renamed);
        }
        // If the rename fails, the file is deleted where it is.
        return delete(file);
    }

    /**
     * Moves the file or folder to the new path (an existing one there is replaced).
     */
    public static boolean renameFilePath(String fromPath, String toPath) {
        if (TextUtils.isEmpty(fromPath) || TextUtils.isEmpty(toPath)) {
            return false;
        }
        File from = new File(fromPath);
        if (!from.exists()) {
            return false;
        }
        File to = new File(toPath);
        if (to.exists()) {
            // An existing target is removed first, since renameTo may not overwrite; if that
            // delete fails, renameTo then returns false.
            delete(to);
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // renameTo may fail across file systems, and reports that as false.
        return from.renameTo(to);
    }

    public static boolean isExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Copies the file into the content URI (e.g. a new MediaStore entry); true on success.
     */
    public static boolean copyFile(String srcPath, Uri dst) {
        if (TextUtils.isEmpty(srcPath) || dst == null) {
            return false;
        }
        ContentResolver resolver = ThingSmartSdk.getApplication().getContentResolver();
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = resolver.openOutputStream(dst)) {
            // The resolver may return no stream for the URI; that counts as failure.
            if (out == null) {
                return false;
            }
            // Copies in 8 KB chunks, so large files need no more memory than the buffer.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    /**
     * The file path behind a content or file URI, or null.
     */
    public static String getRealPathFromURI(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI carries the path itself; other URIs are asked for the MediaStore DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = ThingSmartSdk.getApplication();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider has no DATA column, which yields null.
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception ignored) {
        }
        // Reached when the cursor is null or empty, or when the query threw.
        return null;
    }
}
