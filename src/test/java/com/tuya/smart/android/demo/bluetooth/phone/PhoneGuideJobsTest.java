/*
 * Opens SelectPhoneActivity, taps a brand row and checks which guide the started intent names. It
 * then builds that guide from the same intent and checks that its back-to-start button finishes
 * both the guide and the brand list.
 */
package com.tuya.smart.android.demo.bluetooth.phone;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tuya.smart.android.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone-brand background guides: the brand list opens the chosen brand's guide, and the
 * guide's "back to start" closes the guide and the list together.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneGuideJobsTest {

    @Test
    public void aBrandOpensItsGuideAndBackToStartClosesBoth() {
        SelectPhoneActivity list = Robolectric.buildActivity(SelectPhoneActivity.class).setup().get();
        click(list, R.id.rl_xiaomi);
        // Robolectric only records a started intent and does not launch it, so the guide is built
        // by hand from the intent.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(XiaomiActivity.class.getName(), next.getComponent().getClassName());

        XiaomiActivity guide = open(XiaomiActivity.class, next);
        click(guide, R.id.tv_back);
        // A single tap finishes the guide and also the list that launched it, so the whole guide
        // flow closes, not only the top screen.
        assertTrue(guide.isFinishing());
        assertTrue(list.isFinishing());
    }
}
