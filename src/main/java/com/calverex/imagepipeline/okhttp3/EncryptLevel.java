/*
 * Maps the numeric level from the encrypted header to the algorithm name given to SecretKeySpec
 * and the transformation passed to Cipher.getInstance. DecryptFilter needs only this enum to build
 * its cipher.
 */
package com.calverex.imagepipeline.okhttp3;

/**
 * 加密级别
 */
public enum EncryptLevel {
    // 未使用加密
    NONE(1, "", ""),
    // 使用ChaCha20加密，Android 9（API 28）之前使用ChaCha20InputStream解密
    ChaCha20(2, "ChaCha20", "ChaCha20/NONE/NoPadding"),
    // 使用AES CBC加密
    AES(3, "AES", "AES/CBC/PKCS5Padding"),
    // 使用AES GCM加密
    GCM(4, "AES", "AES/GCM/NoPadding");

    private final int level;
    private final String algorithm;
    private final String transformation;

    EncryptLevel(int level, String algorithm, String transformation) {
        this.level = level;
        this.algorithm = algorithm;
        this.transformation = transformation;
    }

    /**
     * Overloads the generated valueOf(String); 3 and any unrecognised value, such as 0 or -1, give
     * AES, so unknown headers are decrypted as AES-CBC.
     */
    public static EncryptLevel valueOf(int level) {
        switch (level) {
            case 1:
                return NONE;
            case 2:
                return ChaCha20;
            case 4:
                return GCM;
            default:
                return AES;
        }
    }

    public int value() {
        return level;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getTransformation() {
        return transformation;
    }

    @Override
    public String toString() {
        // This text is what the encryptLevel debug log in DecryptImageRequest prints.
        return "EncryptLevel{" +
                "level=" + level +
                ", algorithm='" + algorithm + '\'' +
                ", transformation='" + transformation + '\'' +
                '}';
    }
}
