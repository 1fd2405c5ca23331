package com.tuya.smart.android.demo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** TEMPORARY (helper "account"): screen pictures; not to commit. */
public final class AccountShots {
    public static void shot(Activity a, String name) {
        shot(a.getWindow().getDecorView(), name);
    }

    public static void shot(View v, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        int w = v.getWidth() > 0 ? v.getWidth() : 320;
        int h = v.getHeight() > 0 ? v.getHeight() : 470;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File("/work/builds/account/shots", name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
