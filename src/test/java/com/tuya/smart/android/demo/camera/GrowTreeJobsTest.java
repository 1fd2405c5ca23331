/*
 * Exercises GrowTreeActivity against BabyCareServer and StandInCloud. setUp starts and empties the
 * babycare server, resets the cloud, signs up a user and puts its uid in preferences, the same uid
 * that addBaby posts with each baby. It also registers the IPC plugin when none is registered yet.
 * Each test adds babies over HTTP and camera messages in the store, then opens the screen and
 * waits on its views, because the data arrives asynchronously.
 */
package com.tuya.smart.android.demo.camera;

import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.android.camera.sdk.api.IThingIPCPlugin;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.camera.middleware.ThingIPCPlugin;
import com.calverex.smart.camera.nativeapi.StandInCameraDevice;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.babycare.BabyCareServer;
import com.tuya.smart.android.demo.cloud.CameraCloudApis;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The growth tree of the camera on the stand-in servers: the screen shows the youngest baby of the
 * babycare server with its age, and the camera's growth pictures (its smile and growth captures),
 * each opening on the photo screen with the picture the camera took.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrowTreeJobsTest {

    /**
     * Uid of the user signed up in setUp; it goes into every baby posted and owns every camera
     * message added.
     */
    private String uid;

    @Before
    public void setUp() {
        BabyCareServer.start();
        // Clearing removes babies left by earlier tests, so each test sees only the babies it adds
        // itself.
        BabyCareServer.clear();
        AppTestSupport.cleanCloud();
        User user = CloudTestSupport.signUp("13800000071", "Abc123");
        uid = user.getUid();
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "tuyaUid", uid);
        // The registry is kept across tests, so registration is skipped when an earlier test has
        // already registered the plugin.
        if (!PluginManager.hasService(IThingIPCPlugin.class)) {
            PluginManager.registerService(IThingIPCPlugin.class, new ThingIPCPlugin());
        }
    }

    /**
     * Posts a baby born daysOld days ago and blocks until the server answers, so a screen opened
     * afterwards already sees that baby. The birthday is formatted with Locale.US so the date
     * digits stay ASCII whatever the default locale is.
     */
    private void addBaby(String name, int daysOld) {
        Calendar born = Calendar.getInstance();
        // For example, daysOld 9 moves the calendar nine days back from now and keeps the time of
        // day.
        born.add(Calendar.DAY_OF_YEAR, -daysOld);
        JSONObject body = new JSONObject();
        body.put("tuyaUid", uid);
        body.put("babyName", name);
        body.put("gender", 2);
        body.put("brithday", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(born.getTime()));
        AtomicBoolean done = new AtomicBoolean();
        HttpUtils.post("http://203.0.113.1:8080/app/babyEntity/addBabyEntity", body.toJSONString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body is closed before done is set; the content is not needed, only
                // the fact that the server answered.
                response.close();
                done.set(true);
            }
        });
        waitFor(done::get);
    }

    @Test
    public void theYoungestBabyIsShownWithItsAge() {
        // The older baby is added first, so showing "Xiaobao" proves the choice follows the
        // birthday rather than the order of insertion.
        addBaby("Older", 400);
        addBaby("Xiaobao", 9);
        GrowTreeActivity tree = Robolectric.buildActivity(GrowTreeActivity.class,
                new Intent().putExtra("devId", "dev1")).setup().get();
        TextView name = tree.findViewById(R.id.grow_tree_baby_name);
        // The screen loads the baby asynchronously, so the wait on the name has to come before the
        // days text is read.
        waitFor(() -> "Xiaobao".equals(name.getText().toString()));
        // born 9 days ago: the tenth day of its life
        TextView days = tree.findViewById(R.id.grow_tree_baby_days);
        assertEquals("10days", days.getText().toString());
    }

    @Test
    public void theCamerasGrowthPicturesAreListedByDay() {
        long homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        String camera = StandInCloud.store().addDevice(homeId, "Camera", CameraCloudApis.CAMERA_PRODUCT_ID, null);
        // Of the three messages, only this one has both the type "ipc_dev_link" and the title
        // "Smile capture": the next has another title and the third another type, so the list
        // holds one row.
        StandInCloud.store().addMessage(uid, 1, camera, "ipc_dev_link", "Smile capture", "The baby smiled");
        StandInCloud.store().addMessage(uid, 1, camera, "ipc_dev_link", "Doorbell", "Someone rang");
        StandInCloud.store().addMessage(uid, 1, camera, "ipc_motion", "Smile capture", "Not a capture");
        addBaby("Xiaobao", 9);
        GrowTreeActivity tree = Robolectric.buildActivity(GrowTreeActivity.class,
                new Intent().putExtra("devId", camera)).setup().get();
        ListView pictures = tree.findViewById(R.id.list_view_grow_tree);
        waitFor(() -> pictures.getAdapter().getCount() == 1);
        View row = pictures.getAdapter().getView(0, null, pictures);
        // The row shows the day of the month. parseInt drops a leading zero, so a row text of "05"
        // compares equal to Calendar's 5.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertEquals(today, String.valueOf(Integer.parseInt(((TextView) row.findViewById(R.id.grow_tree_date)).getText().toString())));
        assertEquals(View.VISIBLE, tree.findViewById(R.id.tv_grow_tree_edit).getVisibility());
    }

    @Test
    public void aGrowthPhotoShowsThePictureTheCameraTook() {
        long homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        String camera = StandInCloud.store().addDevice(homeId, "Camera", CameraCloudApis.CAMERA_PRODUCT_ID, null);
        CameraCloudApis.addCameraMessage(uid, camera, "ipc_dev_link", "Smile capture", "The baby smiled");
        addBaby("Xiaobao", 9);
        GrowTreeActivity tree = Robolectric.buildActivity(GrowTreeActivity.class,
                new Intent().putExtra("devId", camera)).setup().get();
        ListView pictures = tree.findViewById(R.id.list_view_grow_tree);
        waitFor(() -> pictures.getAdapter().getCount() == 1);
        // Clicking the row's image starts the photo screen; waitForNext takes that intent from the
        // tree screen and open builds the screen from it.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.grow_tree_iv).performClick();
        GrowTreePhotoActivity photo = AppTestSupport.open(GrowTreePhotoActivity.class, AppTestSupport.waitForNext(tree));
        ImageView shown = photo.findViewById(R.id.grow_tree_photo_iv);
        // The picture loads asynchronously, so the wait lasts until the view holds a
        // BitmapDrawable.
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        Bitmap picture = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // the camera's frame: a grey gradient from dark (top left) to light, and a light bar at the left
        assertEquals(StandInCameraDevice.WIDTH, picture.getWidth());
        // Green channel checks on the frame: (10,5) near the top left is dark, (60,44) further
        // down and right is light, (1,24) lies inside the bar, and (8,24) lies just right of it
        // and is darker again.
        assertTrue(Color.green(picture.getPixel(10, 5)) < 80);
        assertTrue(Color.green(picture.getPixel(60, 44)) > 190);
        assertTrue(Color.green(picture.getPixel(1, 24)) > 190);
        assertTrue(Color.green(picture.getPixel(8, 24)) < 120);
    }
}
