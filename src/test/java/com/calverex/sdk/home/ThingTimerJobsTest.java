/*
 * Tests device timers through ThingHomeSdk.getTimerInstance. setUp signs up an account, creates a
 * home and adds a device to that home in the StandInCloud store; the tests then add, list, switch
 * off, change and delete timers for that device. timer returns an unbuilt builder with fixed
 * actions, loops and name for a given time, and each test sets a task name or timer id before
 * building. timers reads back one task's list. Results arrive through callbacks into
 * AtomicReferences read with await; from the assertions, resultInto yields "ok" on success and the
 * error code otherwise.
 */
package com.calverex.sdk.home;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.resultInto;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.Timer;
import com.calverex.smart.sdk.bean.TimerTask;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Device timers through ThingHomeSdk.getTimerInstance on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class ThingTimerJobsTest {

    /**
     * Id of the device added in setUp; every timer call in the tests targets it.
     */
    private String devId;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        signUp("13900000004", "pw");
        final AtomicReference<Object> created = new AtomicReference<>();
        // The callback stores the HomeBean or the error code; on error the cast below throws
        // ClassCastException and setUp fails.
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 1, 2, "Here", new ArrayList<String>(),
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
        // The device is added under the new home's id, so the home has to be created before this
        // step.
        devId = StandInCloud.store().addDevice(((HomeBean) await(created)).getHomeId(), "Camera", "p1", null);
    }

    /**
     * Lists the device's timers for one task name. An error code in place of a TimerTask makes the
     * cast throw.
     */
    private List<Timer> timers(String task) {
        final AtomicReference<Object> result = new AtomicReference<>();
        ThingHomeSdk.getTimerInstance().getTimerList(task, devId, TimerDeviceTypeEnum.DEVICE, new IThingDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask task) {
                result.set(task);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                result.set(errorCode);
            }
        });
        return ((TimerTask) await(result)).getTimerList();
    }

    /**
     * The actions JSON sets dp 134 to true at the given time, for example "22:30". The builder is
     * returned unbuilt so that callers can add a task name or timer id or replace the actions. Its
     * status(1) is read back as open.
     */
    private ThingTimerBuilder.Builder timer(String time) {
        return new ThingTimerBuilder.Builder().devId(devId).deviceType(TimerDeviceTypeEnum.DEVICE)
                .actions("{\"dps\":{\"134\":true},\"time\":\"" + time + "\"}").loops("0111110")
                .aliasName("Night watch").status(1).appPush(true);
    }

    @Test
    public void addedTimerIsListedUnderItsTaskThenSwitchedOffAndDeleted() {
        AtomicReference<String> added = new AtomicReference<>();
        ThingHomeSdk.getTimerInstance().addTimer(timer("22:30").taskName("detection_task").build(), resultInto(added));
        assertEquals("ok", await(added));
        // Timers are kept per task name: another task sees none of them.
        assertTrue(timers("other_task").isEmpty());
        Timer t = timers("detection_task").get(0);
        assertEquals("22:30", t.getTime());
        // The listed value is the dps object from the actions, without the time field, and the
        // remark comes from aliasName.
        assertEquals("{\"134\":true}", t.getValue());
        assertEquals("Night watch", t.getRemark());
        assertTrue(t.isOpen());

        AtomicReference<String> closed = new AtomicReference<>();
        // CLOSE switches the timer off but leaves it listed.
        ThingHomeSdk.getTimerInstance().updateTimerStatus(devId, TimerDeviceTypeEnum.DEVICE,
                Collections.singletonList(t.getTimerId()), TimerUpdateEnum.CLOSE, resultInto(closed));
        assertEquals("ok", await(closed));
        assertFalse(timers("detection_task").get(0).isOpen());

        AtomicReference<String> changed = new AtomicReference<>();
        // getTimerId is a String while the builder takes a long, so it is parsed. The rest of the
        // builder is rebuilt with 06:00, which replaces the time.
        ThingHomeSdk.getTimerInstance().updateTimer(timer("06:00").timerId(Long.parseLong(t.getTimerId())).build(), resultInto(changed));
        assertEquals("ok", await(changed));
        assertEquals("06:00", timers("detection_task").get(0).getTime());

        AtomicReference<String> deleted = new AtomicReference<>();
        // DELETE goes through the same status call and removes the timer from its task's list.
        ThingHomeSdk.getTimerInstance().updateTimerStatus(devId, TimerDeviceTypeEnum.DEVICE,
                Collections.singletonList(t.getTimerId()), TimerUpdateEnum.DELETE, resultInto(deleted));
        assertEquals("ok", await(deleted));
        assertTrue(timers("detection_task").isEmpty());
    }

    @Test
    public void timerWithoutDpsIsRefused() {
        AtomicReference<String> added = new AtomicReference<>();
        // The same timer, with its actions replaced by an empty dps object, is refused with
        // PARAM_ILLEGAL and nothing is stored.
        ThingHomeSdk.getTimerInstance().addTimer(timer("22:30").taskName("detection_task")
                .actions("{\"dps\":{},\"time\":\"22:30\"}").build(), resultInto(added));
        assertEquals("PARAM_ILLEGAL", await(added));
        assertTrue(timers("detection_task").isEmpty());
    }
}
