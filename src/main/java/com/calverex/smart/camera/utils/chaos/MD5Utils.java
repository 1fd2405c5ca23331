package com.calverex.smart.camera.utils.chaos;

/**
 * The camera SDK's MD5 helper under its newer package: the digest work is the older
 * com.tuya.smart.camera.utils.chaos.MD5Utils, which this class hands on to.
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    /** Base64 of the MD5 digest of the string's bytes. */
    public static String md5AsBase64(String str) {
        return com.tuya.smart.camera.utils.chaos.MD5Utils.md5AsBase64(str);
    }
}
