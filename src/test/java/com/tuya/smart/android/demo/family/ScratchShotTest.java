package com.tuya.smart.android.demo.family;

import static com.tuya.smart.android.demo.AppTestSupport.waitFor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.bluetooth.BreastPumpActivity;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.family.activity.FamilyIndexActivity;
import com.tuya.smart.android.demo.family.activity.RoomManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShotTest {
    static void shot(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 470);
        Bitmap b = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/work/builds/followups/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000001", "Abc123");
        long homeId = AppTestSupport.createHome("Our flat", "Nursery", "Study").getHomeId();
        String pump = StandInCloud.store().addDevice(homeId, "Pump A", "uzwpunm3", null);
        StandInCloud.store().device(pump).roomId = StandInCloud.store().home(homeId).rooms.get(1).id;
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
        HomeActivity home = AppTestSupport.signInToDeviceList("13900000001", "Abc123", 2).get();
        shot(home, "home-tabs");
        FamilyIndexActivity index = Robolectric.buildActivity(FamilyIndexActivity.class).setup().get();
        AppTestSupport.click(index, R.id.rl_room_manage);
        RoomManageActivity rooms = AppTestSupport.open(RoomManageActivity.class, Shadows.shadowOf(index).getNextStartedActivity());
        androidx.recyclerview.widget.RecyclerView list = rooms.findViewById(R.id.room_manage_rv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        shot(rooms, "rooms");
        BreastPumpActivity p = Robolectric.buildActivity(BreastPumpActivity.class, AppTestSupport.tapDevice(home, "Pump A")).setup().get();
        shot(p, "one-pump");
    }
}
