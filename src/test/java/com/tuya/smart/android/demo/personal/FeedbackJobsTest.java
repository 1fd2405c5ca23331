/*
 * Sends feedback through the help page, the feedback form and the "my feedback" list against
 * StandInCloud, with FeedbackCloudApis registered on its store. openForm starts the help page with
 * a device name and id as extras and follows its question button to the form. send fills the form,
 * submits it and returns the list screen that opens next. Devices are added straight into the
 * store, so tests can check that the list and thread point to the device the feedback was about.
 */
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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The feedback job on the stand-in cloud: from the help page, write feedback about a device,
 * send it, find it in "my feedback" under the device's name and read it in its thread; feedback
 * without text, or with no device chosen, is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    @Before
    public void setUp() {
        // Registers the feedback calls on the store, then empties the cloud and signs a user up,
        // for every test.
        FeedbackCloudApis.registerAll(StandInCloud.store());
        AppTestSupport.cleanCloud();
        CloudTestSupport.signUp("13800000031", "Abc123");
    }

    /**
     * Null name and id open the form with no device chosen, leaving the user to pick one from a
     * dialog.
     */
    private AddFeedbackActivity openForm(String devName, String devId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FeedbackMainActivity.class);
        intent.putExtra(FeedbackMainActivity.DEV_NAME, devName);
        intent.putExtra(FeedbackMainActivity.HD_ID, devId);
        FeedbackMainActivity main = Robolectric.buildActivity(FeedbackMainActivity.class, intent).setup().get();
        click(main, R.id.bt_question_feedback);
        // open builds the form from the intent the help page recorded.
        return open(AddFeedbackActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Sends the message about the device and returns the "my feedback" list it leads to. */
    private FeedbackListActivity send(String devName, String devId, String message) {
        AddFeedbackActivity form = openForm(devName, devId);
        type(form, R.id.et_unbind_feedback_msg, message);
        type(form, R.id.et_unbind_feedback_contact, "mum@example.com");
        click(form, R.id.bt_next);
        // The list intent is awaited with waitForNext, and the form must be finishing by the time
        // it comes.
        Intent next = waitForNext(form);
        assertTrue(form.isFinishing());
        return open(FeedbackListActivity.class, next);
    }

    @Test
    public void sendFeedbackAndSeeItListed() {
        long home = AppTestSupport.createHome("Our flat", "Nursery").getHomeId();
        // addDevice returns the device's id, which is passed as the form's device id.
        String warmer = StandInCloud.store().addDevice(home, "Warmer", "warmer1", null);
        String sock = StandInCloud.store().addDevice(home, "Sock", "sock1", null);
        send("Warmer", warmer, "The warmer beeps at night");
        FeedbackListActivity list = send("Sock", sock, "The sock loses its link");

        // newest first, each with the device's name
        ListView listView = list.findViewById(R.id.lv_feedback_list);
        // Waits until both items are listed, then calls getView on the adapter directly, with no
        // layout pass.
        waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);
        // Newest first: the sock's feedback, sent second, is at 0. Each message is prefixed by the
        // device name in square brackets.
        assertEquals("[Sock]The sock loses its link",
                text(listView.getAdapter().getView(0, null, listView), R.id.tv_feedback_msg));
        assertEquals("[Warmer]The warmer beeps at night",
                text(listView.getAdapter().getView(1, null, listView), R.id.tv_feedback_msg));

        // the thread shows the user's message as feedback, not as a reply
        shadowOf(listView).performItemClick(1);
        NewFeedbackMsgActivity thread = open(NewFeedbackMsgActivity.class, shadowOf(list).getNextStartedActivity());
        ListView messages = thread.findViewById(R.id.lv_feedback_msg_list);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        View message = messages.getAdapter().getView(0, null, messages);
        // The status line reads feedback_content, marking the user's own message rather than a
        // reply.
        assertEquals(thread.getString(R.string.feedback_content), text(message, R.id.tv_feedback_status));
        assertEquals("The warmer beeps at night", text(message, R.id.tv_feedback_msg));
    }

    @Test
    public void feedbackIsAboutTheTappedDeviceWhenNamesRepeat() {
        long home = AppTestSupport.createHome("Our flat", "Nursery").getHomeId();
        String first = StandInCloud.store().addDevice(home, "Warmer", "warmer1", null);
        // Same name and same other arguments, so only the returned id tells the two devices apart.
        StandInCloud.store().addDevice(home, "Warmer", "warmer1", null);
        AddFeedbackActivity form = openForm(null, null);
        // Reads the form's private mDeviceList and waits until both devices are loaded before the
        // picker opens.
        waitFor(() -> ReflectionHelpers.<List<?>>getField(form, "mDeviceList").size() == 2);
        click(form, R.id.tv_unbind_feedback_device_name_select);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        type(form, R.id.et_unbind_feedback_msg, "The warmer beeps at night");
        click(form, R.id.bt_next);
        FeedbackListActivity list = open(FeedbackListActivity.class, waitForNext(form));

        ListView listView = list.findViewById(R.id.lv_feedback_list);
        waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);
        shadowOf(listView).performItemClick(0);
        // The thread intent carries the id of the device picked, not the other one with the same
        // name.
        assertEquals(first, shadowOf(list).getNextStartedActivity().getStringExtra(FeedbackMainActivity.HD_ID));
    }

    @Test
    public void feedbackWithoutTextIsNotSent() {
        // Name and id are given, so only the missing text stops the send: a toast appears and
        // nothing is started.
        AddFeedbackActivity form = openForm("Warmer", "dev42");
        click(form, R.id.bt_next);
        assertEquals(form.getString(R.string.unbind_feedback_input_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void feedbackWithoutADeviceIsNotSent() {
        AddFeedbackActivity form = openForm(null, null);
        TextView device = form.findViewById(R.id.tv_unbind_feedback_device_name_select);
        // With no device chosen, the select field shows select_device as its hint.
        assertEquals(form.getString(R.string.select_device), device.getHint().toString());
        type(form, R.id.et_unbind_feedback_msg, "It beeps");
        click(form, R.id.bt_next);
        // The text is filled in but no device is chosen. The literal toast text is checked, and no
        // activity is started.
        assertEquals("请先选择反馈设备", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
