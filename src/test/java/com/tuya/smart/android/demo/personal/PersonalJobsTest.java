/*
 * Changes the nickname through the input dialog of the personal data screen. It checks both the
 * label and the nickname held by the SDK's current user. setUp empties the cloud and signs up a
 * new user, so each test starts from that user's nickname. confirmNickname types into the dialog,
 * presses confirm and runs the queued main-thread work before any check.
 */
package com.tuya.smart.android.demo.personal;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The personal data job on the stand-in cloud: change the nickname, and the rule that an empty
 * nickname is never sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        CloudTestSupport.signUp("13800000021", "Abc123");
    }

    private static void confirmNickname(PersonalDataActivity activity, String name) {
        click(activity, R.id.rl_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_input)).setText(name);
        dialog.findViewById(R.id.btn_dialog_pos).performClick();
        // The idle lets the confirm's main-thread work run, so the empty-name test can read the
        // toast at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changeTheNickname() {
        PersonalDataActivity activity = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        // Spaces around the name are trimmed: "  Mama Li " is expected as "Mama Li" on the label
        // and in the SDK's user.
        confirmNickname(activity, "  Mama Li ");
        TextView name = activity.findViewById(R.id.tv_name);
        waitFor(() -> "Mama Li".contentEquals(name.getText()));
        assertEquals("Mama Li", ThingHomeSdk.getUserInstance().getUser().getNickName());
    }

    @Test
    public void anEmptyNicknameIsNotSent() {
        PersonalDataActivity activity = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        String before = ThingHomeSdk.getUserInstance().getUser().getNickName();
        // A name of spaces only counts as empty, so the toast appears and the nickname read before
        // stays unchanged.
        confirmNickname(activity, "   ");
        assertEquals(activity.getString(R.string.tv_no_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ThingHomeSdk.getUserInstance().getUser().getNickName());
    }
}
