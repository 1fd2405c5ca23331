/*
 * A Fresco image request that also carries a decryption key and can parse the encrypted response.
 * decryptStream first reads a fixed header from the body with decryptHead to get the IV and
 * encryption level, then hands the rest of the body to DecryptFilter. The header has to be
 * consumed before the cipher stream is built so that decryption starts at the first encrypted
 * byte. As read, the header is a 4-byte little-endian version, a 16-byte IV, 4 skipped bytes, one
 * algorithm byte for version 2 (skipped otherwise), then 39 skipped bytes.
 */
package com.calverex.imagepipeline.okhttp3;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.android.common.utils.L;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import okhttp3.ResponseBody;

/**
 * 解密请求
 */
public class DecryptImageRequest extends ImageRequest {

    private static final String TAG = DecryptImageRequest.class.getSimpleName();

    /**
     * Held by reference exactly as passed in; a null key makes isValid return false.
     */
    private byte[] key;

    /**
     * Defaults to false until setExtraDiskCacheDisabled is called.
     */
    private boolean extraDiskCacheDisabled;

    @Deprecated
    public DecryptImageRequest(ImageRequestBuilder builder, String devId, String sdevId, byte[] key) {
        this(builder, key);
    }

    public DecryptImageRequest(ImageRequestBuilder builder, byte[] key) {
        super(builder);
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }

    public boolean isExtraDiskCacheDisabled() {
        return extraDiskCacheDisabled;
    }

    public void setExtraDiskCacheDisabled(boolean extraDiskCacheDisabled) {
        this.extraDiskCacheDisabled = extraDiskCacheDisabled;
    }

    public boolean isValid() {
        return key != null;
    }

    public InputStream decryptStream(ResponseBody responseBody)
            throws IOException, NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException {
        // Filled by decryptHead; levels other than ChaCha20 use all 16 bytes, while ChaCha20 uses
        // only the first 12.
        byte[] iv = new byte[16];
        int encryptLevelValue = decryptHead(responseBody.byteStream(), iv);
        // Unknown level bytes fall back to AES through EncryptLevel.valueOf, including -1 when the
        // body ends before the algorithm byte.
        EncryptLevel encryptLevel = EncryptLevel.valueOf(encryptLevelValue);
        L.d(TAG, "encryptLevel is " + encryptLevel);
        // A second byteStream() call is made here, relying on it reading the same body source so
        // the cipher starts after the header bytes already consumed.
        return DecryptFilter.buildStream(responseBody.byteStream(), encryptLevel, iv, key);
    }

    private int decryptHead(InputStream inputStream, byte[] outInitiationVectors) throws IOException {
        //获取version字节流
        byte[] versionBytes = new byte[4];
        // readFully waits for all 4 bytes and throws EOFException if the body is shorter.
        new DataInputStream(inputStream).readFully(versionBytes);
        //获取version长度值int
        int version = byteArray2Int(versionBytes);

        //获取initiationVector字节流
        byte[] initiationVector = new byte[16];
        int ivLength = 0;
        int count;
        // A single read may return fewer bytes than asked, so the loop keeps reading until 16 IV
        // bytes are gathered or the stream stops returning data.
        while (ivLength < 16
                && (count = inputStream.read(initiationVector, ivLength, 16 - ivLength)) > 0) {
            ivLength += count;
        }
        if (ivLength != 16) {
            throw new IOException("iv length error");
        }
        //跳过4字节
        inputStream.skip(4);
        //获取algorithm，如果是v2则是encryptLevel
        int algorithm;
        if (version == 2) {
            algorithm = inputStream.read();
        } else {//非v2默认AES，跳过1字节
            algorithm = EncryptLevel.AES.value();
            inputStream.skip(1);
        }
        //跳过39字节
        inputStream.skip(39);
        //进行数据赋值
        System.arraycopy(initiationVector, 0, outInitiationVectors, 0, 16);
        L.d(TAG, String.format("decryptHead version:%1$s, level:%2$s", version, algorithm));
        return algorithm;
    }

    /**
     * Reads the bytes as little-endian: for {2,0,0,0}, passes i=3,2,1 leave 0 and i=0 gives 2, so
     * version is 2. Only the first four bytes count, and an empty array throws.
     */
    private int byteArray2Int(byte[] bytes) throws IOException {
        int versionLength = Math.min(bytes.length, 4);
        if (versionLength < 1) {
            throw new IOException("version length error");
        }
        int value = 0;
        for (int i = versionLength - 1; i >= 0; i--) {
            value = (value << 8) + (bytes[i] & 0xff);
        }
        return value;
    }
}
