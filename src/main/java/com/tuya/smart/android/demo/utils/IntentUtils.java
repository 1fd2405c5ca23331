/*
 * Turns files into shareable uris and starts the system chooser. shareFileInfos maps list entries
 * to files by their file names, and shareFiles builds one send intent whose MIME type covers all
 * of them.
 */
package com.tuya.smart.android.demo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.tuya.smart.android.demo.camera.bean.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands local files to other apps through the system share sheet.
 */
public class IntentUtils {

    /** Files under the app's folders are shared through this FileProvider authority. */
    public static String authority(Context context) {
        // Must equal the authority of the FileProvider declared in the app's manifest, or
        // getUriForFile throws.
        return context.getPackageName() + ".fileProvider";
    }

    /**
     * Shares files (one or several) through a chooser titled title. Files that the provider
     * cannot serve are handed on as file uris.
     */
    public static void shareFiles(Context context, List<File> files, String title) {
        ArrayList<Uri> uris = new ArrayList<>();
        String type = null;
        for (File file : files) {
            Uri uri;
            try {
                uri = FileProvider.getUriForFile(context, authority(context), file);
            } catch (IllegalArgumentException e) {
                // getUriForFile throws for a file outside the provider's configured paths; a file
                // uri is used for it instead.
                uri = Uri.fromFile(file);
            }
            uris.add(uri);
            String t = file.getName().endsWith("mp4") ? "video/*" : "image/*";
            type = type == null || type.equals(t) ? t : "*/*";
        }
        if (uris.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        if (uris.size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(type);
        // Lets the receiving app read the content uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof android.app.Activity)) {
            // Starting a screen from a context that is not a screen needs a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Shares the files of the given file list entries. */
    public static void shareFileInfos(Context context, List<FileInfo> fileInfos, String title) {
        List<File> files = new ArrayList<>();
        for (FileInfo info : fileInfos) {
            files.add(new File(info.getFileName()));
        }
        shareFiles(context, files, title);
    }
}
