/*
 * Two permission helpers: one answers whether saving to the album is allowed, and the other checks
 * a permission and, when called from a screen, starts the system request for it.
 */
package com.tuya.smart.android.demo.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions the camera screens ask for before saving snapshots and recordings.
 */
public class Constants {

    /**
     * True when saving into the album is allowed: always from Android 10 on (the album is written
     * through MediaStore), else when WRITE_EXTERNAL_STORAGE is granted.
     */
    public static boolean hasStoragePermission(Context context) {
        // From Android 10, album writes go through MediaStore, which needs no storage permission
        // for the app's own items.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for permission with requestCode when context is a screen (its
     * onRequestPermissionsResult gets the answer); returns true when it is granted already.
     * tip names the request in the log.
     */
    public static boolean requestPermission(Context context, String permission, int requestCode, String tip) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The system request needs an Activity; from any other context nothing is asked and the
        // case is only logged.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        } else {
            android.util.Log.d("Constants", "cannot ask for " + permission + " (" + tip + ") without a screen");
        }
        // Also false while a request is pending: the caller must wait for
        // onRequestPermissionsResult with the same requestCode before it saves.
        return false;
    }
}
