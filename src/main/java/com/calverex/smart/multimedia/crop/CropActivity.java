/*
 * Opens a picker, then crops the chosen image in onActivityResult and finishes with a result. The
 * output uri comes from the launching intent, and the image is read twice: once to decode it and
 * once through ImageLoader for its EXIF rotation.
 */
package com.calverex.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.calverex.smart.android.common.utils.L;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery and crops it to the largest centred square, upright, then
 * writes it as JPEG to the uri given in MediaStore.EXTRA_OUTPUT and answers RESULT_OK; RESULT_CANCELED
 * when nothing was picked or the image cannot be read or written.
 */
public class CropActivity extends Activity {

    private static final String TAG = "CropActivity";
    static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on the first creation: after a recreation the pending pick result still
        // arrives, so starting the picker again would open a second one.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // Checked here rather than in onCreate, so a missing output uri still shows the picker and
        // then ends as cancelled.
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (resultCode != RESULT_OK || data == null || data.getData() == null || output == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(crop(data.getData(), output) ? RESULT_OK : RESULT_CANCELED);
        }
        // Finishes after every pick result, whether or not the crop worked.
        finish();
    }

    private boolean crop(Uri source, Uri output) {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            // Decodes the whole image at full size; null means the stream could not be opened or
            // decoded.
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            L.e(TAG, "cannot read " + source + ": " + e);
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        // For example, 4000x3000 gives a side of 3000 at x offset 500 and y offset 0, so the
        // square is centred.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        // The rotation is applied while the square is copied, so an image tagged as rotated comes
        // out upright; it is 0 when no rotation is found.
        matrix.postRotate(ImageLoader.getMetadataRotation(this, source));
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
                side, side, matrix, true);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            // Written as JPEG at quality 90; the result is false when the output cannot be opened
            // or compression fails.
            return out != null && square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            L.e(TAG, "cannot write " + output + ": " + e);
            return false;
        }
    }
}
