/*
 * Drives HomeActivity under Robolectric with native graphics against the StandInCloud store, from
 * log-in through the device, message and personal tabs and the screens they open. setUp clears the
 * cloud, signs up one phone account whose home has one room, then removes the signed-in user, so
 * that each test logs in through openHome; tearDown closes whatever activity was opened last. The
 * SDK answers arrive asynchronously, so tests poll with waitFor or idle the main looper for a
 * fixed time. Some tests swap a cloud handler or read private fields by reflection to control
 * timing, and restore them before the test ends.
 */
package com.tuya.smart.android.demo.base;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.utils.RxBus;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.base.fragment.PersonalCenterFragment;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.family.activity.FamilyIndexActivity;
import com.tuya.smart.android.demo.notification.AlarmNotificationActivity;
import com.tuya.smart.android.demo.notification.NotificationSettingActivity;
import com.tuya.smart.android.demo.notification.event.RefreshListEvent;
import com.tuya.smart.android.demo.notification.fragment.MessageAlarmFragment;
import com.tuya.smart.android.demo.notification.fragment.MessageFamilyFragment;
import com.tuya.smart.android.demo.personal.FeedbackMainActivity;
import com.tuya.smart.android.demo.personal.NetworkStatusActivity;
import com.tuya.smart.android.demo.personal.PersonalDataActivity;
import com.tuya.smart.android.demo.personal.PersonalSettingActivity;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

