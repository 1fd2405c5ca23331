/*
 * Maps Android permission strings onto five groups (location, camera, bluetooth, record audio,
 * external storage). parsePermissions buckets a list of permissions under each group's name, and
 * getPermanentDenyPerm returns a localized label for one permission. Both use the same ordered
 * matching against ThingPermissionType constants, so storage membership follows STORAGE_VALUES,
 * which also holds the media permissions on API 33 and up.
 */
package com.calverex.smart.permission.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.permission.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingPermissionGroup {

    public enum GroupType {
        THING_LOCATION("location"),
        THING_CAMERA("camera"),
        THING_BLUE_TOOTH("bluetooth"),
        THING_RECORD_AUDIO("record_audio"),
        THING_EXTERNAL_STORAGE("external_storage");

        private String name;

        GroupType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Changing a constant's name affects the whole process and changes the map keys
         * parsePermissions produces from then on.
         */
        public void setName(String group) {
            this.name = group;
        }
    }


    /**
     * Checks run in order location, camera, audio, storage, bluetooth and the first match wins;
     * any other permission, or null, yields null.
     */
    private static GroupType getPermissionGroup(String per) {
        if (TextUtils.equals(ThingPermissionType.PERMISSION_ACCESS_COARSE_LOCATION, per)
                || TextUtils.equals(ThingPermissionType.PERMISSION_ACCESS_FINE_LOCATION, per)) {
            return GroupType.THING_LOCATION;
        }

        if (TextUtils.equals(ThingPermissionType.PERMISSION_CAMERA, per)) {
            return GroupType.THING_CAMERA;
        }

        if (TextUtils.equals(ThingPermissionType.PERMISSION_RECORD_AUDIO, per)) {
            return GroupType.THING_RECORD_AUDIO;
        }

        if (ThingPermissionType.STORAGE_VALUES.contains(per)) {
            return GroupType.THING_EXTERNAL_STORAGE;
        }

        if(TextUtils.equals(ThingPermissionType.PERMISSION_BLUETOOTH_SCAN,per) ||
        TextUtils.equals(ThingPermissionType.PERMISSION_BLUETOOTH_ADVERTISE,per) ||
        TextUtils.equals(ThingPermissionType.PERMISSION_BLUETOOTH_CONNECT,per)){
            return GroupType.THING_BLUE_TOOTH;
        }

        return null;
    }

    public static Map<String, List<String>> parsePermissions(List<String> deniedPer) {
        Map<String, List<String>> groups = new HashMap<>();
        // deniedPer must not be null. Ungrouped entries are skipped and duplicates are kept, so
        // [ACCESS_FINE_LOCATION, CAMERA, ACCESS_COARSE_LOCATION, INTERNET] gives location mapped
        // to [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION] and camera mapped to [CAMERA], with
        // input order kept inside each list.
        for (String s : deniedPer) {
            GroupType permissionGroup = getPermissionGroup(s);
            if (permissionGroup != null) {
                if (groups.containsKey(permissionGroup.getName())) {
                    groups.get(permissionGroup.getName()).add(s);
                } else {
                    List<String> tmp = new ArrayList<>();
                    tmp.add(s);
                    groups.put(permissionGroup.getName(), tmp);
                }
            }
        }
        // Backed by a HashMap, so the order of group keys is unspecified.
        return groups;
    }

    /**
     * Same matching order as getPermissionGroup, but returns a string resource from the given
     * context instead of a group.
     */
    public static String getPermanentDenyPerm(Context context, String per) {
        if (TextUtils.equals(ThingPermissionType.PERMISSION_ACCESS_COARSE_LOCATION, per)
                || TextUtils.equals(ThingPermissionType.PERMISSION_ACCESS_FINE_LOCATION, per)) {
            return context.getString(R.string.thing_permission_manager_location);
        }

        if (TextUtils.equals(ThingPermissionType.PERMISSION_CAMERA, per)) {
            return context.getString(R.string.thing_permission_manager_camera);
        }

        if (TextUtils.equals(ThingPermissionType.PERMISSION_RECORD_AUDIO, per)) {
            return context.getString(R.string.thing_permission_manager_microphone);
        }

        if (ThingPermissionType.STORAGE_VALUES.contains(per)) {
            return context.getString(R.string.thing_permission_manager_external);
        }

        if(TextUtils.equals(ThingPermissionType.PERMISSION_BLUETOOTH_SCAN,per) ||
                TextUtils.equals(ThingPermissionType.PERMISSION_BLUETOOTH_ADVERTISE,per) ||
                TextUtils.equals(ThingPermissionType.PERMISSION_BLUETOOTH_CONNECT,per)){
            return context.getString(R.string.thing_permission_manager_bluetooth);
        }

        // Permissions outside the five groups yield an empty string, never null, and context is
        // not touched.
        return "";
    }


}
