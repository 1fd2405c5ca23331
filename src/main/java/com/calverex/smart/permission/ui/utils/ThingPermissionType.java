/*
 * Exposes Android manifest permission names as static fields and gathers the storage ones in
 * STORAGE_VALUES, which ThingPermissionGroup uses for matching. On API 33 and above a static block
 * also adds READ_MEDIA_IMAGES and READ_MEDIA_VIDEO to that set.
 */
package com.calverex.smart.permission.ui.utils;

import android.Manifest;
import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;

public class ThingPermissionType {

    public static String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Must stay below the two storage fields, because static initializers run in text order and
     * would otherwise read them as null.
     */
    public static HashSet<String> STORAGE_VALUES = new HashSet<>(
            Arrays.asList(
                    ThingPermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE,
                    ThingPermissionType.PERMISSION_READ_EXTERNAL_STORAGE
            ));

    public static String PERMISSION_BLUETOOTH_SCAN = Manifest.permission.BLUETOOTH_SCAN;
    public static String PERMISSION_BLUETOOTH_ADVERTISE = Manifest.permission.BLUETOOTH_ADVERTISE;
    public static String PERMISSION_BLUETOOTH_CONNECT = Manifest.permission.BLUETOOTH_CONNECT;

    static {
        // Runs after STORAGE_VALUES is built, since static blocks also run in text order; below
        // API 33 the set keeps only the read and write storage permissions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            STORAGE_VALUES.add(Manifest.permission.READ_MEDIA_IMAGES);
            STORAGE_VALUES.add(Manifest.permission.READ_MEDIA_VIDEO);
        }
    }
}
