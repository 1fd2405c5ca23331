package com.tuya.smart.android.demo.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.wifi.standin.StandInWifiDevice;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.cloud.CloudStore;
import com.tuya.smart.android.demo.cloud.StandInCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Adding a baby monitor from the add-device screen: the pairing mode, the phone's Wi-Fi network and
 * its password, then the pairing of the stand-in Wi-Fi camera in access point mode, which joins
 * the home, or in QR code mode, where it reads the code on the screen; a wrong password leaves the
 * failure buttons, whose mode switch leads to the QR tip.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPairingJobsTest {

    private StandInWifiDevice camera;
    /**
     * The id of the home created in setUp; an AP-mode pairing must put the camera's cloud record
     * in this home.
     */
    private long homeId;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.cleanCloud();
        AppTestSupport.signUp("13900000161", "Abc123");
        homeId = AppTestSupport.createHome("Flat", "Nursery").getHomeId();
        // The SSID must be HomeNet, the camera's own network, or the Wi-Fi screen shows another
        // name and the check on tv_network fails.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
        // The camera only accepts HomeNet with "secret", so the failure test's password "wrong"
        // makes its pairing fail.
        camera = new StandInWifiDevice("ipc1", "uuid-camera-0001", "Baby monitor", "HomeNet", "secret");
        camera.startAp();
    }

    @After
    public void tearDown() {
        // Without this the camera's access point would still be up when the next test's setUp
        // starts a new one.
        camera.stop();
    }

    /** The view is laid out on the screen with a height and reads the words. */
    static void assertShows(TextView view, String words) {
        // isShown only checks visibility up the view tree; the height check also requires the view
        // to have been laid out.
        assertTrue(view.isShown() && view.getHeight() > 0);
        assertEquals(words, view.getText().toString());
    }

    /** From the add-device screen to the pairing screen in AP mode, with the password typed. */
    private ECBindActivity bindInApMode(String password) {
        AddDeviceMainActivity main = AppTestSupport.open(AddDeviceMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDeviceMainActivity.class));
        AppTestSupport.click(main, R.id.rl_add_camera);
        Intent next = AppTestSupport.waitForNext(main);
        assertEquals(AddDeviceChooseActivity.class.getName(), next.getComponent().getClassName());
        AddDeviceChooseActivity choose = AppTestSupport.open(AddDeviceChooseActivity.class, next);
        // both pairing modes are offered as buttons the user can read and tap
        assertShows(choose.findViewById(R.id.tv_add_device_qr), choose.getString(R.string.care_mode_qr));
        assertShows(choose.findViewById(R.id.tv_add_device_ap), choose.getString(R.string.care_mode_ap));
        AppTestSupport.click(choose, R.id.tv_add_device_ap);
        // The Wi-Fi screen opens with the network the phone is on, set up in setUp.
        ECActivity wifi = AppTestSupport.open(ECActivity.class, AppTestSupport.waitForNext(choose));
        assertEquals("HomeNet", ((TextView) wifi.findViewById(R.id.tv_network)).getText().toString());
        AppTestSupport.type(wifi, R.id.et_password, password);
        AppTestSupport.click(wifi, R.id.bt_add_device_next);
        Intent bind = AppTestSupport.waitForNext(wifi);
        // The bind screen is reached with mode 0 after the AP button; -1 is returned only when the
        // extra is missing, so that fails too.
        assertEquals(0, bind.getIntExtra(ECActivity.CONFIG_MODE, -1));
        return AppTestSupport.open(ECBindActivity.class, bind);
    }

    @Test
    public void theCameraPairedInApModeJoinsTheHome() {
        ECBindActivity bind = bindInApMode("secret");
        // Pairing runs asynchronously, and the bind screen finishing itself is the only success
        // signal this test waits on.
        AppTestSupport.waitFor(bind::isFinishing);
        assertNotNull(camera.getDevId());
        CloudStore.Device device = StandInCloud.store().device(camera.getDevId());
        assertEquals(homeId, device.gid);
    }

    /**
     * From the login through the home's add-device entry to the camera in QR code mode: the pairing
     * screen shows the code, the camera reads it from the screen, joins and shows in the home's list.
     */
    @Test
    public void theCameraReadsTheShownQrCodeAndShowsInTheHome() {
        HomeActivity home = AppTestSupport.open(HomeActivity.class, AppTestSupport.logIn("13900000161", "Abc123"));
        // rl_no_data is looked up until the home has loaded and shows it; for this empty home it
        // is the add-device entry.
        AppTestSupport.waitFor(() -> home.findViewById(R.id.rl_no_data) != null && home.findViewById(R.id.rl_no_data).isShown());
        AppTestSupport.click(home, R.id.rl_no_data);
        AddDeviceMainActivity main = AppTestSupport.open(AddDeviceMainActivity.class, AppTestSupport.waitForNext(home));
        AppTestSupport.click(main, R.id.rl_add_camera);
        AddDeviceChooseActivity choose = AppTestSupport.open(AddDeviceChooseActivity.class, AppTestSupport.waitForNext(main));
        AppTestSupport.click(choose, R.id.tv_add_device_qr);
        ECActivity wifi = AppTestSupport.open(ECActivity.class, AppTestSupport.waitForNext(choose));
        AppTestSupport.type(wifi, R.id.et_password, "secret");
        AppTestSupport.click(wifi, R.id.bt_add_device_next);
        ECBindActivity bind = AppTestSupport.open(ECBindActivity.class, AppTestSupport.waitForNext(wifi));
        ImageView code = bind.findViewById(R.id.iv_bind_qr);
        AppTestSupport.waitFor(code::isShown);
        // The camera decodes the bitmap the bind screen draws; see returns true only when it took
        // the code.
        assertTrue(camera.see(((BitmapDrawable) code.getDrawable()).getBitmap()));
        AppTestSupport.waitFor(bind::isFinishing);
        // the home screen it returns to lists the camera, with no pull to refresh
        ListView devices = home.findViewById(R.id.lv_device_list);
        // The home screen already open refreshes itself; the camera is expected as the second of
        // two entries.
        AppTestSupport.waitFor(() -> devices.isShown() && devices.getAdapter().getCount() == 2);
        assertEquals(camera.getDevId(), ((DeviceBean) devices.getAdapter().getItem(1)).getDevId());
    }

    @Test
    public void aFailedPairingOffersTheOtherModesTip() {
        ECBindActivity bind = bindInApMode("wrong");
        // With the wrong password the bind screen shows its failure buttons instead of finishing.
        AppTestSupport.waitFor(() -> bind.findViewById(R.id.tv_bottom_button1).isShown());
        assertTrue(((TextView) bind.findViewById(R.id.tv_bind_status)).getText().length() > 0);
        AppTestSupport.click(bind, R.id.tv_bottom_button1);
        Intent tip = AppTestSupport.waitForNext(bind);
        assertEquals(AddDeviceCodeTipActivity.class.getName(), tip.getComponent().getClassName());
        // the QR code tip leads to the Wi-Fi screen again, now in QR code mode
        AddDeviceCodeTipActivity qr = AppTestSupport.open(AddDeviceCodeTipActivity.class, tip);
        // The radio button is ticked before the next button, in the order the tip screen is used
        // here.
        AppTestSupport.click(qr, R.id.rb_add_device_status);
        AppTestSupport.click(qr, R.id.bt_add_device_next);
        Intent wifi = AppTestSupport.waitForNext(qr);
        assertEquals(ECActivity.class.getName(), wifi.getComponent().getClassName());
        // Mode 2 is the QR code mode, in contrast to the 0 that the AP path passes.
        assertEquals(2, wifi.getIntExtra(ECActivity.CONFIG_MODE, -1));
    }
}
