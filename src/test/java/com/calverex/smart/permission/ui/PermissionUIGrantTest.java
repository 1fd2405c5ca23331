/*
 * Drives ThingPermissionUI through its Builder on a FragmentActivity. create() prepares the UI,
 * showPermissionUI() puts up a dialog, and the Allow button reports the result to the
 * PermissionUIListener. Each step is followed by idling the main looper, so any work it posts has
 * run before the next check. The second test builds again on a new activity after the first one
 * was destroyed and checks that the dialog still shows.
 */
package com.calverex.smart.permission.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.permission.ui.callback.PermissionUIListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ThingPermissionUI shows the permissions a screen needs; once the system grants them (here
 * Robolectric's shadow) the allow button reports them granted and the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUIGrantTest {

    @Test
    public void allowedPermissionIsReportedAndTheDialogCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // These hold what onGranted receives. The one-element array lets the anonymous listener
        // write allGranted, because captured locals must be effectively final.
        final List<String> granted = new ArrayList<>();
        final boolean[] all = new boolean[1];
        ThingPermissionUI ui = new ThingPermissionUI.Builder(activity)
                .addPermissions(Manifest.permission.CAMERA)
                .setListener(new PermissionUIListener() {
                    @Override
                    public void onGranted(List<String> grantedPermission, boolean allGranted) {
                        granted.addAll(grantedPermission);
                        all[0] = allGranted;
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                    }

                    @Override
                    public void onPermissionOriginResult(String[] permissions, int[] grantResults) {
                    }
                })
                .create();
        // Idling after create() lets whatever create() posts run before showPermissionUI() is
        // called.
        ShadowLooper.idleMainLooper();
        ui.showPermissionUI();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The permission is granted on Robolectric's application shadow before Allow is clicked.
        // The check made by the click therefore finds CAMERA already granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialog.findViewById(R.id.btn_allow_access).performClick();
        ShadowLooper.idleMainLooper();

        // Exactly one granted permission, allGranted true and a closed dialog together show that a
        // single approval completes the flow.
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), granted);
        assertTrue(all[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void recreatedActivityShowsTheDialog() {
        // the screen asks, then is recreated (e.g. rotated) and asks again from its new instance
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        // This first UI is built only to tie it to an activity that is then destroyed. The test
        // keeps no reference to it.
        new ThingPermissionUI.Builder(first.get()).addPermissions(Manifest.permission.CAMERA).create();
        ShadowLooper.idleMainLooper();
        // Pause, stop and destroy take the first instance through the end of its life, as a
        // recreation would, before the second instance asks.
        first.pause().stop().destroy();

        FragmentActivity second = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ThingPermissionUI ui = new ThingPermissionUI.Builder(second)
                .addPermissions(Manifest.permission.CAMERA)
                .create();
        ShadowLooper.idleMainLooper();
        ui.showPermissionUI();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Closes the dialog and idles so the dismissal finishes inside the test.
        ui.dismissPermissionUI();
        ShadowLooper.idleMainLooper();
    }
}
