/*
 * Checks that HomeKitModel.getHomeDetail passes on the cloud's own error code when asked for a
 * home the account is not in. setUp gives each run an emptied StandInCloud and one fresh account,
 * so no home exists at all.
 */
package com.calverex.sdk.home;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static com.calverex.sdk.home.CloudTestSupport.signUp;
import static org.junit.Assert.assertEquals;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The home data cache's detail of a home the cloud refuses (HomeKitModel, HomeDataCacheModel). */
@RunWith(RobolectricTestRunner.class)
public class HomeDetailErrorsTest {

    @Before
    public void setUp() {
        CloudTestSupport.start();
        signUp("13900000032", "pw");
    }

    @Test
    public void theDetailOfAHomeTheUserIsNotInFailsWithTheCloudsCode() {
        final AtomicReference<Object> result = new AtomicReference<>();
        // No home has been created after the store was cleared, so no home with this id exists.
        new HomeKitModel(424242L).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                result.set(bean);
            }

            @Override
            public void onError(String code, String msg) {
                result.set(code);
            }
        });
        // The callback receives the cloud's code unchanged, and the test compares it as a string.
        assertEquals("GROUP_NOT_EXIST", await(result));
    }
}
