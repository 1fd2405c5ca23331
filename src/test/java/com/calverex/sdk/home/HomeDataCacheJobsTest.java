/*
 * Checks the home data cache against StandInCloud's store. setUp signs up a user, creates the home
 * "Flat" with one room, and adds one device placed in that room. Each test then loads the home
 * through HomeKitModel.getHomeDetail, using the detail helper. The tests check what that load
 * leaves behind: the HomeBean, the device order sent by sortDevInHome, the device list kept in
 * PreferencesUtil, and the mesh relations read by LocalHomeDetailTask. Callbacks write into
 * AtomicReferences that CloudTestSupport.await blocks on, so each asynchronous call has finished
 * before the next step runs.
 */
package com.calverex.sdk.home;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.resultInto;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calverex.sdk.home.cache.ThingHomeRelationCacheManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The home data cache (HomeKitModel, HomeDataCacheModel): the home detail from the batch of home
 * data requests, put together from the relation tree; and the order of the home's devices.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDataCacheJobsTest {

    /**
     * These are set again in setUp for each test: the home's id, the id of its only room, and the
     * id of the first device.
     */
    private long homeId;
    private long roomId;
    private String devId;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        signUp("13900000031", "pw");
        // This holds either the HomeBean or the error code string. If it holds a code, the
        // HomeBean cast below throws and setUp fails.
        final AtomicReference<Object> created = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().createHome("Flat", 120.1, 30.2, "Hangzhou", Collections.singletonList("Nursery"),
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
        homeId = ((HomeBean) await(created)).getHomeId();
        // createHome was given the single room name Nursery, so the stored home has exactly one
        // room and get(0) is that room.
        roomId = StandInCloud.store().home(homeId).rooms.get(0).id;
        // addDevice returns the new device's id. The device has no room until the next line sets
        // roomId in the store.
        devId = StandInCloud.store().addDevice(homeId, "Bottle warmer", "p1", null);
        StandInCloud.store().device(devId).roomId = roomId;
    }

    /**
     * Runs getHomeDetail and waits for either callback. The class check turns an error-code String
     * into a failed assertion instead of a later ClassCastException.
     */
    private static HomeBean detail(HomeKitModel model) {
        final AtomicReference<Object> result = new AtomicReference<>();
        model.getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                result.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                result.set(code);
            }
        });
        Object answer = await(result);
        assertEquals(HomeBean.class, answer.getClass());
        return (HomeBean) answer;
    }

    @Test
    public void homeDetailComesFromTheBatchAndTheRelationTree() {
        // The model is created fresh for this home id, so nothing is cached before the call.
        HomeKitModel model = new HomeKitModel(homeId);
        HomeBean home = detail(model);
        assertEquals("Flat", home.getName());
        // The home has one device, so index 0 of both the home's device list and the room's device
        // list must be that device.
        assertEquals(devId, home.getDeviceList().get(0).getDevId());
        assertEquals("Nursery", home.getRooms().get(0).getName());
        assertEquals(devId, home.getRooms().get(0).getDeviceList().get(0).getDevId());
        // the home is cached: the room of the device and the last loaded home are known
        assertEquals(roomId, model.queryRoomInfoByDevice(home.getDeviceList()).get(0).getRoomId());
        // A new HomeIdStore reads back the id of the last loaded home, so the load persisted it
        // and did not only keep it on the model.
        assertEquals(homeId, new HomeIdStore().getHomeId());
        assertNotNull(model.getCachedHome());
    }

    @Test
    public void devicesAreSortedInTheHome() {
        // The second device is added before the load, so the model knows both devices when
        // sortDevInHome runs.
        String second = StandInCloud.store().addDevice(homeId, "Sock", "p2", null);
        HomeKitModel model = new HomeKitModel(homeId);
        detail(model);
        // Both entries use bizType 6 with a device id as bizId. The list order a, b is the order
        // being requested.
        DeviceAndGroupInHomeBean a = new DeviceAndGroupInHomeBean();
        a.setBizId(second);
        a.setBizType(6);
        DeviceAndGroupInHomeBean b = new DeviceAndGroupInHomeBean();
        b.setBizId(devId);
        b.setBizType(6);
        AtomicReference<String> sorted = new AtomicReference<>();
        // The first argument is a JSON object carrying the home id as gid, for example {"gid":42}.
        // Sorting gives second displayOrder 0 and devId displayOrder 1, both in the cloud store
        // and in the SDK's device bean.
        model.sortDevInHome("{\"gid\":" + homeId + "}", Arrays.asList(a, b), resultInto(sorted));
        assertEquals("ok", await(sorted));
        assertEquals(0, StandInCloud.store().device(second).displayOrder);
        assertEquals(1, StandInCloud.store().device(devId).displayOrder);
        assertEquals(1, ThingHomeSdk.getDataInstance().getDevRespBean(devId).getHomeDisplayOrder());
    }

    @Test
    public void aHomeWhoseLastDeviceLeftReloadsWithoutIt() {
        // The first load sees the one device in the home.
        assertEquals(1, detail(new HomeKitModel(homeId)).getDeviceList().size());
        // Setting gid to 0 takes the device out of the home in the store. The second, fresh model
        // must then come back with an empty list and not reuse the earlier load.
        StandInCloud.store().device(devId).gid = 0;
        assertTrue(detail(new HomeKitModel(homeId)).getDeviceList().isEmpty());
    }

    /** Waits (up to 10 s) until the stored device list of the home does or does not hold devId. */
    private boolean storedListHolds(String devId, boolean wanted) throws InterruptedException {
        // The test polls every 10 ms because nothing here waits on the write. The key is
        // "s_home_data_devlist" followed by the home id, for example s_home_data_devlist42.
        // contains is a plain substring match on the stored string.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            boolean holds = PreferencesUtil.getString("s_home_data_devlist" + homeId, "").contains(devId);
            if (holds == wanted) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void theDevicesAreKeptOnThePhoneAndARemovedOneLeavesThem() throws InterruptedException {
        detail(new HomeKitModel(homeId));
        assertTrue(storedListHolds(devId, true));
        // After the detail load has stored the list, removing the device locally must drop its id
        // from the same preference key.
        new HomeDataCacheModel(ThingBaseSdk.getApplication()).removeDeviceFromLocal(homeId, devId);
        assertTrue(storedListHolds(devId, false));
    }

    @Test
    public void aMeshLoadedFromThePhoneKeepsItsDevicesApartFromItsGroups() throws Exception {
        // These keys are read by LocalHomeDetailTask: the home's mesh ids, then for mesh m1 its
        // device ids and its group ids. Each key ends with the home id, and the per-mesh keys add
        // the mesh id after that.
        PreferencesUtil.set("home_relation_mesh" + homeId, "[\"m1\"]");
        PreferencesUtil.set("mesh_relation_dev" + homeId + "m1", "[\"" + devId + "\"]");
        PreferencesUtil.set("mesh_relation_group" + homeId + "m1", "[\"7\"]");
        // The callbacks are left empty. The assertions that follow rely on execute() having filled
        // the relation tree by the time it returns.
        new LocalHomeDetailTask(homeId, new LoadCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean result) {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
            }
        }).execute();
        // the relation tree has no public reader of a mesh's children
        Method children = ThingHomeRelationCacheManager.class.getDeclaredMethod("children", String.class, String.class);
        children.setAccessible(true);
        // A mesh's node is keyed "mesh:m1". Asking for its "dev" children must give only the
        // device, and asking for "group" children only group 7, so the two lists are not mixed.
        assertEquals(Collections.singletonList(devId), (List<?>) children.invoke(ThingHomeRelationCacheManager.getInstance(), "mesh:m1", "dev"));
        assertEquals(Collections.singletonList("7"), (List<?>) children.invoke(ThingHomeRelationCacheManager.getInstance(), "mesh:m1", "group"));
    }
}
