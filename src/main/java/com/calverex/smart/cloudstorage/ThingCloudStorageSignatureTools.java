/*
 * Static native entry point for building signed cloud-storage URLs. The class initializer loads
 * the ThingCloudStorageSignatureTools library, so first use fails if that library cannot be
 * loaded.
 */
package com.calverex.smart.cloudstorage;

public class ThingCloudStorageSignatureTools {
    static {
        System.loadLibrary("ThingCloudStorageSignatureTools");
    }

    public static native String generateSignedUrl(
            String accessKeyId,
            String accessKeySecret,
            String securityToken,
            String region,
            String bucket,
            String endPoint,
            String sourcePath,
            String encodingType,
            String httpMethod
    );

}
