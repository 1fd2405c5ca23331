/*
 * Checks that the room use case of FamilyLogicManager returns a device placed in a home. It also
 * checks that the service registered under AbsDeviceListService is DeviceListService. setUp starts
 * the cloud support and signs up an account. The test creates a home, writes a device straight
 * into the cloud store, fetches the home again and then asks the use case for all devices. The
 * home helper both creates and reloads, with one callback that keeps either the bean or the error
 * code.
 */
package com.calverex.smart.device.list.service;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.list.api.service.AbsDeviceListService;
import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.domainapi.FamilyLogicManager;
import com.calverex.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.calverex.smart.family.base.api.domainapi.bean.BizResponseData;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The home's device list as the family room use case builds it (room management): each room's and
 * the home's devices pass the filters of the registered device-list service's config.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListServiceJobsTest {

    @Before
    public void setUp() {
        CloudTestSupport.start();
        // Signing up leaves an account in place for the home calls that follow.
        CloudTestSupport.signUp("13800000031", "secret123");
    }

    @Test
    public void roomUseCaseListsTheHomesDevicesThroughTheDeviceListService() {
        long homeId = home(null).getHomeId();
        // The device goes into the cloud store directly, not through the SDK. The home's detail is
        // then fetched again before the use case reads the list.
        String devId = StandInCloud.store().addDevice(homeId, "Bottle warmer", "p1", null);
        home(homeId);

        AtomicReference<Object> out = new AtomicReference<>();
        // Both callbacks write into one reference: the list on success, the error code on failure.
        // So await returns whichever arrived.
        FamilyLogicManager.newInstance().getRoomUseCase().getAllDeviceList(homeId,
                new IFamilyDataCallback<BizResponseData<List<DeviceInRoomBean>>>() {
                    @Override
                    public void onSuccess(BizResponseData<List<DeviceInRoomBean>> data) {
                        out.set(data.data);
                    }

                    @Override
                    public void onError(String code, String error) {
                        out.set(code);
                    }
                });
        Object result = await(out);
        // On failure the error code ends up in the assertion message through String.valueOf.
        assertTrue(String.valueOf(result), result instanceof List);
        @SuppressWarnings("unchecked") List<DeviceInRoomBean> devices = (List<DeviceInRoomBean>) result;
        DeviceInRoomBean warmer = null;
        // Finds the device by the id the store returned. If it is missing, warmer stays null and
        // the name check fails showing null.
        for (DeviceInRoomBean d : devices) {
            if (devId.equals(d.getId())) {
                warmer = d;
            }
        }
        assertEquals("Bottle warmer", warmer == null ? null : warmer.getName());
        // Confirms the use case could reach the device-list implementation through the service
        // registry.
        assertTrue(MicroContext.findServiceByInterface(AbsDeviceListService.class.getName()) instanceof DeviceListService);
    }

    /** Creates a home (homeId null) or loads the home's detail again. */
    private static HomeBean home(Long homeId) {
        AtomicReference<Object> out = new AtomicReference<>();
        IThingHomeResultCallback callback = new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                out.set(bean);
            }

            @Override
            public void onError(String code, String error) {
                out.set(code);
            }
        };
        // A null id means create, with one room, "Living Room". Any other id requests that home's
        // detail.
        if (homeId == null) {
            ThingHomeSdk.getHomeManagerInstance().createHome("Device Home", 120.16, 30.27, "Hangzhou",
                    Collections.singletonList("Living Room"), callback);
        } else {
            ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(callback);
        }
        Object result = await(out);
        // An error code in place of a HomeBean fails here, with the code as the message.
        assertTrue(String.valueOf(result), result instanceof HomeBean);
        return (HomeBean) result;
    }
}