/**
 * The home screen that a signed-in user reaches from the first screen: its three tabs (the
 * device list of the current home, the messages, the personal centre), a new user's one default
 * home, the account the personal centre shows and its avatar, the messages and their dates, on
 * the stand-in cloud.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    /**
     * The phone account that setUp signs up and that openHome() logs in with; every account here
     * uses the password "Abc123".
     */
    private static final String MUM = "13900000011";
    private User mum;
    private long homeId;
    /**
     * The controller of the home screen opened last; a test that opens a second screen overwrites
     * it, so tearDown closes only the latest one.
     */
    private ActivityController<HomeActivity> homeScreen;

    @Before
    public void setUp() {
        AppTestSupport.cleanCloud();
        mum = AppTestSupport.signUp(MUM, "Abc123");
        // The home gets one room, named "Nursery"; the room-page test takes rooms.get(0) as that
        // room.
        homeId = AppTestSupport.createHome("Our flat", "Nursery").getHomeId();
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
    }

    /** Logs in with the password from the login screen and opens the screen it leads to. */
    private HomeActivity openHome() {
        return openHome(MUM);
    }

    private HomeActivity openHome(String account) {
        // logIn returns the intent that the login screen starts, and setup() takes the new
        // activity through create, start and resume.
        homeScreen = Robolectric.buildActivity(HomeActivity.class, AppTestSupport.logIn(account, "Abc123")).setup();
        return homeScreen.get();
    }

    /** The home screen closes, which frees its tabs (the app keeps one instance of each). */
    @After
    public void tearDown() {
        // Null when a test never opened the home screen or failed before doing so.
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy();
        }
    }

    /**
     * A missing, detached or hidden fragment all count as not shown, so the check holds whether a
     * tab switch hides the other tab or removes it.
     */
    private static boolean shown(HomeActivity home, String tag) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void signedInUserReachesHomeAndSwitchesTabs() {
        HomeActivity home = openHome();
        // The device tab is the one selected right after log-in.
        assertEquals(HomeActivity.TAB_DEVICE, home.getCurrentTab());
        assertTrue(shown(home, "device"));
        assertTrue(home.findViewById(R.id.tab_device).isSelected());
        // the device list shows the current home
        waitFor(() -> home.findViewById(R.id.switch_family_text) != null
                && ((TextView) home.findViewById(R.id.switch_family_text)).getText().toString().contains("Our flat"));

        click(home, R.id.tab_personal);
        assertEquals(HomeActivity.TAB_PERSONAL, home.getCurrentTab());
        assertTrue(shown(home, "personal"));
        assertFalse(shown(home, "device"));
        assertFalse(home.findViewById(R.id.tab_device).isSelected());

        click(home, R.id.tab_device);
        assertTrue(shown(home, "device"));
        assertFalse(shown(home, "personal"));
    }

    @Test
    public void theHomeGuideEndsOnTheMeTabAndShowsNoMore() {
        HomeActivity home = openHome();
        // On a first visit the guide overlay is visible; tapping its two steps walks through it,
        // and the last step moves to the personal tab.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_shadow_1).getVisibility());
        click(home, R.id.tv_home_add);
        click(home, R.id.tv_home_sel);
        assertEquals(HomeActivity.TAB_PERSONAL, home.getCurrentTab());
        // The screen is closed and opened again; the guide must remember that it was finished, so
        // both overlays stay gone.
        homeScreen.pause().stop().destroy();

        HomeActivity again = openHome();
        assertEquals(View.GONE, again.findViewById(R.id.fl_shadow_1).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.fl_shadow_2).getVisibility());
    }

    /** Registers an e-mail account without a home and signs it out again. */
    private static void registerEmail(String email) {
        // Signs up an e-mail account without creating a home, then removes the user so that
        // openHome logs in again.
        AppTestSupport.signUpEmail(email, "Abc123");
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
    }

    private static int homeCount() {
        // An array slot lets the anonymous callback write the answer; it holds the list size, or
        // -1 on error, so a failed query ends in a count mismatch instead of an endless wait.
        final Object[] homes = new Object[1];
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> list) {
                homes[0] = list.size();
            }

            @Override
            public void onError(String code, String error) {
                homes[0] = -1;
            }
        });
        waitFor(() -> homes[0] != null);
        return (Integer) homes[0];
    }

    private static String familyTitle(HomeActivity home) {
        TextView title = home.findViewById(R.id.switch_family_text);
        // Gives an empty string while the title view is not yet inflated, so waitFor predicates
        // can call contains on it at any time.
        return title == null ? "" : title.getText().toString();
    }

    @Test
    public void aNewUserGetsOneDefaultHome() {
        // This account has no home, so the app must create the default "my_home" one when the
        // device tab loads.
        registerEmail("new.mum@example.com");
        HomeActivity home = openHome("new.mum@example.com");
        waitFor(() -> familyTitle(home).contains(home.getString(R.string.my_home)));
        // the user leaves the app and comes back: the home list is loaded again
        homeScreen.pause().stop().restart().start().resume();
        waitFor(() -> familyTitle(home).contains(home.getString(R.string.my_home)));
        // Coming back reloads the home list but must not create a second default home.
        assertEquals(1, homeCount());
    }

    @Test
    public void meTabShowsTheAccountSignedInWith() {
        HomeActivity home = openHome();
        click(home, R.id.tab_personal);
        TextView account = home.findViewById(R.id.tv_account);
        // A phone account is shown as its phone code, a dash and the number, while the e-mail
        // account below is shown unchanged.
        assertEquals(mum.getPhoneCode() + "-" + MUM, account.getText().toString());
        // Closes the first screen before the user is removed and a second account logs in.
        tearDown();
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();

        registerEmail("dad@example.com");
        HomeActivity dadHome = openHome("dad@example.com");
        click(dadHome, R.id.tab_personal);
        assertEquals("dad@example.com", ((TextView) dadHome.findViewById(R.id.tv_account)).getText().toString());
    }

    /** A square picture of one colour, as the picture selector's crop leaves it. */
    private static File picture(String name, int color) throws IOException {
        // A 40 by 40 picture of one colour written as JPEG at quality 90 into the cache directory;
        // JPEG changes colours slightly, which is why shows() allows a margin.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The avatar sheet's album; the picture selector's gallery hands back the cropped picture. */
    private static void pickAvatar(PersonalDataActivity data, File cropped) {
        click(data, R.id.rl_avatar);
        // The latest popup window is the avatar sheet that the tap on rl_avatar opened.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the selector ignores a second tap within 600 ms; the user takes a moment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet.getContentView().findViewById(R.id.tv_album).performClick();
        LocalMedia media = new LocalMedia();
        media.setCutPath(cropped.getAbsolutePath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // Calls the result listener held in the selector config as the gallery would after
        // cropping, and the app reads the picture from the cut path.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    /** Whether the image view shows a picture whose centre has the colour (JPEG: near it). */
    private static boolean shows(ImageView view, int color) {
        // False while no bitmap is set, so waitFor keeps polling until the new picture is loaded.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel must lie within 23 of the target: for Color.RED (255, 0, 0) a centre pixel
        // of (240, 10, 5) passes, one of (220, 0, 0) does not.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 24 && Math.abs(Color.green(pixel) - Color.green(color)) < 24
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 24;
    }

    @Test
    public void changeTheAvatarFromTheMeTab() throws IOException {
        HomeActivity home = openHome();
        click(home, R.id.tab_personal);
        click(home, R.id.iv_head_photo);
        PersonalDataActivity data = open(PersonalDataActivity.class, shadowOf(home).getNextStartedActivity());
        // The avatar checked is the one on the personal tab behind the data screen, so the change
        // must reach that tab.
        ImageView head = home.findViewById(R.id.iv_head_photo);

        pickAvatar(data, picture("red.jpg", Color.RED));
        waitFor(() -> data.getString(R.string.tv_avatar_success).equals(ShadowToast.getTextOfLatestToast()));
        // Both the toast and the tab's picture must follow a successful upload.
        waitFor(() -> shows(head, Color.RED));

        pickAvatar(data, picture("blue.jpg", Color.BLUE));
        waitFor(() -> shows(head, Color.BLUE));

        // a crop that left no picture
        pickAvatar(data, new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg"));
        // A cut path pointing at no file must give the failure toast and leave the blue avatar in
        // place.
        waitFor(() -> data.getString(R.string.tv_avatar_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows(head, Color.BLUE));
    }

    @Test
    public void anAvatarUploadThatEndsAfterLeavingStillReachesTheMeTab() throws IOException {
        // Reads the static handler map to keep the real avatar handler, so the wrapper can call it
        // and the finally block can put it back.
        Map<String, StandInCloud.Handler> handlers = ReflectionHelpers.getStaticField(StandInCloud.class, "HANDLERS");
        StandInCloud.Handler avatarApi = handlers.get("thing.m.user.avatar.update");
        CountDownLatch left = new CountDownLatch(1);
        // the upload ends once the user has left the personal data screen
        StandInCloud.register("thing.m.user.avatar.update", r -> {
            try {
                // Waits at most 10 s and then answers through the real handler, so the upload
                // still completes even if the latch is never released.
                left.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            return avatarApi.handle(r);
        });
        try {
            HomeActivity home = openHome();
            click(home, R.id.tab_personal);
            click(home, R.id.iv_head_photo);
            ActivityController<PersonalDataActivity> data =
                    Robolectric.buildActivity(PersonalDataActivity.class, shadowOf(home).getNextStartedActivity()).setup();
            LocalMedia media = new LocalMedia();
            media.setCutPath(picture("green.jpg", Color.GREEN).getAbsolutePath());
            ArrayList<LocalMedia> picked = new ArrayList<>();
            picked.add(media);
            // what the picture selector hands back
            ReflectionHelpers.<OnResultCallbackListener<LocalMedia>>getField(data.get(), "launcherResult").onResult(picked);
            // The data screen is destroyed while the upload is still held, and only then is the
            // upload let through.
            data.pause().stop().destroy();
            left.countDown();
            // The picture that arrives after the data screen has gone must still show on the
            // personal tab.
            waitFor(() -> shows(home.findViewById(R.id.iv_head_photo), Color.GREEN));
        } finally {
            // The handler map is static, so the real avatar handler is registered again even when
            // the test fails.
            StandInCloud.register("thing.m.user.avatar.update", avatarApi);
        }
    }

    /** The texts of a view and its children that show on the screen. */
    private static List<TextView> shownTexts(View view, List<TextView> found) {
        // Only text views that are shown and laid out with a non-zero size count; children are
        // visited depth first, so the list follows the view tree's order.
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static int top(View view) {
        int[] at = new int[2];
        // Only the vertical screen position is returned, for the row comparisons below.
        view.getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void deviceListShowsTheDevicesUnderTheRoomTitle() {
        StandInCloud.store().addDevice(homeId, "Breast pump", "uzwpunm3", null);
        StandInCloud.store().addDevice(homeId, "Smart sock", "1pkdoam1", null);
        HomeActivity home = openHome();
        // the room's page lists the child-care entry, then the two devices
        waitFor(() -> home.findViewById(R.id.lv_device_list) != null
                && ((ListView) home.findViewById(R.id.lv_device_list)).getAdapter() != null
                && ((ListView) home.findViewById(R.id.lv_device_list)).getAdapter().getCount() == 3);
        // The adapter counts 3 rows at this point: the child-care entry and the two devices.
        ListView list = home.findViewById(R.id.lv_device_list);
        View decor = home.getWindow().getDecorView();
        // Lays out the whole window at 320 by 470 pixels, so the views get real sizes and screen
        // positions for the checks below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 470);

        // the row of room titles is as tall as a title, the room's devices fill the rest
        View titles = home.findViewById(R.id.magic_indicator);
        View pager = home.findViewById(R.id.room_viewpager);
        assertTrue(titles.getHeight() > 0 && titles.getHeight() < pager.getHeight());
        boolean roomTitle = false;
        for (TextView text : shownTexts(titles, new ArrayList<>())) {
            // Only the first six characters of the all-devices label are compared, so the title
            // may carry more text after them; a label shorter than six characters would throw
            // here.
            roomTitle |= text.getText().toString().startsWith(home.getString(R.string.all_devices).substring(0, 6));
        }
        assertTrue(roomTitle);
        List<String> shown = new ArrayList<>();
        for (TextView text : shownTexts(list, new ArrayList<>())) {
            // Only texts between the bottom of the title row and the bottom of the pager count,
            // that is, the rows actually visible on the room's page.
            if (top(text) >= top(titles) + titles.getHeight() && top(text) < top(pager) + pager.getHeight()) {
                shown.add(text.getText().toString());
            }
        }
        // The collected texts are the failure message, so a failing run shows what was visible.
        assertTrue(shown.toString(), shown.contains("Breast pump") && shown.contains("Smart sock"));
    }

    @Test
    public void aRoomsPageKeepsToItsRoomAfterADeviceIsRemoved() {
        // The first room of the home created in setUp is the nursery.
        long nursery = StandInCloud.store().home(homeId).rooms.get(0).id;
        String pump = StandInCloud.store().addDevice(homeId, "Breast pump", "uzwpunm3", null);
        String sock = StandInCloud.store().addDevice(homeId, "Smart sock", "1pkdoam1", null);
        // The hall sock keeps the room it was added with, so it belongs to the home but not to the
        // nursery page.
        StandInCloud.store().addDevice(homeId, "Hall sock", "1pkdoam1", null);
        StandInCloud.store().device(pump).roomId = nursery;
        StandInCloud.store().device(sock).roomId = nursery;
        HomeActivity home = openHome();
        ListView[] room = new ListView[1];
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // A room page is recognised by the room id in its "id" argument; 3 rows are the
                // child-care entry and the two nursery devices.
                if (f.getArguments() != null && f.getArguments().getLong("id") == nursery && f.getView() != null) {
                    room[0] = f.getView().findViewById(R.id.lv_device_list);
                }
            }
            return room[0] != null && room[0].getAdapter() != null && room[0].getAdapter().getCount() == 3;
        });
        ListView list = room[0];
        // The pump and the sock may come in either order after the entry at position 0, so the
        // pump's row is looked up.
        int row = "Breast pump".equals(((DeviceBean) list.getAdapter().getItem(1)).getName()) ? 1 : 2;
        // The long click passes a null view and uses the row number as both position and id, which
        // opens the remove dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        // Confirms the removal in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_pos).performClick();
        waitFor(() -> StandInCloud.store().device(pump) == null);
        // the nursery's page lists the nursery's one device left, not the hall's
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Keeps the looper running for 500 ms after the removal, so that a later refresh putting
        // the hall sock on this page would show before the checks.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Smart sock", ((DeviceBean) list.getAdapter().getItem(1)).getName());
    }

    @Test
    public void theStoredChildCareStagesOutliveAFailedDownload() throws Exception {
        String stages = "[{\"age\":\"0-1\"}]";
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "BringUp", stages);
        // the content server cannot be reached
        new PersonalCenterFragment.HttpTask().execute().get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // The failed download must leave the stored stages exactly as they were.
        assertEquals(stages, PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "BringUp"));
    }

    @Test
    public void meTabRowsShowTheirLabelsAndOpenTheirScreens() {
        HomeActivity home = openHome();
        click(home, R.id.tab_personal);
        View me = home.getSupportFragmentManager().findFragmentByTag("personal").getView();
        // The three arrays line up by index: row, its label and the screen it opens.
        int[] rows = {R.id.rl_family, R.id.rl_notification, R.id.rl_net, R.id.rl_setting, R.id.rl_question};
        int[] labels = {R.string.family_manage, R.string.notification_setting, R.string.tv_network,
                R.string.action_settings, R.string.feedback_faq_q};
        Class<?>[] screens = {FamilyIndexActivity.class, NotificationSettingActivity.class, NetworkStatusActivity.class,
                PersonalSettingActivity.class, FeedbackMainActivity.class};
        for (int i = 0; i < rows.length; i++) {
            View row = me.findViewById(rows[i]);
            List<String> words = new ArrayList<>();
            for (TextView text : shownTexts(row, new ArrayList<>())) {
                words.add(text.getText().toString());
            }
            assertTrue(words.toString(), words.contains(home.getString(labels[i])));
            row.performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // intent its own row started.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void messageTabListsTheHomeMessages() {
        StandInCloud.store().addMessage(mum.getUid(), MessageType.MSG_FAMILY.getType(), "", "Home", "Grandma joined Our flat");
        HomeActivity home = openHome();
        click(home, R.id.tab_message);
        assertTrue(shown(home, "message"));
        // newInstance has to return the fragment that the message tab shows, since the app keeps a
        // single instance of each.
        MessageFamilyFragment family = (MessageFamilyFragment) MessageFamilyFragment.newInstance();
        waitFor(() -> family.getView() != null);
        RecyclerView list = family.getView().findViewById(R.id.rv_message);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // its day reads as a date (day / month)
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The message was created today; Calendar months start at 0, so on 5 March the row must
        // read "5" followed by "/ 3".
        assertEquals(now.get(java.util.Calendar.DATE) + " / " + (now.get(java.util.Calendar.MONTH) + 1),
                ((TextView) row.findViewById(R.id.tv_date)).getText() + " " + ((TextView) row.findViewById(R.id.tv_month)).getText());
    }

    @Test
    public void deviceAlarmOpensTheAlarmsOfThatDevice() {
        String monitor = StandInCloud.store().addDevice(homeId, "Sleep monitor", "vck8jak2", null);
        StandInCloud.store().addMessage(mum.getUid(), MessageType.MSG_REPORT.getType(), monitor, "Breathing", "Breathing alarm");
        StandInCloud.store().addMessage(mum.getUid(), MessageType.MSG_REPORT.getType(), monitor, "Lying", "Face-down alarm");
        // The message of another device is listed on the tab as well, giving 3 rows, but must not
        // appear in the monitor's alarms.
        StandInCloud.store().addMessage(mum.getUid(), MessageType.MSG_REPORT.getType(), "other-device", "Temperature", "Too warm");
        HomeActivity home = openHome();
        click(home, R.id.tab_message);
        MessageAlarmFragment alarms = (MessageAlarmFragment) MessageAlarmFragment.newInstance();
        waitFor(() -> alarms.getView() != null);
        RecyclerView list = alarms.getView().findViewById(R.id.rv_message);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        int row = -1;
        // Row order is not fixed, so the face-down alarm is found by its text.
        for (int i = 0; i < 3; i++) {
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_msg);
            if ("Face-down alarm".equals(text.getText().toString())) {
                row = i;
            }
        }
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        AlarmNotificationActivity detail = open(AlarmNotificationActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView alarmsOfMonitor = detail.findViewById(R.id.rv_message);
        // The detail screen lists only the monitor's two alarms.
        waitFor(() -> alarmsOfMonitor.getAdapter().getItemCount() == 2);
    }

    @Test
    public void alarmsOfADeviceWithNoMessagesAreLoadedOnce() throws InterruptedException {
        // Logs in without opening the home screen; the alarm screen is started directly with its
        // extras.
        AppTestSupport.logIn(MUM, "Abc123");
        int[] refreshes = {0};
        // Counts every RefreshListEvent posted on the bus while the alarm screen is open.
        Disposable counting = RxBus.getIntanceBus().doSubscribe(RefreshListEvent.class, e -> refreshes[0]++, e -> { });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmNotificationActivity.class);
        // A source id with no messages, so the query answers with an empty list.
        intent.putExtra("srcId", "quiet-monitor");
        intent.putExtra("homeId", String.valueOf(homeId));
        ActivityController<AlarmNotificationActivity> detail = Robolectric.buildActivity(AlarmNotificationActivity.class, intent).setup();
        try {
            waitFor(() -> refreshes[0] > 0);
            // the empty answer is not asked for again and again
            long end = System.currentTimeMillis() + 1500;
            // Idles the looper and sleeps in turns for 1.5 s, which gives any repeated reload time
            // to post another refresh event.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, refreshes[0]);
            // An empty answer must show the no-data view and trigger exactly one refresh.
            assertEquals(View.VISIBLE, detail.get().findViewById(R.id.linear_no_data).getVisibility());
        } finally {
            // Disposes the bus subscription so its counting does not go on into other tests.
            counting.dispose();
            detail.pause().stop().destroy();
        }
    }
}
