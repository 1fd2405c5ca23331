/*
 * Writes bitmaps and media files out for the device gallery. compressImageOnByteArray re-encodes a
 * bitmap as JPEG at falling quality until it fits a size limit. copyImageOrVideoFileIntoMediaStore
 * creates a MediaStore entry matching the MIME type and copies the file into it. It then
 * optionally deletes the source, asks the media scanner to pick the entry up and returns the new
 * path. On any failure it returns the given path unchanged.
 */
package com.calverex.stencil.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calverex.smart.utils.FileUtil;
import com.calverex.utilscore.config.ThingAppConfig;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtil{
    private static final String TAG = "BaseUtils-ImageUtil";

    /**
     * maxSize is in kilobytes and is compared by integer division, so up to 1023 extra bytes still
     * pass. Quality starts at 100 and drops by 10 per pass: a 900 KB image with maxSize 300 is
     * re-encoded at 100, 90, 80 and so on. This stops once the output is at most 300 KB or quality
     * 0 has been tried, so the result can still exceed the limit.
     */
    public static byte[] compressImageOnByteArray(Bitmap image, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // quality must not go below 0
        while (baos.toByteArray().length / 1024 > maxSize && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();
    }

    /**
     * copy image or video to mediastore
     *
     * @return image result path to display
     */
    public static String copyImageOrVideoFileIntoMediaStore(final String allPath, final String mimeType, boolean isDel) {
        if (TextUtils.isEmpty(allPath)) {
            return allPath;
        }
        File fileSrc = new File(allPath);
        String dir = fileSrc.getParent();
        if (TextUtils.isEmpty(dir)) {
            return allPath;
        }
        Uri uri = null;
        // Only image/ and video/ types get an entry; any other type leaves uri null, and the
        // original path is returned.
        if (mimeType.startsWith("image/")) {
            uri = insertImageFileIntoMediaStore(fileSrc, mimeType);
        } else if (mimeType.startsWith("video/")) {
            uri = insertVideoFileIntoMediaStore(fileSrc, mimeType);
        }
        if (uri != null) {
            // copy src file to mediastore
            boolean result = FileUtil.copyFile(allPath, uri);
            if (result) {
                ThingLogUtil.d(TAG, "insert media into mediaStore success");
                if (isDel) {
                    // del fileSrc
                    if (fileSrc.delete()) {
                        ThingLogUtil.d(TAG, "delete srcFile success");
                    }
                }
                notifyScanMedia(uri);
                return FileUtil.getRealPathFromURI(uri);
            }
            ThingLogUtil.d(TAG, "insert media into mediaStore fail");
        }
        return allPath;
    }

    /**
     * Instance wrapper that always deletes the source after a successful copy.
     */
    public  String copyImageOrVideoFileIntoMediaStore(final String allPath, final String mimeType) {
        return copyImageOrVideoFileIntoMediaStore(allPath,mimeType,true);
    }

    private static void notifyScanMedia(Uri uri) {
        Intent intent;
        // From KitKat on, the scan-file action is broadcast for the single URI; older versions get
        // the media-mounted action.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
        } else {
            intent = new Intent("android.intent.action.MEDIA_MOUNTED", uri);
        }
        ThingAppConfig.getApplication().sendBroadcast(intent);
    }

    private static Uri insertImageFileIntoMediaStore(File srcFileName, String mimeType) {
        Uri uri = null;
        ContentResolver contentResolver = ThingAppConfig.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, srcFileName.getName());
        values.put(MediaStore.Images.Media.DESCRIPTION, srcFileName.getName());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, srcFileName.lastModified());
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // insert can return null when the provider rejects the entry, and the caller treats a null
        // URI as failure.
        uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
    }

    private static Uri insertVideoFileIntoMediaStore(File srcFileName, String mimeType) {
        Uri uri = null;
        ContentResolver contentResolver = ThingAppConfig.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, srcFileName.getName());
        values.put(MediaStore.Video.Media.DESCRIPTION, srcFileName.getName());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, srcFileName.lastModified());
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return uri;
    }
}
