/*
 * Rotates an image file in place by a quarter-turn code. It returns 0 for success or for nothing
 * to do, and -1 for failure. The code is mapped to degrees, then the file is decoded, rotated
 * through a Matrix and written back as JPEG to the same path.
 */
package com.calverex.smart.camera.middleware;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapRotator {

    public static int rotateImageFile(int rotation, String path) {
        // Codes 1, 2 and 3 give 90, 180 and 270 degrees. Any other code, including 0, leaves 0,
        // and the file is not touched.
        int degrees = 0;
        switch (rotation) {
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
        }

        if (degrees == 0) {
            return 0;
        } else {
            Bitmap source = BitmapFactory.decodeFile(path);
            if (source != null && !TextUtils.isEmpty(path)) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) degrees);
                // Filtering is on. For 90 or 270 degrees the width and height swap, so 640x480
                // becomes 480x640.
                Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                File file = new File(path);
                FileOutputStream stream = null;

                int result;
                try {
                    stream = new FileOutputStream(file);
                    // Quality 100 is the highest setting. The JPEG output replaces the file at the
                    // same path whatever format it was decoded from.
                    boolean compressed = rotated.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    result = compressed ? 0 : -1;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = -1;
                    return result;
                } finally {
                    rotated.recycle();
                    source.recycle();
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

                return result;
            } else {
                return -1;
            }
        }
    }
}
