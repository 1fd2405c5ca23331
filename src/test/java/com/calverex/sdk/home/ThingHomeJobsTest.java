/*
 * Covers the home, room and member jobs of ThingHomeSdk end to end against StandInCloud. These
 * include creating, listing, renaming and dismissing homes; filling a home's detail and caches;
 * room order and names; invitation codes and members; and the listeners a home feeds. setUp
 * empties the cloud and signs up one account. The private helpers createHome, homeList, detail and
 * rooms each wrap one asynchronous call, so each test reads as a straight sequence. Devices are
 * put into the store directly and reach the SDK only through a later home detail. For that reason,
 * device tests load the detail before reading caches or registering listeners.
 */
package com.calverex.sdk.home;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.resultInto;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calverex.sdk.home.bean.InviteMessageBean;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeChangeListener;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceStatusListener;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The home, room and member jobs through ThingHomeSdk on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class ThingHomeJobsTest {

    @Before
    public void setUp() {
        CloudTestSupport.start();
        signUp("13900000001", "pw");
    }

    /**
     * Returns a HomeBean on success or the error code on failure, so callers cast. Passing no room
     * names gives an empty room list.
     */
    private static Object createHome(String name, String... rooms) {
        final AtomicReference<Object> result = new AtomicReference<>();
        // Position and place are fixed; only the name and rooms vary between tests.
        ThingHomeSdk.getHomeManagerInstance().createHome(name, 120.1, 30.2, "Hangzhou", Arrays.asList(rooms),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        result.set(bean);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        result.set(code);
                    }
                });
        return await(result);
    }

    private static List<HomeBean> homeList() {
        final AtomicReference<Object> result = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
                result.set(homes);
            }

            @Override
            public void onError(String code, String msg) {
                result.set(code);
            }
        });
        @SuppressWarnings("unchecked")
        List<HomeBean> homes = (List<HomeBean>) await(result);
        return homes;
    }

    private static HomeBean detail(IThingHome home) {
        final AtomicReference<Object> result = new AtomicReference<>();
        home.getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                result.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                result.set(code);
            }
        });
        // On an error the cast fails, since the reference then holds a code string.
        return (HomeBean) await(result);
    }

    @Test
    public void createdHomeIsListedWithItsRooms() {
        HomeBean created = (HomeBean) createHome("Our flat", "Nursery", "Kitchen");
        assertEquals(2, created.getRole());
        List<HomeBean> homes = homeList();
        // setUp cleared the store, so the new home is the only one listed.
        assertEquals(1, homes.size());
        assertEquals(created.getHomeId(), homes.get(0).getHomeId());
        assertEquals("Our flat", homes.get(0).getName());
        // Both requested rooms come back with the listed home.
        assertEquals(2, homes.get(0).getRooms().size());
    }

    @Test
    public void homeChangeListenerHearsOfTheNewHome() {
        final List<Long> added = new ArrayList<>();
        IThingHomeChangeListener listener = new IThingHomeChangeListener() {
            @Override
            public void onHomeAdded(long homeId) {
                added.add(homeId);
            }

            @Override
            public void onHomeInvite(long homeId, String homeName) {
            }

            @Override
            public void onHomeRemoved(long homeId) {
            }

            @Override
            public void onHomeInfoChanged(long homeId) {
            }

            @Override
            public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
            }

            @Override
            public void onSharedGroupList(List<GroupBean> sharedGroupList) {
            }

            @Override
            public void onServerConnectSuccess() {
            }
        };
        // The listener is registered before the home is created so the add event is heard. The
        // finally block removes it, so a failed assertion does not leave it registered.
        ThingHomeSdk.getHomeManagerInstance().registerThingHomeChangeListener(listener);
        try {
            HomeBean created = (HomeBean) createHome("Flat");
            // Exactly one event with the new id has arrived by the time createHome's own callback
            // has been awaited.
            assertEquals(Collections.singletonList(created.getHomeId()), added);
        } finally {
            ThingHomeSdk.getHomeManagerInstance().unRegisterThingHomeChangeListener(listener);
        }
    }

    @Test
    public void homeDetailPutsDevicesIntoTheirRoomsAndTheCache() {
        HomeBean created = (HomeBean) createHome("Flat", "Nursery");
        // The room id comes from the store; Nursery is the only room, so it is at index 0.
        long roomId = StandInCloud.store().home(created.getHomeId()).rooms.get(0).id;
        String devId = StandInCloud.store().addDevice(created.getHomeId(), "Bottle warmer", "p1", null);
        // Device and room are set in the store only; the SDK has not seen them yet.
        StandInCloud.store().device(devId).roomId = roomId;

        // The detail is what brings the device into the SDK; the cache reads below depend on it.
        HomeBean home = detail(ThingHomeSdk.newHomeInstance(created.getHomeId()));
        assertEquals(1, home.getDeviceList().size());
        assertEquals(devId, home.getRooms().get(0).getDeviceList().get(0).getDevId());
        // The room name is looked up by device id, from what the detail stored.
        assertEquals("Nursery", ThingHomeSdk.getDataInstance().getDeviceRoomBean(devId).getName());
        assertEquals("Bottle warmer", ThingHomeSdk.getDataInstance().getDeviceBean(devId).getName());
    }

    @Test
    public void renameAndDismissHome() {
        HomeBean created = (HomeBean) createHome("Old name");
        IThingHome home = ThingHomeSdk.newHomeInstance(created.getHomeId());
        AtomicReference<String> renamed = new AtomicReference<>();
        // Besides the name, position and place, the update passes an empty room list and false.
        home.updateHome("New name", 1, 2, "Here", new ArrayList<String>(), false, resultInto(renamed));
        assertEquals("ok", await(renamed));
        // The home list fetched afterwards shows the new name.
        assertEquals("New name", homeList().get(0).getName());

        AtomicReference<String> dismissed = new AtomicReference<>();
        home.dismissHome(resultInto(dismissed));
        assertEquals("ok", await(dismissed));
        // After dismissing, the account has no homes, and the instance no longer holds a bean.
        assertTrue(homeList().isEmpty());
        assertNull(home.getHomeBean());
    }

    @Test
    public void roomsAreAddedSortedRenamedAndRemoved() {
        HomeBean created = (HomeBean) createHome("Flat", "A");
        IThingHome home = ThingHomeSdk.newHomeInstance(created.getHomeId());
        final AtomicReference<Object> added = new AtomicReference<>();
        home.addRoom("B", new IThingRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
                added.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                added.set(code);
            }
        });
        RoomBean b = (RoomBean) await(added);
        // Before sorting, A, made with the home, is listed first; B was just added after it.
        long a = rooms(home).get(0).getRoomId();

        AtomicReference<String> sorted = new AtomicReference<>();
        // The new order puts B before A.
        home.sortRoom(Arrays.asList(b.getRoomId(), a), resultInto(sorted));
        assertEquals("ok", await(sorted));
        AtomicReference<String> renamed = new AtomicReference<>();
        // The rename goes through a room instance built from the id alone, not through the home
        // instance.
        ThingHomeSdk.newRoomInstance(b.getRoomId()).updateRoom("Bedroom", resultInto(renamed));
        assertEquals("ok", await(renamed));
        List<RoomBean> rooms = rooms(home);
        // Reading the list again shows both changes: the renamed B first, then A.
        assertEquals("Bedroom", rooms.get(0).getName());
        assertEquals(a, rooms.get(1).getRoomId());

        AtomicReference<String> removed = new AtomicReference<>();
        // Removing A leaves only the renamed B.
        home.removeRoom(a, resultInto(removed));
        assertEquals("ok", await(removed));
        assertEquals(1, rooms(home).size());
    }

    private static List<RoomBean> rooms(IThingHome home) {
        final AtomicReference<Object> result = new AtomicReference<>();
        home.queryRoomList(new IThingGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> rooms) {
                result.set(rooms);
            }

            @Override
            public void onError(String code, String msg) {
                result.set(code);
            }
        });
        @SuppressWarnings("unchecked")
        List<RoomBean> rooms = (List<RoomBean>) await(result);
        return rooms;
    }

    @Test
    public void anotherAccountJoinsByInvitationCodeAndIsListedAsMember() {
        final HomeBean created = (HomeBean) createHome("Flat");
        final AtomicReference<Object> message = new AtomicReference<>();
        // The owner fetches an invitation for the home and keeps only its code.
        ThingHomeSdk.getMemberInstance().getInvitationMessage(created.getHomeId(), new IThingDataCallback<InviteMessageBean>() {
            @Override
            public void onSuccess(InviteMessageBean result) {
                message.set(result);
            }

            @Override
            public void onError(String code, String msg) {
                message.set(code);
            }
        });
        String code = ((InviteMessageBean) await(message)).getInvitationCode();

        final AtomicReference<String> out = new AtomicReference<>();
        // The owner is logged out so the next signUp acts as a different account; the logout
        // result is awaited but not checked.
        ThingHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                out.set("ok");
            }

            @Override
            public void onError(String c, String e) {
                out.set(c);
            }
        });
        await(out);
        signUp("13900000002", "pw");
        AtomicReference<String> joined = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(code, resultInto(joined));
        assertEquals("ok", await(joined));
        // The new account has no home of its own, so the joined home is at index 0.
        assertEquals(created.getHomeId(), homeList().get(0).getHomeId());

        final AtomicReference<Object> members = new AtomicReference<>();
        ThingHomeSdk.getMemberInstance().queryMemberList(created.getHomeId(), new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> list) {
                members.set(list);
            }

            @Override
            public void onError(String c, String e) {
                members.set(c);
            }
        });
        @SuppressWarnings("unchecked")
        List<MemberBean> list = (List<MemberBean>) await(members);
        // The owner is listed first and the joining account second.
        assertEquals(2, list.size());
        assertEquals("13900000002", list.get(1).getAccount());

        AtomicReference<String> again = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(code, resultInto(again));
        // The same code is refused on its second use, even by an account already in the home.
        assertEquals("INVITATION_CODE_INVALID", await(again));
    }

    @Test
    public void theOwnerCannotBeRemovedFromTheHome() {
        HomeBean created = (HomeBean) createHome("Flat");
        final AtomicReference<Object> members = new AtomicReference<>();
        ThingHomeSdk.getMemberInstance().queryMemberList(created.getHomeId(), new IThingGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> list) {
                members.set(list);
            }

            @Override
            public void onError(String c, String e) {
                members.set(c);
            }
        });
        @SuppressWarnings("unchecked")
        long ownerId = ((List<MemberBean>) await(members)).get(0).getMemberId();
        AtomicReference<String> removed = new AtomicReference<>();
        ThingHomeSdk.getMemberInstance().removeMember(ownerId, resultInto(removed));
        // The owner asks to remove itself and is refused.
        assertEquals("NO_PERMISSION", await(removed));
    }

    @Test
    public void theLoadedHomeComesFromTheLocalCache() {
        HomeBean created = (HomeBean) createHome("Flat", "Nursery");
        IThingHome home = ThingHomeSdk.newHomeInstance(created.getHomeId());
        detail(home);
        final AtomicReference<Object> result = new AtomicReference<>();
        // A fresh home instance still finds the home, so the cache filled by the earlier detail is
        // not tied to one instance.
        ThingHomeSdk.newHomeInstance(created.getHomeId()).getHomeLocalCache(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                result.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                result.set(code);
            }
        });
        HomeBean cached = (HomeBean) await(result);
        assertEquals("Flat", cached.getName());
        assertEquals("Nursery", cached.getRooms().get(0).getName());
    }

    @Test
    public void aDeviceReportReachesTheHomesDeviceListeners() {
        HomeBean created = (HomeBean) createHome("Flat");
        String devId = StandInCloud.store().addDevice(created.getHomeId(), "Plug", "p1", null);
        IThingHome home = ThingHomeSdk.newHomeInstance(created.getHomeId());
        // The detail must load first so the home knows the device before the listener and the
        // report.
        detail(home);
        final List<String> reports = new ArrayList<>();
        home.registerHomeDeviceStatusListener(new IThingHomeDeviceStatusListener() {
            @Override
            public void onDeviceDpUpdate(String id, String dpStr) {
                reports.add(id + " " + dpStr);
            }

            @Override
            public void onDeviceStatusChanged(String id, boolean online) {
            }

            @Override
            public void onDeviceInfoUpdate(String id) {
            }
        });
        AtomicReference<String> sent = new AtomicReference<>();
        // Sent as a JSON text of data point values; the listener gets the device id and the same
        // text.
        ThingHomeSdk.newDeviceInstance(devId).publishDps("{\"1\":true}", resultInto(sent));
        assertEquals("ok", await(sent));
        // Exactly one report arrives, and its text is unchanged from what was sent.
        assertEquals(Collections.singletonList(devId + " {\"1\":true}"), reports);
    }

    @Test
    public void aRemovedDeviceIsReportedToTheHomesStatusListeners() {
        HomeBean created = (HomeBean) createHome("Flat");
        String devId = StandInCloud.store().addDevice(created.getHomeId(), "Plug", "p1", null);
        IThingHome home = ThingHomeSdk.newHomeInstance(created.getHomeId());
        // Without this detail the home would not know the device and would have nothing to report
        // when it is removed.
        detail(home);
        final List<String> removed = new ArrayList<>();
        home.registerHomeStatusListener(new IThingHomeStatusListener() {
            @Override
            public void onDeviceAdded(String id) {
            }

            @Override
            public void onDeviceRemoved(String id) {
                removed.add(id);
            }

            @Override
            public void onGroupAdded(long groupId) {
            }

            @Override
            public void onGroupRemoved(long groupId) {
            }

            @Override
            public void onMeshAdded(String meshId) {
            }
        });
        AtomicReference<String> out = new AtomicReference<>();
        ThingHomeSdk.newDeviceInstance(devId).removeDevice(resultInto(out));
        assertEquals("ok", await(out));
        // The removal is reported once, with the removed device's id.
        assertEquals(Collections.singletonList(devId), removed);
    }
}
