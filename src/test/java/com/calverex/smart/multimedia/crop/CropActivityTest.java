/*
 * Checks CropActivity end to end under Robolectric. The test writes a 40 by 20 PNG and starts the
 * activity with EXTRA_OUTPUT set to a file uri. It answers the activity's ACTION_PICK request with
 * the PNG's uri, then decodes whatever was written to the output file. Native graphics mode makes
 * Bitmap compress and decode work on real pixels, so the decoded size is meaningful.
 */
package com.calverex.smart.multimedia.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The crop screen that the web container's image picker opens: it asks the gallery for an image,
 * crops the picked one to a centred square and writes it to the output uri.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest {

    @Test
    public void pickedImageIsCroppedToASquareAtTheOutputUri() throws Exception {
        // The source is wider than it is tall, so a centred square keeps the full height. For 40
        // by 20 that gives 20 by 20, taking columns 10 to 29.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File croppedFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg");
        Uri output = Uri.fromFile(croppedFile);
        Intent start = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Robolectric's content resolver writes to a uri only through a stream that the test gives it
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStream(output, new FileOutputStream(croppedFile));

        // The pick request is read right after setup, so the activity must already have asked the
        // gallery by the time it is resumed.
        ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class, start).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result is delivered with the same intent that was requested, so the request code
        // matches. The picked file's uri comes back as the result data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // RESULT_OK is set only once the crop has been written, so the output file can be decoded
        // straight after.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Bitmap cropped;
        try (FileInputStream in = new FileInputStream(croppedFile)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        assertNotNull(cropped);
        // A 20 by 20 result confirms the square was taken from the shorter side, 20, and not the
        // longer one, 40.
        assertEquals(20, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
    }
}
