/*
 * Builds a response body by hand: a 4-byte version, a 16-byte iv, 4 further bytes, the encryption
 * level byte and 39 bytes of padding, then the picture. It passes the body through decryptStream
 * together with a 16-byte key, reads the returned stream to its end and compares the bytes read
 * with the picture.
 */
package com.calverex.imagepipeline.okhttp3;

import static org.junit.Assert.assertArrayEquals;

import android.net.Uri;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * A picture whose header reports encryption level 1 (none) is handed to the pipeline as the bytes
 * that follow the 64-byte header, untouched.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DecryptImageRequestTest {

    @Test
    public void aPictureWithoutEncryptionPassesThroughAfterItsHeader() throws Exception {
        byte[] picture = "plain jpeg bytes".getBytes("UTF-8");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(new byte[]{2, 0, 0, 0});   // version 2, little-endian
        body.write(new byte[16]);             // iv
        body.write(new byte[4]);
        body.write(1);                        // encryption level 1: none
        // The padding brings the header to 4 + 16 + 4 + 1 + 39 = 64 bytes.
        body.write(new byte[39]);
        body.write(picture);
        DecryptImageRequest request = new DecryptImageRequest(
                ImageRequestBuilder.newBuilderWithSource(Uri.parse("https://camera.example/snap.jpg")),
                "0123456789abcdef".getBytes("UTF-8"));

        InputStream stream = request.decryptStream(ResponseBody.create(null, body.toByteArray()));

        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        int n;
        // Reads until -1, because a single read may return fewer bytes than the buffer holds.
        while ((n = stream.read(buffer)) != -1) {
            read.write(buffer, 0, n);
        }
        assertArrayEquals(picture, read.toByteArray());
    }
}
