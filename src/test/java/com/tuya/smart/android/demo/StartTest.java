/*
 * Starts the app the way a user does and saves a picture of its first screen. Robolectric creates
 * the application, which must be the same object the app hands out as its context. The launcher
 * activity is taken from the package manager's launch intent, built and set up, and must be the
 * login and register screen. Its decor view is then drawn into a bitmap and written out as a PNG.
 */
package com.tuya.smart.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.tuya.smart.android.demo.login.activity.LoginRegistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start: Robolectric creates the Application from the manifest, then the launcher
 * activity that the manifest names; the screen is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startOpensTheFirstScreen() throws Exception {
        TuyaSmartApp app = (TuyaSmartApp) RuntimeEnvironment.getApplication();
        assertEquals(app, TuyaSmartApp.getAppContext());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent by name, so pointing the manifest's launcher at
        // another activity fails the instanceof check below rather than a cast; setup() takes the
        // activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertTrue(activity instanceof LoginRegistActivity);

        View root = activity.getWindow().getDecorView();
        // The width and height come from the layout that setup() performed; Bitmap.createBitmap
        // throws on a zero size, and native graphics mode lets draw put real pixels into the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property "start.png" can override the path; mkdirs creates the target folder
        // on a fresh checkout.
        File out = new File(System.getProperty("start.png", "target/start.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
