package com.tuya.smart.android.demo.family;

import static com.tuya.smart.android.demo.AppTestSupport.waitFor;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchRoomTest {
    @Test
    public void scratch() {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000001", "Abc123");
        HomeBean h = AppTestSupport.createHome("Our flat", "Nursery");
        long homeId = h.getHomeId();
        final Object[] rl = new Object[1];
        ThingHomeSdk.newHomeInstance(homeId).queryRoomList(new com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback() {
            public void onSuccess(java.util.List<RoomBean> l) { rl[0] = l; }
            public void onError(String c, String e) { rl[0] = c; }
        });
        waitFor(() -> rl[0] != null);
        long roomId = ((java.util.List<RoomBean>) rl[0]).get(0).getRoomId();
        String dev = StandInCloud.store().addDevice(homeId, "Breast pump", "uzwpunm3", null);
        final Object[] r = new Object[1];
        ThingHomeSdk.newRoomInstance(roomId).addDevice(dev, new IResultCallback() {
            public void onError(String c, String e) { r[0] = c; }
            public void onSuccess() { r[0] = "ok"; }
        });
        waitFor(() -> r[0] != null);
        System.out.println("SCRATCH add " + r[0] + " room " + roomId);
        try {
            java.lang.reflect.Field f = com.tuya.smart.android.demo.cloud.CloudStore.class.getDeclaredField("devices");
            f.setAccessible(true);
            Object d = ((java.util.Map) f.get(StandInCloud.store())).get(dev);
            System.out.println("SCRATCH cloud roomId " + ((com.tuya.smart.android.demo.cloud.CloudStore.Device) d).roomId);
        } catch (Exception e) { throw new RuntimeException(e); }
        final Object[] q = new Object[1];
        new com.calverex.sdk.home.HomeDataApi().getHomeDetailInfo(homeId, new com.calverex.sdk.home.RequestCallback<com.calverex.sdk.home.bean.ThingListDataBean>() {
            public void onSuccess(com.calverex.sdk.home.bean.ThingListDataBean b) { q[0] = b; }
            public void onError(String c, String e) { q[0] = c; }
        });
        waitFor(() -> q[0] != null);
        System.out.println("SCRATCH sort " + com.alibaba.fastjson.JSON.toJSONString(((com.calverex.sdk.home.bean.ThingListDataBean) q[0]).getDeviceSortResponseBeans()));
        for (int k = 0; k < 2; k++) {
            final Object[] d = new Object[1];
            ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
                public void onSuccess(HomeBean b) { d[0] = b; }
                public void onError(String c, String e) { d[0] = c; }
            });
            waitFor(() -> d[0] != null);
            HomeBean b = (HomeBean) d[0];
            System.out.println("SCRATCH devs " + b.getDeviceList().size());
            try {
                java.lang.reflect.Field f = com.calverex.sdk.home.cache.ThingHomeRelationCacheManager.class.getDeclaredField("tree");
                f.setAccessible(true);
                System.out.println("SCRATCH tree " + f.get(com.calverex.sdk.home.cache.ThingHomeRelationCacheManager.getInstance()));
            } catch (Exception e) { throw new RuntimeException(e); }
            for (RoomBean rb : b.getRooms()) {
                System.out.println("SCRATCH room " + rb.getRoomId() + " " + rb.getName() + " " + (rb.getDeviceList() == null ? null : rb.getDeviceList().size()));
            }
        }
        ((com.calverex.smart.android.user.api.IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
        com.tuya.smart.android.demo.base.activity.HomeActivity home = AppTestSupport.signInToDeviceList("13900000001", "Abc123", 2).get();
        net.lucode.hackware.magicindicator.MagicIndicator mi = home.findViewById(com.tuya.smart.android.demo.R.id.magic_indicator);
        dump(mi, "");
    }
    static void dump(android.view.View v, String ind) {
        System.out.println("SCRATCH view " + ind + v.getClass().getSimpleName() + (v instanceof android.widget.TextView ? " " + ((android.widget.TextView) v).getText() : ""));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }
}