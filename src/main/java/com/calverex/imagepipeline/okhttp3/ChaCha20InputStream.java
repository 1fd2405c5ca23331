/*
 * Decrypts a ChaCha20-encrypted stream on the fly. Each refill reads up to 512 bytes from the
 * wrapped stream into ibuffer and passes them to ChaCha20.decrypt with obuffer as the target. The
 * read methods then hand out obuffer from ostart up to ofinish. The cipher is created once in the
 * constructor and shared by every refill, so the stream is meant to be read in order from the
 * start of the ciphertext.
 */
package com.calverex.imagepipeline.okhttp3;

import com.calverex.smart.android.common.utils.L;

import java.io.IOException;
import java.io.InputStream;

/**
 * ChaCha20解密InputStream
 */
public class ChaCha20InputStream extends InputStream {

    private static final String TAG = ChaCha20InputStream.class.getSimpleName();

    private ChaCha20 cipher;

    private byte[] ibuffer = new byte[DEFAULT_SIZE],
            obuffer = new byte[DEFAULT_SIZE];

    private boolean done = false;

    private int ostart = 0, ofinish = 0;

    private final InputStream input;
    private boolean closed = false;

    private static final int DEFAULT_SIZE = 512;

    /**
     * If ChaCha20 rejects the key or iv, the error is only logged and cipher stays null;
     * getMoreData later reports that as end of stream.
     */
    public ChaCha20InputStream(InputStream in, byte[] iv, byte[] key) {
        input = in;

        try {
            cipher = new ChaCha20(key, iv, 0);
        } catch (Exception e) {
            L.e(TAG, "key or iv error");
        }
    }

    @Override
    public int read() throws IOException {
        // The loop retries while a refill yields 0 bytes; at end of input getMoreData first
        // returns 0 after setting done, and the next pass returns -1.
        if (ostart >= ofinish) {
            int i = 0;
            while (i == 0)
                i = getMoreData();
            if (i == -1)
                return -1;
        }
        // Masking with 0xff turns the signed byte into 0..255, so a 0xFF byte is not mistaken for
        // the -1 end-of-stream value.
        return obuffer[ostart++] & 0xff;
    }

    public int read(byte b[], int off, int len)
            throws IOException
    {
        if (ostart >= ofinish) {
            int i = 0;
            while (i == 0)
                i = getMoreData();
            if (i == -1)
                return -1;
        }
        if (len <= 0)
            return 0;
        // Copies at most what is buffered: with 512 bytes buffered and len 100, this returns 100
        // and leaves ostart at 100 for the next call.
        int fromOutputBuffer = ofinish - ostart;
        if (len < fromOutputBuffer)
            fromOutputBuffer = len;
        if (b != null) {
            System.arraycopy(obuffer, ostart, b, off, fromOutputBuffer);
        }
        ostart += fromOutputBuffer;
        return fromOutputBuffer;
    }

    private int getMoreData() throws IOException {
        // Once done is set, every later call returns -1 without touching the wrapped stream.
        if (done) return -1;
        ofinish = 0;
        ostart = 0;
        if(cipher == null) {
            L.e(TAG, "cipher is null");
            return -1;
        }
        int r = input.read(ibuffer);
        if (r == -1) {
            done = true;
            ofinish = 0;
            return ofinish;
        }
        cipher.decrypt(obuffer, ibuffer, r);
        ofinish = r;
        return ofinish;
    }

}
