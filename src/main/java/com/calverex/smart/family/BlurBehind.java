/*
 * A single shared instance draws the activity's decor view into a new bitmap, stores it as the one
 * background, and then calls the listener at once on the calling thread. The stored bitmap stays
 * until the next execute replaces it, which is how a page opened afterwards finds it through
 * getBackground.
 */
package com.calverex.smart.family;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Takes a picture of the current page before a page that shows it blurred behind itself opens,
 * then tells the caller to go on.
 */
public class BlurBehind {

    private static final BlurBehind INSTANCE = new BlurBehind();

    private Bitmap mBackground;

    public interface OnBlurCompleteListener {
        void onBlurComplete();
    }

    private BlurBehind() {
    }

    public static BlurBehind getInstance() {
        return INSTANCE;
    }

    public void execute(Activity activity, OnBlurCompleteListener listener) {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        // Before layout the decor measures 0 by 0, and Bitmap.createBitmap throws for such a size,
        // so the stored picture is cleared instead; the listener is still called.
        if (width > 0 && height > 0) {
            // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 2400 decor takes about 10 MB.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            mBackground = bitmap;
        } else {
            mBackground = null;
        }
        if (listener != null) {
            listener.onBlurComplete();
        }
    }

    /** The picture of the page the last call was made from, or null. */
    public Bitmap getBackground() {
        return mBackground;
    }
}
