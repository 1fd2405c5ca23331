/*
 * Starts image or video picking for the hybrid web bridge. Each public entry point moves to the UI
 * thread and builds an ImagePicker from its arguments. It then registers an ImageUploadCallBack on
 * the HybridContext as both activity-result and lifecycle listener, so picker results and host
 * destruction reach the picker. Before selecting, it checks the media read permission for the
 * running Android version; when a request is needed it uses request code 2, and the callback
 * restarts selection once the grant arrives. A null context instead gets an error payload through
 * the completion handler.
 */
package com.calverex.smart.jsbridge.utils;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.permission.ui.ThingPermissionUI;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.utilscore.thingpermission.ThingPermission;

import java.util.List;

public class ImagePickerUtil {

    /**
     * The action for pick image and video
     */
    public static void pickImageAndVideo(final boolean hasVideo, final String bizCode, final boolean needCrop,
                                         final boolean needStringify, final HybridContext context,
                                         final int userCancelCode, final CompletionHandler<Object> handler) {
        // A null context cannot host a picker, so the else branch answers the handler at once with
        // a container-invalid error code.
        if (context != null) {
            // Picker creation, listener registration and permission dialogs all run in the posted
            // Runnable, so the handler is completed later rather than within this call.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The request code is 3 when cropping and 4 otherwise. ImageUploadCallBack
                    // routes both 3 and 4 to uploadImage, so the two differ only in the code the
                    // picker is started with.
                    ImagePicker imagePicker = new ImagePicker(
                            context,
                            hasVideo,
                            needCrop ? 3 : 4,
                            bizCode, needCrop, needStringify, userCancelCode, false,
                            handler);
                    // The callback is registered before selection or the permission request
                    // starts, so the activity result or permission grant that follows has a
                    // listener that leads back to this picker.
                    ImageUploadCallBack callBack = new ImageUploadCallBack(imagePicker, context);
                    context.addActivityEventListeners(callBack);
                    context.addLifecycleEventListener(callBack);
                    String[] permissions = getImageVideoPermission(hasVideo);
                    // need ask for permission if android api is at least android marshmallow version
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getPermissionAwareInterceptor() != null
                            && !ThingPermission.hasPermissions(context.getCurrentActivity(), permissions)) {
                        // A request is made only when all three hold: API 23 or higher, a
                        // permission interceptor is present, and the permissions are not already
                        // held. With code 2, the callback calls selectSingleImage if every entry
                        // comes back granted.
                        requestPermissions(context, 2, callBack, permissions);

                    } else {
                        // Picking starts immediately here, which also covers API levels below 23
                        // and contexts without an interceptor, where no runtime check is made.
                        imagePicker.selectSingleImage();
                    }
                }
            });
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            // With needStringify, the serialized error object becomes the argument text of a
            // JSON.stringify(...) call string; otherwise the plain JSON string is passed.
            if (needStringify) {
                handler.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(errorResponseData)));
            } else {
                handler.complete(JSON.toJSONString(errorResponseData));
            }
        }
    }

    /**
     * The action for pick image to get original image
     */
    public static void pickImageOrigin(final HybridContext context,
                                       final boolean needCrop,
                                       final boolean needStringify,
                                       final int userCancelCode,
                                       final CompletionHandler<Object> handler) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Request code 5 is used with no video, an empty biz code, and true as the
                    // eighth argument (pickImageAndVideo passes false there). The callback sends
                    // code 5 results to sendImage instead of uploadImage.
                    ImagePicker imagePicker = new ImagePicker(
                            context,
                            false,
                            5,
                            "",
                            needCrop,
                            needStringify,
                            userCancelCode,
                            true,
                            handler);
                    ImageUploadCallBack callBack = new ImageUploadCallBack(imagePicker, context);
                    context.addActivityEventListeners(callBack);
                    context.addLifecycleEventListener(callBack);
                    // Only the image permission is requested, since this path is built with video
                    // off.
                    String[] permissions = getImageVideoPermission(false);
                    // need ask for permission if android api is at least android marshmallow version
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getPermissionAwareInterceptor() != null
                            && !ThingPermission.hasPermissions(context.getCurrentActivity(), permissions)) {
                        requestPermissions(context, 2, callBack, permissions);
                    } else {
                        imagePicker.selectSingleImage();
                    }
                }
            });
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            if (needStringify) {
                handler.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(errorResponseData)));
            } else {
                handler.complete(JSON.toJSONString(errorResponseData));
            }
        }
    }

    /**
     * 动态权限申请
     */
    private static void requestPermissions(
            HybridContext context,  final int requestCode, final ImageUploadCallBack callBack, String... permissions) {
        // Without a current activity no dialog can be shown, so the request goes through the
        // context's interceptor with the callback as listener. Otherwise a permission UI is built
        // and shown on that activity.
        Activity currentActivity = context.getCurrentActivity();
        if (currentActivity == null) {
            context.getPermissionAwareInterceptor().requestPermissions(permissions, 2, callBack);
        }
        else {
            new ThingPermissionUI.Builder(currentActivity)
                    .addPermissions(permissions)
                    .setListener(new PermissionUIListener() {
                        @Override
                        public void onGranted(List<String> permission, boolean isAllGranted) {

                        }

                        @Override
                        public void onDenied(List<String> permission) {

                        }

                        @Override
                        public void onPermissionOriginResult(String[] permissions, int[] grantResults) {
                            // Only the raw grant arrays are passed on; the callback itself decides
                            // whether every permission was granted, using the requestCode given
                            // here (2 from both callers).
                            callBack.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    })
                    .create()
                    .showPermissionUI();
        }
    }

    /**
     * From Android 13 (TIRAMISU) on, the granular READ_MEDIA_IMAGES is required, plus
     * READ_MEDIA_VIDEO when video is wanted. Older versions use READ_EXTERNAL_STORAGE whether or
     * not video is requested.
     */
    private static String[] getImageVideoPermission(boolean hasVideo) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (hasVideo) {
                permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            } else {
                permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
            }

        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return permissions;
    }
}
