/*
 * Drives the camera share screens against StandInCloud's store. setUp clears the cloud, signs up
 * three accounts to invite under different calling codes plus one more account, and adds a camera
 * to a new home. Each test invites through NewShareActivity. It then checks both what the screen
 * did and the camera's sharedWith set in the store.
 */
package com.tuya.smart.android.demo.camera;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a camera on the stand-in cloud: the owner invites an account (of any calling code), sees
 * it in the list of people the camera is shared with, and cannot invite the same account twice.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraShareJobsTest {

    /**
     * Account names to invite: FRIEND is signed up with no calling code given, the other two under
     * "1" and "49", and each test invites an account with its matching code.
     */
    private static final String FRIEND = "13800000092";
    private static final String US_FRIEND = "2025550192";
    private static final String DE_FRIEND = "15112345092";
    /**
     * Uids returned at sign-up; the assertions compare them with the store's sharedWith entries,
     * which hold uids rather than the typed account names.
     */
    private String friendUid;
    private String usFriendUid;
    private String deFriendUid;
    /**
     * Id of the camera returned by addDevice, passed as the "devId" extra to both share screens.
     */
    private String devId;

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        User friend = CloudTestSupport.signUp(FRIEND, "Abc123");
        friendUid = friend.getUid();
        usFriendUid = CloudTestSupport.signUp("1", US_FRIEND, "Abc123").getUid();
        deFriendUid = CloudTestSupport.signUp("49", DE_FRIEND, "Abc123").getUid();
        CloudTestSupport.signUp("13800000091", "Abc123");
        HomeBean home = AppTestSupport.createHome("Flat", "Nursery");
        devId = StandInCloud.store().addDevice(home.getHomeId(), "Camera", "p1", null);
    }

    /**
     * Builds a fresh share screen for the camera, sets the calling code, types the account and
     * taps send. It returns straight away, so callers must wait on the screen finishing or on a
     * toast to learn the cloud's answer.
     */
    private NewShareActivity invite(String code, String account) {
        NewShareActivity share = Robolectric.buildActivity(NewShareActivity.class,
                new Intent().putExtra("devId", devId)).setup().get();
        share.setCountry("", code);
        type(share, R.id.user_name, account);
        click(share, R.id.bt_send_invite);
        return share;
    }

    @Test
    public void inviteAnAccountAndSeeItInTheList() {
        NewShareActivity share = invite("86", FRIEND);
        waitFor(share::isFinishing);
        // -1 is Activity.RESULT_OK, so the screen finished on a successful invite rather than
        // being cancelled.
        assertEquals(-1, shadowOf(share).getResultCode());
        assertTrue(StandInCloud.store().device(devId).sharedWith.contains(friendUid));

        SharedActivity shared = Robolectric.buildActivity(SharedActivity.class,
                new Intent().putExtra("devId", devId)).setup().get();
        ListView people = shared.findViewById(R.id.user_list_view);
        // The adapter is set only once the shared list has loaded, so the wait checks for null
        // before it asks for the count of one.
        waitFor(() -> people.getAdapter() != null && people.getAdapter().getCount() == 1);
        // The listed mobile joins the calling code and the account with a dash, so inviting FRIEND
        // under "86" lists "86-" followed by FRIEND.
        assertEquals("86-" + FRIEND, ((SharedUserInfoBean) people.getAdapter().getItem(0)).getMobile());
    }

    @Test
    public void anAccountIsInvitedOnlyOnce() {
        // The first invite must finish before the second is sent, so the store already holds the
        // uid when the duplicate arrives.
        waitFor(invite("86", FRIEND)::isFinishing);
        NewShareActivity again = invite("86", FRIEND);
        // The duplicate gives no finish signal, so the wait matches the text of the latest toast
        // against user_is_shared instead.
        waitFor(() -> again.getString(R.string.user_is_shared).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // A size of one shows that the refused invite added no second entry.
        assertEquals(1, StandInCloud.store().device(devId).sharedWith.size());
    }

    @Test
    public void accountsOfOneAndTwoDigitCallingCodesAreInvited() {
        // Each invite waits for its own screen to finish, so the two reach the store one after the
        // other.
        waitFor(invite("1", US_FRIEND)::isFinishing);
        waitFor(invite("49", DE_FRIEND)::isFinishing);
        assertTrue(StandInCloud.store().device(devId).sharedWith.containsAll(java.util.Arrays.asList(usFriendUid, deFriendUid)));
    }
}
