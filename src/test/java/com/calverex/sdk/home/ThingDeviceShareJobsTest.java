/*
 * Exercises device sharing through ThingHomeSdk.getDeviceShareInstance against StandInCloud. setUp
 * registers the receiver first and the sharing account second, creates a home with no rooms, and
 * puts one device in it through the store. The into helper turns any IThingResultCallback into a
 * write to an AtomicReference of Object, so each test tells success from failure by the class of
 * what await returns. One test shares with the receiver, lists the share, logs in as the receiver
 * and gives the device back. The other test shares with an account that was never registered.
 */
package com.calverex.sdk.home;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.resultInto;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Device sharing through ThingHomeSdk.getDeviceShareInstance on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class ThingDeviceShareJobsTest {

    private static final String RECEIVER = "13900000042";
    private String devId;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        // The receiver must exist before the share, because sharing with an unknown account is
        // refused with USER_NOT_EXIST.
        signUp(RECEIVER, "pw");
        // Signed up last, this account is the one the home and the shares are made under.
        signUp("13900000041", "pw");
        final AtomicReference<Object> created = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 0, 0, "", Collections.<String>emptyList(),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        created.set(bean);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        created.set(code);
                    }
                });
        // A failed creation leaves a code string here, and the cast then fails setUp.
        long homeId = ((HomeBean) await(created)).getHomeId();
        // The device is put into the home directly in the store; setUp keeps only its id.
        devId = StandInCloud.store().addDevice(homeId, "Bottle warmer", "p1", null);
    }

    /**
     * T is generic so one helper serves both the single-bean and the list callbacks. Callers pass
     * the type explicitly because the argument does not fix T.
     */
    private static <T> IThingResultCallback<T> into(final AtomicReference<Object> out) {
        return new IThingResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                out.set(result);
            }

            @Override
            public void onError(String code, String msg) {
                out.set(code);
            }
        };
    }

    @Test
    public void sharedDeviceIsListedAndTheReceiverCanGiveItBack() {
        // The home id is read back from the device's gid in the store, since setUp does not keep
        // it.
        long homeId = StandInCloud.store().device(devId).gid;
        AtomicReference<Object> shared = new AtomicReference<>();
        // The share names the home, the receiver's calling code and account, and a list of device
        // ids.
        ThingHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, "86", RECEIVER,
                Collections.singletonList(devId), ThingDeviceShareJobsTest.<SharedUserInfoBean>into(shared));
        // A code string here would fail the class comparison and show up in the assertion message.
        assertEquals(SharedUserInfoBean.class, await(shared).getClass());

        AtomicReference<Object> users = new AtomicReference<>();
        // Still asked as the sharing account, which sees who holds the device.
        ThingHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, ThingDeviceShareJobsTest.<List<SharedUserInfoBean>>into(users));
        @SuppressWarnings("unchecked")
        List<SharedUserInfoBean> list = (List<SharedUserInfoBean>) await(users);
        assertEquals(1, list.size());
        // The receiver appears under its phone number as user name.
        assertEquals(RECEIVER, list.get(0).getUserName());

        final AtomicReference<Object> login = new AtomicReference<>();
        // removeReceivedDevShare is called as the receiver, so the SDK must be switched to that
        // account first.
        ThingHomeSdk.getUserInstance().loginWithPhonePassword("86", RECEIVER, "pw", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                login.set(user);
            }

            @Override
            public void onError(String code, String error) {
                login.set(code);
            }
        });
        assertTrue(await(login) instanceof User);
        AtomicReference<String> removed = new AtomicReference<>();
        ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, resultInto(removed));
        assertEquals("ok", await(removed));
        // An empty sharedWith in the store shows the share is gone in the cloud, not only in a
        // local list.
        assertTrue(StandInCloud.store().device(devId).sharedWith.isEmpty());
    }

    @Test
    public void sharingWithAnUnknownAccountIsRefused() {
        long homeId = StandInCloud.store().device(devId).gid;
        AtomicReference<Object> shared = new AtomicReference<>();
        // This account was never signed up, so the cloud refuses the share.
        ThingHomeSdk.getDeviceShareInstance().addShareWithHomeId(homeId, "86", "13900000049",
                Collections.singletonList(devId), ThingDeviceShareJobsTest.<SharedUserInfoBean>into(shared));
        assertEquals("USER_NOT_EXIST", await(shared));
    }
}
