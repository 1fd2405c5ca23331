package com.calverex.imagepipeline.okhttp3;

import android.os.Build;

import com.calverex.smart.android.common.utils.L;

import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密Filter
 */
public class DecryptFilter {

    private static final String TAG = DecryptFilter.class.getSimpleName();


    /**
     * Returns a {@link InputStream} that will decrypt the bytes read from the original stream.
     * 返回一个{@link java.io.InputStream}用于数据解密
     */
    public static InputStream buildStream(InputStream stream, EncryptLevel encryptLevel, byte[] iv, byte[] key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
        // An unencrypted picture (level 1) has no cipher: its bytes pass through as they are
        if(encryptLevel == EncryptLevel.NONE) {
            return stream;
        }
        if(encryptLevel == EncryptLevel.ChaCha20) {
            //ChaCha20密钥由16字节key重复两次组成，nonce取iv的前12字节
            byte cha20Key[] = new byte[32];
            System.arraycopy(key, 0, cha20Key, 0, 16);
            System.arraycopy(key, 0, cha20Key, 16, 16);
            byte nonce[] = new byte[12];
            System.arraycopy(iv, 0, nonce, 0, 12);
            //API 28以下使用自带的ChaCha20实现
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P) { //API level 28
                L.d(TAG, "use ChaCha20InputStream to encrypt image");
                return new ChaCha20InputStream(stream, nonce, cha20Key);
            }
            key = cha20Key;
            iv = nonce;
        }
        // Create and initialize the SecretKeySpec (key material)
        SecretKeySpec sks = new SecretKeySpec(key, encryptLevel.getAlgorithm());
        // Create the cipher
        final Cipher cipher = Cipher.getInstance(encryptLevel.getTransformation());
        // Initialize the cipher for decryption
        cipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(iv));
        return new CipherInputStream(stream, cipher);
    }
}
