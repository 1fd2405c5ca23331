package com.tuya.smart.android.demo.personal;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calverex.sdk.home.CloudTestSupport;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.cloud.FeedbackCloudApis;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback job on the stand-in cloud: from the help page, write feedback about a device,
 * send it, and find it in "my feedback"; feedback without text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    @Before
    public void setUp() {
        FeedbackCloudApis.registerAll(StandInCloud.store());
        AppTestSupport.cleanCloud();
        CloudTestSupport.signUp("13800000031", "Abc123");
    }

    private AddFeedbackActivity openForm() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FeedbackMainActivity.class);
        intent.putExtra(FeedbackMainActivity.DEV_NAME, "Warmer");
        intent.putExtra(FeedbackMainActivity.HD_ID, "dev42");
        FeedbackMainActivity main = Robolectric.buildActivity(FeedbackMainActivity.class, intent).setup().get();
        click(main, R.id.bt_question_feedback);
        return open(AddFeedbackActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sendFeedbackAndSeeItListed() {
        AddFeedbackActivity form = openForm();
        type(form, R.id.et_unbind_feedback_msg, "The warmer beeps at night");
        type(form, R.id.et_unbind_feedback_contact, "mum@example.com");
        click(form, R.id.bt_next);
        Intent next = waitForNext(form);
        assertTrue(form.isFinishing());

        FeedbackListActivity list = open(FeedbackListActivity.class, next);
        ListView listView = list.findViewById(R.id.lv_feedback_list);
        waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);
        TextView row = (TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.tv_feedback_msg);
        assertEquals("[dev42]The warmer beeps at night", row.getText().toString());
    }

    @Test
    public void feedbackWithoutTextIsNotSent() {
        AddFeedbackActivity form = openForm();
        click(form, R.id.bt_next);
        assertEquals(form.getString(R.string.unbind_feedback_input_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
