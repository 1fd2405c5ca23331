/*
 * Loads a native library when the class initializes, so the static generateSignedUrl can call into
 * it with nine string arguments.
 */
package com.tuya.smart.cloudstorage;

/**
 * 生成签名url
 */
public class TuyaCloudStorageSignatureTools {

    static {
        System.loadLibrary("TuyaCloudStorageSignatureTools");
    }
    public static native String generateSignedUrl(String arg, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8);

}
