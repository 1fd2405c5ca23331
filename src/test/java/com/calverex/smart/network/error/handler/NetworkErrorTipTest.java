/*
 * Exercises NetworkErrorHandler's static entry points on a live activity. showErrorTip returns
 * whether anything was shown, and getErrorMessageByCode returns the text mapped to a code. Dialogs
 * are taken from ShadowDialog, and their buttons are found by matching visible text rather than
 * view ids. The main looper is idled after clicks and dismissals, so any work they post runs
 * before the next check. One test destroys NetworkErrorTipManager first to show that tips still
 * appear.
 */
package com.calverex.smart.network.error.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.network.error.handler.activity.NetworkCertificateGuideActivity;
import com.calverex.smart.network.error.handler.activity.NetworkUnavailableGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * NetworkErrorHandler (found through the service registry) shows the tip of an error code: a
 * dialog per known kind, at most one of a kind at a time, whose Help button opens the guide; an
 * unknown code shows its default text as a toast, or nothing without one.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTipTest {

    /**
     * Builds a fresh, resumed NetworkCertificateGuideActivity for each call, used only as the
     * context that tips are shown on.
     */
    private static Activity host() {
        return Robolectric.buildActivity(NetworkCertificateGuideActivity.class).setup().get();
    }

    @Test
    public void networkUnavailableTipShowsOnceAndHelpOpensTheGuide() {
        Activity activity = host();
        // "103" produces a dialog carrying the network-unavailable text, so the call returns true
        // and the dialog is showing.
        assertTrue(NetworkErrorHandler.showErrorTip(activity, "103"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertNotNull(findText(root, activity.getString(R.string.thing_network_unavailable_dialog_tip)));

        // another code of the same kind while the tip is up: nothing more is shown
        assertFalse(NetworkErrorHandler.showErrorTip(activity, "106"));

        // The Help button is located by its label and clicked. Idling lets the click start the
        // guide, whose intent is then taken and checked.
        findText(root, activity.getString(R.string.Help)).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetworkUnavailableGuideActivity.class.getName(), started.getComponent().getClassName());
        // Building the guide from that exact intent shows the guide can start with what the tip
        // sends it.
        Robolectric.buildActivity(NetworkUnavailableGuideActivity.class, started).setup();

        // once the tip is closed, the kind can be shown again
        dialog.dismiss();
        // Idling after the dismiss lets its follow-up work run. Only then is "106" accepted again,
        // which shows the same-kind block lifts once the tip closes.
        ShadowLooper.idleMainLooper();
        assertTrue(NetworkErrorHandler.showErrorTip(activity, "106"));
        // Closes the second tip so no dialog is left showing when the test ends.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void unknownCodeShowsItsDefaultTextOrNothing() {
        Activity activity = host();
        // "SOME_ERROR" has no tip of its own, so the default text given with it is shown as a
        // toast and true is returned.
        assertTrue(NetworkErrorHandler.showErrorTip(activity, "SOME_ERROR", "Could not save"));
        assertEquals("Could not save", ShadowToast.getTextOfLatestToast());

        // An empty default means nothing is shown, so the call returns false. The mapped message
        // for that code is also empty, while "50516" maps to the certificate tip's text.
        assertFalse(NetworkErrorHandler.showErrorTip(activity, "SOME_ERROR", ""));
        assertEquals("", NetworkErrorHandler.getErrorMessageByCode(activity, "SOME_ERROR"));
        assertEquals(activity.getString(R.string.thing_network_certificate_dialog_tip),
                NetworkErrorHandler.getErrorMessageByCode(activity, "50516"));
    }

    @Test
    public void tipsStillShowAfterTheManagerIsDestroyed() {
        Activity activity = host();
        // Destroying the singleton manager before a tip shows that showErrorTip does not need a
        // live manager to succeed.
        NetworkErrorTipManager.getInstance().onDestroy();

        assertTrue(NetworkErrorHandler.showErrorTip(activity, "103"));
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth first for the first TextView whose text equals the given string.
     * contentEquals compares characters, so styled text still matches. It returns null when
     * nothing matches, which makes a missing button fail at performClick.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
