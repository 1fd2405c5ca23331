package com.tuya.smart.android.demo.warmer;

import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.android.user.bean.User;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.babycare.BabyCareServer;
import com.tuya.smart.android.demo.personal.BabyInfoActivity;
import com.tuya.smart.android.demo.record.db.Warmer;
import com.tuya.smart.android.demo.record.db.WarmerDao;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;
import com.tuya.smart.android.demo.warmer.activity.WarmerChatActivity;
import com.tuya.smart.android.demo.warmer.fragment.AddDataFragment;
import com.tuya.smart.android.demo.warmer.fragment.HistoryDataFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The warmer chat on the stand-in servers: the user's baby is taken from the app server, a
 * feeding added on the first page is stored for that baby and shown in the day's total on the
 * history page; a feeding needs a volume.
 */
@RunWith(RobolectricTestRunner.class)
public class WarmerChatJobsTest {

    /**
     * The tests read back, through this, the feedings the screen saved.
     */
    private WarmerDao dao;
    /**
     * Set when a test builds the screen; tearDown skips it while null, as when a test fails before
     * building one.
     */
    private ActivityController<WarmerChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Every post below goes to this server, so it has to be up before them.
        BabyCareServer.start();
        BabyCareServer.clear();
        AppTestSupport.cleanCloud();
        // This user's uid keys every app-server record posted below, and the activity finds the
        // user through the "tuyaUid" preference; the third test swaps that preference to reach a
        // different user.
        User user = CloudTestSupport.signUp("13800000061", "Abc123");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "tuyaUid", user.getUid());
        // Without a use mode the screen sends the user to BabyInfoActivity instead of the chat, as
        // the third test shows, so this post is what lets the other tests stay on the chat.
        post("useMode/addUseMode", "{\"tuyaUid\":\"" + user.getUid() + "\",\"mode\":3}");
        // The key is spelled brithday as it stands; the name Mia is what the first test expects in
        // tv_name.
        post("babyEntity/addBabyEntity", "{\"tuyaUid\":\"" + user.getUid()
                + "\",\"babyName\":\"Mia\",\"gender\":2,\"brithday\":\"2024-01-02\"}");
        dao = new WarmerDao(RuntimeEnvironment.getApplication());
        // queryAll may give null, hence the check; the whole list goes to deleteDataAgo so the
        // table starts empty, which aFeedingNeedsAVolume relies on when it asserts a count of
        // zero.
        List<Warmer> all = dao.queryAll();
        if (all != null) {
            dao.deleteDataAgo(all);
        }
    }

    /** The history page is a shared instance until its screen is destroyed. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Blocks until the server answers or the call fails, for at most ten seconds; a failure also
     * releases the latch, so only silence fails the test.
     */
    private static void post(String api, String json) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        HttpUtils.post("http://127.0.0.1/app/" + api, json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response frees its connection; the body is never read.
                response.close();
                done.countDown();
            }
        });
        // await gives false when the ten seconds run out with no answer.
        if (!done.await(10, TimeUnit.SECONDS)) {
            fail("babycare server did not answer " + api);
        }
    }

    /**
     * Returns the first attached fragment of that type, and throws AssertionError rather than
     * returning null so a missing page fails with its class name.
     */
    private static <T extends Fragment> T fragment(WarmerChatActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private WarmerChatActivity openChat() {
        controller = Robolectric.buildActivity(WarmerChatActivity.class).setup();
        WarmerChatActivity chat = controller.get();
        // mCurrentBaby is set only after the app server answers, so reading the name or the baby's
        // id any earlier would find nothing.
        waitFor(() -> chat.mCurrentBaby != null);
        return chat;
    }

    @Test
    public void aFeedingIsStoredForTheBabyAndTotalled() {
        WarmerChatActivity chat = openChat();
        assertEquals("Mia", ((TextView) chat.findViewById(R.id.tv_name)).getText().toString());

        View add = fragment(chat, AddDataFragment.class).getView();
        ((EditText) add.findViewById(R.id.et_warmer_volume)).setText("120");
        // The save click posts work to the main looper; idling it makes sure the row is written
        // before it is queried.
        add.findViewById(R.id.tv_warmer_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Calendar now = Calendar.getInstance();
        // The +1 turns Calendar's zero-based MONTH into 1 to 12: in March, MONTH is 2 and the
        // query gets 3.
        List<Warmer> stored = dao.queryByDate(chat.mCurrentBaby.getId(), now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        assertEquals(1, stored.size());
        assertEquals(120, stored.get(0).getVolume());
        View history = fragment(chat, HistoryDataFragment.class).getView();
        // The history page shows the day's total with an ml suffix; one feeding of 120 gives
        // "120ml".
        assertEquals("120ml", ((TextView) history.findViewById(R.id.tv_warmer_drink)).getText().toString());
    }

    @Test
    public void aFeedingNeedsAVolume() {
        WarmerChatActivity chat = openChat();
        View add = fragment(chat, AddDataFragment.class).getView();
        // The volume field is left empty before saving.
        add.findViewById(R.id.tv_warmer_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chat.getString(R.string.tv_record_toast_select_ml), ShadowToast.getTextOfLatestToast());
        // The refused save wrote no row at all, for any baby or day.
        assertEquals(0, dao.queryAll().size());
    }

    @Test
    public void aUserWithoutAUseModeIsSentToTheBabyInfoOnce() {
        // A second user with no use mode or baby on the app server.
        User other = CloudTestSupport.signUp("13800000062", "Abc123");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "tuyaUid", other.getUid());
        controller = Robolectric.buildActivity(WarmerChatActivity.class).setup();
        WarmerChatActivity chat = controller.get();
        // The first intent the screen starts has to target BabyInfoActivity.
        assertEquals(BabyInfoActivity.class.getName(), AppTestSupport.waitForNext(chat).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper is drained no second start is queued, so the redirect happens only
        // once.
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
