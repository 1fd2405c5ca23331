/*
 * Returns the folder the camera screens use for their saved files, falling back to internal
 * storage.
 */
package com.tuya.smart.android.demo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the camera screens keep their snapshots, recordings and downloaded pictures.
 */
public class IPCCameraUtils {

    /**
     * The app's own picture folder on external storage (no permission needed), or its files folder
     * when external storage is unavailable. The folder exists on return.
     */
    public static String getDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not mounted; getFilesDir then
        // gives the internal folder instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }
}
