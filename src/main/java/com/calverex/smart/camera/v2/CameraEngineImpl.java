/*
 * Adapts the camera engine interface onto the static native engine bindings. Each method except
 * genMp4Thumbnail writes a debug line to the SDK logger under the ThingCameraEngine tag, then
 * forwards its argument to the matching ThingCameraEngineNative call and returns the native result
 * unchanged where there is one. genMp4Thumbnail runs wholly in Java: it takes a frame from an MP4
 * through the Android thumbnail utility and saves it as a JPEG. The instance holds no state of its
 * own, so calls from any instance reach the same native functions.
 */
package com.calverex.smart.camera.v2;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.api.ThingCameraConstants;
import com.calverex.smart.camera.api.ThingCameraEngineInterface;
import com.calverex.smart.camera.nativeapi.ThingCameraEngineNative;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraEngineImpl implements ThingCameraEngineInterface {
    public static ThingCameraEngineInterface sInstance = null;

    public CameraEngineImpl() {
    }

    @Override
    public int deInitP2PModule() {
        ThingCameraSDKManager.Builder().getILog()
                .d("ThingCameraEngine", "deInitP2PModule() called ");
        return ThingCameraEngineNative.deInitP2PModule();
    }

    @Override
    public int deInitialize() {
        ThingCameraSDKManager.Builder().getILog()
                .d("ThingCameraEngine", "deInitialize() called ");
        return ThingCameraEngineNative.deInitialize();
    }

    /**
     * A null for either path makes the method return right after logging. Otherwise failures never
     * reach the caller: a missing frame skips writing, and IO errors are printed and swallowed, so
     * the caller gets no sign of whether a thumbnail was produced.
     */
    @Override
    public void genMp4Thumbnail(String mp4FilePath, String thumbnailPath) {
        ThingCameraSDKManager.Builder()
                .getILog()
                .d("ThingCameraEngine", "genMp4Thumbnail() called with: mp4FilePath = [" + mp4FilePath + "], thumbnailPath = [" + thumbnailPath + "]");

        if (mp4FilePath == null || thumbnailPath == null) {
            return;
        }

        // MINI_KIND asks the platform for its smaller thumbnail size. A null result, as for an
        // unreadable or non-video file, leaves thumbnailPath untouched.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mp4FilePath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            File file = new File(thumbnailPath);
            // Parent directories and an empty file are created only when the target is absent; an
            // existing file is overwritten by the stream below instead.
            if (!file.exists() && file.getParentFile() != null) {
                try {
                    boolean mkdirs = file.getParentFile().mkdirs();
                    boolean newFile = file.createNewFile();
                    // A false from either call is only logged and writing still goes ahead. mkdirs
                    // also returns false when the parent directory already exists, so this line
                    // can appear even though the path is usable.
                    if (!mkdirs || !newFile) {
                        ThingCameraSDKManager.Builder().getILog()
                                .e("ThingCameraEngine", "genMp4Thumbnail mkdirs is " + mkdirs + ", createNewFile is " + newFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream outputStream = null;
            try {
                // Opening the stream truncates any earlier content. Quality 100 is the top JPEG
                // setting, giving the least lossy output and the largest file.
                outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Flush and close run even when compress failed. The null check covers the case
                // where opening the stream threw, leaving nothing to close.
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public boolean getCurVideoSoftDecodeStatus() {
        ThingCameraSDKManager.Builder().getILog()
                .d("ThingCameraEngine", "getCurVideoSoftDecodeStatus() called ");
        return ThingCameraEngineNative.getCurVideoSoftDecodeStatus();
    }

    @Override
    public boolean getSoftDecodeStatus() {
        ThingCameraSDKManager.Builder().getILog()
                .d("ThingCameraEngine", "getSoftDecodeStatus() called ");
        return ThingCameraEngineNative.getSoftDecodeStatus();
    }

    @Override
    public String getVersion() {
        ThingCameraSDKManager.Builder().getILog()
                .d("ThingCameraEngine", "getVersion() called ");
        return ThingCameraEngineNative.getVersion();
    }

    /**
     * peerId goes to native as-is, and the int returned is the native result code, passed back
     * unchanged.
     */
    @Override
    public int initP2PModule(String peerId) {
        ThingCameraSDKManager.Builder().getILog()
                .d("ThingCameraEngine", "initP2PModule() called ");
        return ThingCameraEngineNative.initP2PModule(peerId);
    }

    @Override
    public int initialize() {
        ThingCameraSDKManager.Builder().getILog()
                .d("ThingCameraEngine", "initialize() called ");
        return ThingCameraEngineNative.initialize();
    }

    @Override
    public int setLogPath(String path) {
        ThingCameraSDKManager.Builder().getILog()
                .d("ThingCameraEngine", "setLogPath() called path=[]");
        return ThingCameraEngineNative.setLogPath(path);
    }

    @Override
    public int setNetWorkType(ThingCameraConstants.NetWorkType netWorkType) {
        ThingCameraSDKManager.Builder().getILog()
                .d("ThingCameraEngine", "setNetWorkType() called ");
        // The enum is turned into its int code through value() before it crosses into native code,
        // so a null argument throws here.
        return ThingCameraEngineNative.setNetWorkType(netWorkType.value());
    }

    @Override
    public int setRemoteOnline(String initString) {
        ThingCameraSDKManager.Builder().getILog()
                .d("ThingCameraEngine", "setRemoteOnline() called ");
        return ThingCameraEngineNative.setRemoteOnline(initString);
    }

    @Override
    public void setSoftDecodeStatus(boolean status) {
        ThingCameraSDKManager.Builder().getILog()
                .d("ThingCameraEngine", "setSoftDecodeStatus() called ");
        ThingCameraEngineNative.setSoftDecodeStatus(status);
    }
}
