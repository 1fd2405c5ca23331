/*
 * Tests the message centre of ThingHomeSdk.getMessageInstance against the StandInCloud store.
 * setUp signs up a new account, and each test seeds messages straight into the CloudStore under
 * that account's uid, then reads or changes them through the SDK. Every SDK call answers through a
 * callback. into or done writes the answer into an AtomicReference, and CloudTestSupport.await
 * returns what was written there. Success and failure share the same reference, so a failed call
 * shows up in an assertion as its error code string in place of the expected value.
 */
package com.calverex.sdk.home;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.tuya.smart.android.demo.cloud.CloudStore;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The message centre through ThingHomeSdk.getMessageInstance on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class ThingMessageJobsTest {

    /**
     * Uid of the account signed up in setUp; messages are added under it so that the SDK's lists
     * for the signed-in user include them.
     */
    private String uid;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        signUp("13900000003", "pw");
        // Looks the account up with the same country code and phone number the sign-up used, tying
        // the seeded messages to the user now signed in.
        uid = StandInCloud.store().account("86", "13900000003").uid;
    }

    /**
     * Builds a typed data callback that stores the result or the error code in out. A null result
     * is stored as the string "null", so the reference is non-null whichever way the call answers;
     * an error such as DND_NOT_EXIST is stored as its code.
     */
    private static <T> IThingDataCallback<T> into(final AtomicReference<Object> out) {
        return new IThingDataCallback<T>() {
            @Override
            public void onSuccess(T result) {
                out.set(result == null ? "null" : result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                out.set(errorCode);
            }
        };
    }

    /**
     * The same for result-less callbacks: success stores "ok" and failure stores the code, so a
     * failed assertion shows the code received.
     */
    private static IBooleanCallback done(final AtomicReference<Object> out) {
        return new IBooleanCallback() {
            @Override
            public void onSuccess() {
                out.set("ok");
            }

            @Override
            public void onError(String code, String error) {
                out.set(code);
            }
        };
    }

    /**
     * Lists messages of one type with paging arguments 0 and 10, which cover the four messages a
     * test adds at most, narrowed to one source id when srcId is not null. If the call answers
     * with an error code, the cast to MessageListBean throws ClassCastException.
     */
    private static MessageListBean page(MessageType type, String srcId) {
        AtomicReference<Object> result = new AtomicReference<>();
        if (srcId == null) {
            ThingHomeSdk.getMessageInstance().getMessageListByMsgType(0, 10, type, ThingMessageJobsTest.<MessageListBean>into(result));
        } else {
            ThingHomeSdk.getMessageInstance().getMessageListByMsgSrcId(0, 10, type, srcId, ThingMessageJobsTest.<MessageListBean>into(result));
        }
        return (MessageListBean) await(result);
    }

    @Test
    public void messagesAreListedByTypeAndSourceNewestFirst() {
        CloudStore s = StandInCloud.store();
        // Type numbers 1 and 2 show up as MSG_REPORT and MSG_FAMILY: the three type-1 messages
        // count as alarms and the one type-2 message as family.
        s.addMessage(uid, 1, "devA", "Alarm", "too hot");
        s.addMessage(uid, 2, "home", "Home", "you joined");
        s.addMessage(uid, 1, "devB", "Alarm", "door open");
        // addMessage returns the new message's id; the last one added must head the listed page.
        String newest = s.addMessage(uid, 1, "devA", "Alarm", "too cold");

        AtomicReference<Object> all = new AtomicReference<>();
        ThingHomeSdk.getMessageInstance().getMessageList(ThingMessageJobsTest.<List<MessageBean>>into(all));
        // The unfiltered list holds all four messages, of both types.
        assertEquals(4, ((List<?>) await(all)).size());

        MessageListBean alarms = page(MessageType.MSG_REPORT, null);
        assertEquals(3, alarms.getTotalCount());
        assertEquals(newest, alarms.getDatas().get(0).getId());
        // Two of the three alarms came from devA, so narrowing by source keeps only those.
        assertEquals(2, page(MessageType.MSG_REPORT, "devA").getTotalCount());
        assertEquals(1, page(MessageType.MSG_FAMILY, null).getTotalCount());
    }

    @Test
    public void deleteWithTypeRemovesEveryAlarmOfTheSourceOnly() {
        CloudStore s = StandInCloud.store();
        s.addMessage(uid, 1, "devA", "Alarm", "too hot");
        s.addMessage(uid, 1, "devA", "Alarm", "too cold");
        s.addMessage(uid, 1, "devB", "Alarm", "door open");
        s.addMessage(uid, 2, "devA", "Home", "not an alarm");

        AtomicReference<Object> deleted = new AtomicReference<>();
        // Deletes type 1 for the source devA only; the second argument is null here.
        ThingHomeSdk.getMessageInstance().deleteMessageWithType(1, null, Arrays.asList("devA"), done(deleted));
        assertEquals("ok", await(deleted));
        assertEquals(1, page(MessageType.MSG_REPORT, null).getTotalCount());
        // Only devB's alarm is left, so both of devA's alarms were removed together.
        assertEquals("devB", page(MessageType.MSG_REPORT, null).getDatas().get(0).getMsgSrcId());
        // devA's type-2 message survives, so the deletion is limited to the type given.
        assertEquals(1, page(MessageType.MSG_FAMILY, null).getTotalCount());
    }

    @Test
    public void doNotDisturbPeriodsAreAddedChangedAndRemoved() {
        AtomicReference<Object> added = new AtomicReference<>();
        // Adds a period from 22:00 to 07:00 covering all devices, with loop string "1111111"; the
        // callback yields the new timer id as a Long.
        ThingHomeSdk.getMessageInstance().addDNDWithStartTime("22:00", "07:00",
                "{\"allDevIds\":true,\"devIds\":[]}", "1111111", ThingMessageJobsTest.<Long>into(added));
        long id = (Long) await(added);

        AtomicReference<Object> changed = new AtomicReference<>();
        // Changes the same period by its id: new start, end and loop string.
        ThingHomeSdk.getMessageInstance().modifyDNDWithTimerId(id, "23:00", "06:00",
                "{\"allDevIds\":true,\"devIds\":[]}", "0111110", ThingMessageJobsTest.<Boolean>into(changed));
        assertEquals(true, await(changed));

        AtomicReference<Object> list = new AtomicReference<>();
        ThingHomeSdk.getMessageInstance().getDNDList(ThingMessageJobsTest.<ArrayList<DeviceAlarmNotDisturbVO>>into(list));
        // The period is the first entry of the list and already carries the changed values, not
        // the ones it was added with.
        DeviceAlarmNotDisturbVO period = (DeviceAlarmNotDisturbVO) ((List<?>) await(list)).get(0);
        assertEquals("23:00", period.getStartTime());
        assertEquals("0111110", period.getLoops());
        assertEquals(true, period.isAllDevIds());

        AtomicReference<Object> removed = new AtomicReference<>();
        ThingHomeSdk.getMessageInstance().removeDNDWithTimerId(id, ThingMessageJobsTest.<Boolean>into(removed));
        assertEquals(true, await(removed));
        AtomicReference<Object> missing = new AtomicReference<>();
        // Removing the same id a second time answers with an error, which into stores as its code.
        ThingHomeSdk.getMessageInstance().removeDNDWithTimerId(id, ThingMessageJobsTest.<Boolean>into(missing));
        assertEquals("DND_NOT_EXIST", await(missing));
    }
}
