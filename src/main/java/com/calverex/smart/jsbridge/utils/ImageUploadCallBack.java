/*
 * Connects one ImagePicker to host events. Activity results are dispatched by request code to the
 * picker's upload or send methods. A permission result with code 2 either restarts selection or
 * reports failure, and host destruction forwards onDestroy to the picker. ImagePickerUtil creates
 * one of these per pick and registers it for both activity and lifecycle events.
 */
package com.calverex.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.ActivityEventListener;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.PermissionListener;

/**
 Callback featuring lifecycle support, permission listening, and image uploading
 */
class ImageUploadCallBack implements PermissionListener, ActivityEventListener, LifecycleEventListener {
    private ImagePicker mImagePicker;
    private Context mContext;

    public ImageUploadCallBack(ImagePicker imagePicker, Context context) {
        mImagePicker = imagePicker;
        mContext = context;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (mImagePicker != null) {
            mImagePicker.onDestroy();
        }
    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 3 and 4 go to uploadImage and code 5 goes to sendImage whatever the result code,
        // so those methods also receive cancellations. Code 6 reaches uploadVideo only on
        // RESULT_OK, and any other code is ignored.
        if (3 == requestCode || 4 == requestCode) {
            mImagePicker.uploadImage(data, resultCode);
        } else {
            if (5 == requestCode) {
                mImagePicker.sendImage(data, resultCode);
            } else {
                if (6 == requestCode && resultCode == Activity.RESULT_OK) {
                    mImagePicker.uploadVideo(data);
                }
            }
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The first denied entry reports failure code 2002 with the storage permission tip and
        // stops the scan. Selection is retried only when every entry was granted, so an empty
        // permissions array counts as granted.
        if (requestCode == 2) {
            boolean isPermissionGranted = true;

            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isPermissionGranted = false;
                    if (mImagePicker != null) {
                        mImagePicker.uploadFailCallBack(
                                2002,
                                mContext.getString(R.string.thing_permission_tip_write_storage));
                    }
                    break;
                }
            }

            if (isPermissionGranted && mImagePicker != null) {
                mImagePicker.selectSingleImage();
            }
        }
        // Returns true for every request code, including codes other than 2.
        return true;
    }

}
