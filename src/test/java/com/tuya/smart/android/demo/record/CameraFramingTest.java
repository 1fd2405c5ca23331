/*
 * Robolectric tests that build the camera screen, find its overlay view, and read that view's
 * private centerBox field by reflection. Every check goes through redLineWith. It sets the
 * overlay's detection results, draws the overlay onto a small bitmap, and reads whether the
 * screen's guide line is visible. The overlay's draw pass is therefore what drives the line. The
 * static CameraActivity.flag2 is read beside it: 0 while the line shows, 1 once a box covers the
 * center box.
 */
package com.tuya.smart.android.demo.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.record.activity.CameraActivity;
import com.tuya.smart.android.demo.record.activity.OverlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * The framing screen of a photo: the red guide line shows while no detection box covers the
 * overlay's center box (inside it, or overlapping more than 80% of it), and a custom value of -3
 * keeps it red; the back button closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFramingTest {

    private CameraActivity screen;
    private OverlayView overlay;
    private RectF center;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(CameraActivity.class).setup().get();
        overlay = screen.findViewById(R.id.overlay_view);
        // centerBox is private, so it is read by field name, and only after setup, so that boxes
        // built from it match the overlay's layout.
        center = ReflectionHelpers.getField(overlay, "centerBox");
    }

    /** Draws the overlay with one detection box and tells whether the red line shows. */
    private boolean redLineWith(RectF box) {
        // A null box stands for no detections at all, so it becomes an empty list rather than a
        // list holding null.
        overlay.setDetectionResults(box == null ? Collections.emptyList() : Collections.singletonList(box));
        // Drawing is what makes the overlay check its boxes; the bitmap only gives the canvas a
        // surface to draw on.
        overlay.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        return screen.findViewById(R.id.iv_camera_line).getVisibility() == View.VISIBLE;
    }

    /** The center box moved right by the given share of its width. */
    private RectF shifted(float share) {
        RectF box = new RectF(center);
        // Example: for a center box 100 wide, a share of 0.1 moves it 10 right and leaves 90%
        // overlap, while 0.3 leaves 70%.
        box.offset(center.width() * share, 0);
        return box;
    }

    @Test
    public void theLineShowsUntilADetectionBoxCoversTheCenterBox() {
        assertTrue(redLineWith(null));
        assertEquals(0, CameraActivity.flag2);

        // One unit larger on every side, so the center box lies wholly inside it.
        RectF around = new RectF(center.left - 1, center.top - 1, center.right + 1, center.bottom + 1);
        assertEquals(false, redLineWith(around));
        assertEquals(1, CameraActivity.flag2);
    }

    @Test
    public void aRedrawInTheSameStateKeepsTheBackground() {
        // a new background would invalidate the view and draw it again, endlessly
        redLineWith(null);
        Drawable shown = overlay.getBackground();
        redLineWith(null);
        assertSame(shown, overlay.getBackground());
    }

    @Test
    public void anOverlapCountsOnlyAboveEightyPercentOfTheCenterBox() {
        // A 90% overlap is above the 80% threshold, so it counts and hides the line.
        assertEquals(false, redLineWith(shifted(0.1f)));
        // A 70% overlap is below the threshold, so the line stays visible.
        assertTrue(redLineWith(shifted(0.3f)));
    }

    @Test
    public void customValueMinusThreeKeepsTheLineRed() {
        overlay.setCustomValue(-3);
        // This box encloses the center box entirely; with -3 set, even this does not hide the
        // line.
        assertTrue(redLineWith(new RectF(-10000, -10000, 10000, 10000)));
        assertEquals(0, CameraActivity.flag2);
    }

    @Test
    public void backClosesTheScreen() {
        // through the test support's click, which lets the debounced listener re-arm
        AppTestSupport.click(screen, R.id.iv_camera_back);
        assertTrue(screen.isFinishing());
    }
}
