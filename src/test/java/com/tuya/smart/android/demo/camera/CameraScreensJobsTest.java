package com.tuya.smart.android.demo.camera;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static com.tuya.smart.android.demo.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.bean.Timer;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.camera.bean.FileInfo;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.device.common.CommonDeviceDebugPresenter;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/**
 * The camera screens that work without the live camera, on the stand-in cloud: detection timers
 * (list, add, edit), the camera's room, the album and a saved picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensJobsTest {

    private HomeBean home;
    private String devId;

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        CloudTestSupport.signUp("13800000061", "Abc123");
        home = AppTestSupport.createHome("Flat", "Bedroom", "Nursery");
        devId = StandInCloud.store().addDevice(home.getHomeId(), "Camera", "p1", null);
    }

    private IPCTimeTaskActivity timerList(int devType) {
        Intent intent = new Intent().putExtra(IPCTimeTaskActivity.DEV_ID, devId)
                .putExtra(IPCTimeTaskActivity.DEVICE_TYPE, devType);
        return Robolectric.buildActivity(IPCTimeTaskActivity.class, intent).setup().get();
    }

    @Test
    public void addADetectionTimerAndSeeItListed() {
        IPCTimeTaskActivity list = timerList(CommonDeviceDebugPresenter.BABY_DEVICE);
        ListView timers = list.findViewById(R.id.lv_timer_list);
        click(list, R.id.timer_add);
        AddTimeTaskActivity add = open(AddTimeTaskActivity.class, waitForNext(list));
        TimePicker time = add.findViewById(R.id.tp_time);
        time.setHour(21);
        time.setMinute(5);
        ((CompoundButton) add.findViewById(R.id.sw_motion)).setChecked(true);
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);

        IPCTimeTaskActivity again = timerList(CommonDeviceDebugPresenter.BABY_DEVICE);
        ListView shown = again.findViewById(R.id.lv_timer_list);
        waitFor(() -> shown.getAdapter().getCount() == 1);
        Timer timer = (Timer) shown.getAdapter().getItem(0);
        assertEquals("21:05", timer.getTime());
        Map<?, ?> dps = JSON.parseObject(timer.getValue());
        assertEquals(Boolean.TRUE, dps.get(AddTimeTaskActivity.DP_MOTION));
        // a baby camera's second switch is cry detection
        assertEquals(Boolean.FALSE, dps.get(AddTimeTaskActivity.DP_CRY));
        assertFalse(dps.containsKey(AddTimeTaskActivity.DP_SOUND));

        // the row: time, "only once" for no repeat days, and the switches it sets
        View row = shown.getAdapter().getView(0, null, shown);
        assertEquals("21:05", ((TextView) row.findViewById(R.id.tv_tt_time)).getText().toString());
        assertEquals(again.getString(R.string.only_once), ((TextView) row.findViewById(R.id.tv_tt_repeat)).getText().toString());
        assertEquals(again.getString(R.string.mobile_str2) + " " + again.getString(R.string.mobile_str3),
                ((TextView) row.findViewById(R.id.tv_tt_function)).getText().toString());
    }

    @Test
    public void editATimerKeepsItsIdAndChangesItsTime() {
        IPCTimeTaskActivity list = timerList(CommonDeviceDebugPresenter.AC_DEVICE);
        click(list, R.id.timer_add);
        AddTimeTaskActivity add = open(AddTimeTaskActivity.class, waitForNext(list));
        ((TimePicker) add.findViewById(R.id.tp_time)).setHour(7);
        ((TimePicker) add.findViewById(R.id.tp_time)).setMinute(0);
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);

        IPCTimeTaskActivity again = timerList(CommonDeviceDebugPresenter.AC_DEVICE);
        ListView shown = again.findViewById(R.id.lv_timer_list);
        waitFor(() -> shown.getAdapter().getCount() == 1);
        Timer first = (Timer) shown.getAdapter().getItem(0);
        shown.performItemClick(shown, 0, 0);
        AddTimeTaskActivity edit = open(AddTimeTaskActivity.class, waitForNext(again));
        assertEquals(7, ((TimePicker) edit.findViewById(R.id.tp_time)).getHour());
        ((TimePicker) edit.findViewById(R.id.tp_time)).setHour(8);
        ((CompoundButton) edit.findViewById(R.id.sw_second)).setChecked(true);
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);

        IPCTimeTaskActivity third = timerList(CommonDeviceDebugPresenter.AC_DEVICE);
        ListView after = third.findViewById(R.id.lv_timer_list);
        waitFor(() -> after.getAdapter().getCount() == 1
                && "08:00".equals(((Timer) after.getAdapter().getItem(0)).getTime()));
        Timer edited = (Timer) after.getAdapter().getItem(0);
        assertEquals(first.getTimerId(), edited.getTimerId());
        assertEquals(Boolean.TRUE, JSON.parseObject(edited.getValue()).get(AddTimeTaskActivity.DP_SOUND));
    }

    @Test
    public void moveTheCameraToAnotherRoom() {
        long bedroom = StandInCloud.store().home(home.getHomeId()).rooms.get(0).id;
        long nursery = StandInCloud.store().home(home.getHomeId()).rooms.get(1).id;
        StandInCloud.store().device(devId).roomId = bedroom;
        Intent intent = new Intent().putExtra(RoomSelectActivity.DEV_ID, devId).putExtra(RoomSelectActivity.ROOM_ID, bedroom);
        RoomSelectActivity rooms = Robolectric.buildActivity(RoomSelectActivity.class, intent).setup().get();
        RecyclerView rv = rooms.findViewById(R.id.rv_room_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 320, 470);
        RoomBean second = ((com.tuya.smart.android.demo.camera.adapter.RoomSelectAdapter) rv.getAdapter()).getData().get(1);
        assertEquals(nursery, second.getRoomId());
        assertTrue(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_family_default_checkbox).isSelected());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(rooms::isFinishing);
        ShadowActivity shadow = shadowOf(rooms);
        assertEquals(0, shadow.getResultCode());
        assertEquals(nursery, shadow.getResultIntent().getLongExtra(RoomSelectActivity.ROOM_ID, -1));
        assertEquals(nursery, StandInCloud.store().device(devId).roomId);
    }

    @Test
    public void switchTheInfraredLightOff() {
        String camera = StandInCloud.store().addDevice(home.getHomeId(), "Camera 2", "p1",
                java.util.Collections.<String, Object>singletonMap("108", "0"));
        final Object[] loaded = new Object[1];
        ThingHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                loaded[0] = bean;
            }

            @Override
            public void onError(String code, String error) {
                loaded[0] = code;
            }
        });
        waitFor(() -> loaded[0] != null);
        InfraredSettingActivity infrared = Robolectric.buildActivity(InfraredSettingActivity.class,
                new Intent().putExtra("devId", camera)).setup().get();
        // the camera's current mode (0, automatic) is remembered for the next visit
        assertEquals("0", PreferenceUtils.getString(infrared, "tv_infrared"));
        click(infrared, R.id.rl_close);
        waitFor(() -> "1".equals(StandInCloud.store().device(camera).dps.get("108")));
    }

    @Test
    public void anEmptyAlbumSaysSo() {
        FileListActivity album = Robolectric.buildActivity(FileListActivity.class).setup().get();
        waitFor(() -> album.findViewById(R.id.ll_no_photo).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSavedPictureOpensAsAPicture() {
        FileInfo info = new FileInfo();
        info.setFileName("/sdcard/Pictures/Camera/1.jpg");
        PlayVideoActivity shown = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("url", info)).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.iv_picture).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.video_view).getVisibility());
        PlayVideoActivity video = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("url", "/sdcard/Movies/Camera/1.mp4")).setup().get();
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_view).getVisibility());
    }
}
