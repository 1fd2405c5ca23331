/*
 * Drives the family screens end to end under Robolectric. Before each test, setUp starts
 * CloudTestSupport, signs up one account and builds a host Activity. A test then asks UrlRouter
 * for a route, reads the Intent that the router started on the host, builds that Activity from the
 * same Intent, and types and clicks as a user would. Cloud calls finish asynchronously, so each UI
 * step is followed by waitFor, which idles the main Looper until a condition holds. Results are
 * checked against the cloud itself through the static helpers createHome, homes and roomNames,
 * which turn the SDK callbacks into values with await. A few tests drive an adapter, a model, a
 * loading dialog or a deliberately failing endpoint directly instead of a screen.
 */
package com.calverex.smart.family;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.main.view.activity.AddFamilyActivity;
import com.calverex.smart.family.main.view.activity.FamilyCreationGuideActivity;
import com.calverex.smart.family.main.view.activity.FamilyManageActivity;
import com.calverex.smart.family.main.view.activity.FamilySettingActivity;
import com.calverex.smart.family.main.view.activity.JoinFamilyActivity;
import com.calverex.smart.family.main.view.activity.NoFamilyActivity;
import com.calverex.smart.family.main.view.activity.RoomManageActivity;
import com.calverex.smart.family.main.view.activity.UpdateNameActivity;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.sdk.home.bean.InviteMessageBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The family screens, opened through the router (module FamilyApp) as the program opens them, on
 * the stand-in cloud: the no-family page creating the default family, create a family, list the
 * families, rename one in its settings, add a room, join a family by its invitation code; a
 * nameless family and a wrong invitation code are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyScreensJobsTest {

    /**
     * The tests use this plain Activity only as the router's context. Its shadow records every
     * Intent started from it, and the tests take those with getNextStartedActivity.
     */
    private Activity host;

    /**
     * The theme and image setup here is application-start work that the screens' layouts and
     * images otherwise lack under Robolectric. The account is signed up before the host is built,
     * so every router call in a test runs signed in.
     */
    @Before
    public void setUp() {
        CloudTestSupport.start();
        // what the application pipeline's theme step (ThemeSyncPipeLine) does at the start
        com.calverex.smart.theme.ThingThemeInitializer.init(org.robolectric.RuntimeEnvironment.getApplication());
        // and what ThingWrapper's start does for the images (Fresco)
        com.calverex.smart.utils.FrescoManager.initFresco(org.robolectric.RuntimeEnvironment.getApplication());
        CloudTestSupport.signUp("13800000001", "secret123");
        // setup() takes the host through its lifecycle to the resumed state, so it can start
        // activities.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void createFamilyThroughTheRouter() {
        // Under Robolectric the router only records a start Intent on the host. Building the real
        // screen from that Intent is left to the test.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "add_family", new Bundle()));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AddFamilyActivity.class.getName(), started.getComponent().getClassName());
        AddFamilyActivity screen = Robolectric.buildActivity(AddFamilyActivity.class, started).setup().get();
        // waitFor idles the main Looper on every round, so any work the screen posted during setup
        // runs before the name field is used.
        waitFor(() -> screen.findViewById(R.id.et_home_name) != null);
        ((EditText) screen.findViewById(R.id.et_home_name)).setText("Sunny Home");
        // Fires the toolbar's save menu item directly, taking the same path as a tap on it.
        screen.getToolBar().getMenu().performIdentifierAction(R.id.family_action_save, 0);

        // Saving reaches the cloud asynchronously. The test waits for result code 2001, then reads
        // the created FamilyBean from the result Intent under INTENT_FAMILYBEAN.
        waitFor(() -> shadowOf(screen).getResultCode() == 2001);
        FamilyBean created = (FamilyBean) shadowOf(screen).getResultIntent()
                .getSerializableExtra(AddFamilyActivity.INTENT_FAMILYBEAN);
        assertEquals("Sunny Home", created.getFamilyName());
        // Queries the cloud again, so the family must exist there and not only in the screen's
        // result.
        List<HomeBean> homes = homes();
        assertEquals(1, homes.size());
        assertEquals("Sunny Home", homes.get(0).getName());
    }

    @Test
    public void routesOfTheFamilyModuleOpenTheAppsScreens() {
        // a family created from the guide opens the device list
        Bundle bundle = new Bundle();
        // With LAUNCH_TYPE_GUIDE true, a successful save is expected to start AppShellActivity
        // instead of only returning a result.
        bundle.putBoolean(AddFamilyActivity.LAUNCH_TYPE_GUIDE, true);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "add_family", bundle));
        AddFamilyActivity screen = Robolectric.buildActivity(AddFamilyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.et_home_name)).setText("Guided Home");
        screen.getToolBar().getMenu().performIdentifierAction(R.id.family_action_save, 0);
        // peekNextStartedActivity looks without consuming the Intent, so the
        // getNextStartedActivity that follows still returns the same Intent.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(com.calverex.smart.appshell.activity.AppShellActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // "contact us" of the member screens opens the help centre
        UrlRouter.execute(UrlRouter.makeBuilder(host, "helpCenter").putString("key", "categorie"));
        assertEquals(com.tuya.smart.android.demo.personal.FeedbackMainActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void familyListShowsTheCloudsFamilies() {
        // With two families in the cloud, the list is expected to hold 2 family rows plus 1
        // footer, 3 items in all.
        createHome("First");
        createHome("Second");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "family_manage", new Bundle()));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FamilyManageActivity.class.getName(), started.getComponent().getClassName());
        FamilyManageActivity screen = Robolectric.buildActivity(FamilyManageActivity.class, started).setup().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.srv_family_list);
        // two families and the footer (create / join)
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void addRoomFromTheRoomScreen() {
        // createHome gives each new home exactly one room, Living Room.
        HomeBean home = createHome("Rooms");
        RoomManageActivity rooms = openRooms(home);
        androidx.recyclerview.widget.RecyclerView list = rooms.findViewById(R.id.srv_room_list);
        // the list: a spacer, the rooms, and the add-room row last
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2
                && list.getChildCount() == list.getAdapter().getItemCount());
        // The test waits until every adapter item has a child view, so the last child is the
        // add-room row rather than an earlier row.
        list.getChildAt(list.getChildCount() - 1).performClick();

        Intent addIntent = shadowOf(rooms).getNextStartedActivity();
        assertEquals(UpdateNameActivity.class.getName(), addIntent.getComponent().getClassName());
        UpdateNameActivity add = Robolectric.buildActivity(UpdateNameActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_room_name)).setText("Nursery");
        // The confirm action sits in the toolbar as a plain view, so it is clicked rather than
        // fired as a menu item.
        add.getToolBar().findViewById(R.id.tv_right_color).performClick();

        // Passes once the cloud's home detail lists the new room.
        waitFor(() -> roomNames(home.getHomeId()).contains("Nursery"));
    }

    @Test
    public void joinFamilyByInvitationCode() {
        HomeBean home = createHome("Grandma's");
        // Holds either the invitation bean or the error code; await returns whichever arrives
        // first.
        AtomicReference<Object> invite = new AtomicReference<>();
        ThingHomeSdk.getMemberInstance().getInvitationMessage(home.getHomeId(), dataInto(invite));
        // The cast fails straight away if the cloud answered with an error code instead of an
        // InviteMessageBean.
        String code = ((InviteMessageBean) await(invite)).getInvitationCode();
        ((com.calverex.smart.android.user.api.IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
        // Once removeUser has run, a second account is signed up, so the join runs as an account
        // other than the family's creator.
        CloudTestSupport.signUp("13800000002", "secret123");

        UrlRouter.execute(UrlRouter.makeBuilder(host, "join_family", new Bundle()));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(JoinFamilyActivity.class.getName(), started.getComponent().getClassName());
        JoinFamilyActivity screen = Robolectric.buildActivity(JoinFamilyActivity.class, started).setup().get();
        ((EditText) screen.findViewById(R.id.family_join_code)).setText(code);
        screen.findViewById(R.id.family_join_confirm).performClick();

        // The join counts as done when the screen finishes with RESULT_OK and the second account's
        // home list holds exactly the invited home.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<HomeBean> homes = homes();
        assertEquals(1, homes.size());
        assertEquals(home.getHomeId(), homes.get(0).getHomeId());
    }

    @Test
    public void acceptingAFamilyInvitationOpensItsHomePage() {
        // another account's family invites the signed-in account 13800000001
        ((com.calverex.smart.android.user.api.IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
        // This third account owns the inviting family, while the account signed up in setUp is the
        // one invited.
        CloudTestSupport.signUp("13800000003", "secret123");
        HomeBean home = createHome("Grandpa's");
        AtomicReference<Object> added = new AtomicReference<>();
        // Invites the setUp account by country code and account. The callback must deliver a
        // MemberBean, not an error code.
        ThingHomeSdk.getMemberInstance().addMember(new com.calverex.smart.home.sdk.bean.MemberWrapperBean.Builder()
                .setHomeId(home.getHomeId()).setCountryCode("86").setAccount("13800000001").setNickName("Me")
                .build(), dataInto(added));
        // The awaited value is the assertion's message, so a failure shows the error code that
        // came back.
        assertTrue(String.valueOf(await(added)), added.get() instanceof com.calverex.smart.home.sdk.bean.MemberBean);
        ((com.calverex.smart.android.user.api.IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
        AtomicReference<Object> login = new AtomicReference<>();
        // Logs back into the invited account. The login callback stores either the User or the
        // error code in the same slot.
        ThingHomeSdk.getUserInstance().loginWithPhonePassword("86", "13800000001", "secret123",
                new com.calverex.smart.android.user.api.ILoginCallback() {
                    @Override
                    public void onSuccess(com.calverex.smart.android.user.bean.User user) {
                        login.set(user);
                    }

                    @Override
                    public void onError(String code, String error) {
                        login.set(code);
                    }
                });
        assertTrue(String.valueOf(await(login)), login.get() instanceof com.calverex.smart.android.user.bean.User);

        UrlRouter.execute(UrlRouter.makeBuilder(host, "family_manage", new Bundle()));
        FamilyManageActivity manage = Robolectric.buildActivity(FamilyManageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = manage.findViewById(R.id.srv_family_list);
        // Two children mean the single pending family row plus the footer, matching the count of 3
        // for two families seen in familyListShowsTheCloudsFamilies.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // the waiting family's row shows its status whole and its arrow at the screen's edge
        android.widget.TextView status = list.getChildAt(0).findViewById(R.id.family_manage_dealstatus_tv);
        assertEquals(0, status.getLayout().getEllipsisCount(0));
        // The touch area's right edge equals the list width, so the row's arrow reaches the
        // screen's edge.
        assertEquals(list.getWidth(), list.getChildAt(0).findViewById(R.id.rl_touch).getRight());
        // Tapping the pending family opens a dialog, and its confirm button accepts the
        // invitation.
        list.getChildAt(0).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(com.calverex.smart.uispecs.R.id.tv_confirm).performClick();

        waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null);
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(com.calverex.smart.appshell.activity.AppShellActivity.class.getName(), next.getComponent().getClassName());
        // The shell opens on the thing_device tab, and the accepted home is now first in the
        // invited account's list.
        assertEquals("thing_device", next.getStringExtra("tab"));
        assertEquals(home.getHomeId(), homes().get(0).getHomeId());
    }

    @Test
    public void wrongInvitationCodeKeepsTheJoinScreenOpen() {
        UrlRouter.execute(UrlRouter.makeBuilder(host, "join_family", new Bundle()));
        Intent started = shadowOf(host).getNextStartedActivity();
        JoinFamilyActivity screen = Robolectric.buildActivity(JoinFamilyActivity.class, started).setup().get();
        ((EditText) screen.findViewById(R.id.family_join_code)).setText("NOSUCHCODE");
        screen.findViewById(R.id.family_join_confirm).performClick();

        // The test waits for a toast as the sign that the lookup failed. The screen must stay
        // open, and no family may be added.
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertTrue(!screen.isFinishing());
        assertTrue(homes().isEmpty());
    }

    @Test
    public void aWrongInvitationCodeLookedUpIsReportedAsFailed() {
        AtomicReference<Object> what = new AtomicReference<>();
        // Drives the model directly with a handler on the main Looper. The model reports its
        // outcome as a Message, and the handler stores that Message's what.
        new com.calverex.smart.family.model.impl.ShareInvitationModel(host,
                new com.calverex.smart.android.common.utils.SafeHandler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        what.set(msg.what);
                    }
                }).getInvitationFamilyInfo("NOSUCHCODE");

        waitFor(() -> what.get() != null);
        // what.get() is a boxed Integer, and the int constant is boxed for the comparison, so the
        // two compare by value.
        assertEquals(com.calverex.smart.family.model.impl.ShareInvitationModel.GET_SHARE_FAMILY_INFO_FAIL, what.get());
    }

    @Test
    public void familyWithoutANameIsNotCreated() {
        UrlRouter.execute(UrlRouter.makeBuilder(host, "add_family", new Bundle()));
        Intent started = shadowOf(host).getNextStartedActivity();
        AddFamilyActivity screen = Robolectric.buildActivity(AddFamilyActivity.class, started).setup().get();
        // Save is triggered with the name field left empty.
        screen.getToolBar().getMenu().performIdentifierAction(R.id.family_action_save, 0);
        // A single idle is used instead of waitFor, since a refused save brings no change to wait
        // for.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(!screen.isFinishing());
        assertTrue(homes().isEmpty());
    }

    @Test
    public void renameFamilyInItsSettings() {
        // With one family in the cloud, the list shows that row plus the footer, 2 items in all.
        createHome("Old Name");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "family_manage", new Bundle()));
        FamilyManageActivity manage = Robolectric.buildActivity(FamilyManageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = manage.findViewById(R.id.srv_family_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.getChildCount() == 2);
        // Tapping the owned family loads its data and then starts the settings screen, hence the
        // wait for a started Intent.
        list.getChildAt(0).performClick();
        // the screen loads the home's data, then opens its settings
        waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null);
        Intent started = shadowOf(manage).getNextStartedActivity();
        assertEquals(FamilySettingActivity.class.getName(), started.getComponent().getClassName());
        FamilySettingActivity screen = Robolectric.buildActivity(FamilySettingActivity.class, started).setup().get();
        // the owner's row arrives from the cloud; then the name can be edited
        waitFor(() -> {
            // The click is repeated on every waitFor round until a dialog shows, since a click
            // made before the owner's row arrived may open none.
            screen.findViewById(R.id.aiv_family_name).performClick();
            return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null;
        });
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.calverex.smart.uispecs.R.id.et_content)).setText("New Name");
        dialog.findViewById(com.calverex.smart.uispecs.R.id.tv_confirm).performClick();

        // The rename reaches the cloud asynchronously, so the test polls until the first home
        // carries the new name.
        waitFor(() -> "New Name".equals(homes().get(0).getName()));
        // a rename leaves the family's rooms as they are
        assertEquals(java.util.Collections.singletonList("Living Room"), roomNames(homes().get(0).getHomeId()));
    }

    @Test
    public void memberPageShowsTheRoleAsAWord() {
        createHome("Roles");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "family_manage", new Bundle()));
        FamilyManageActivity manage = Robolectric.buildActivity(FamilyManageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        androidx.recyclerview.widget.RecyclerView list = manage.findViewById(R.id.srv_family_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null);
        FamilySettingActivity settings = Robolectric.buildActivity(FamilySettingActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        // the owner's row arrives from the cloud
        waitFor(() -> settings.findViewById(R.id.rl_family_member) != null);
        settings.findViewById(R.id.rl_family_member).performClick();

        // The member screen is started at once on click, so its Intent is read with no wait.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(com.calverex.smart.familymember.activity.FamilyMemberActivity.class.getName(),
                started.getComponent().getClassName());
        Activity member = Robolectric.buildActivity(com.calverex.smart.familymember.activity.FamilyMemberActivity.class,
                started).setup().get();
        // For the family's creator, the role must read as the word Owner.
        assertEquals("Owner", ((android.widget.TextView) member.findViewById(R.id.family_member_role)).getText().toString());
    }

    @Test
    public void roomListWithoutRoomsKeepsItsFooterRows() {
        com.calverex.smart.family.main.view.adapter.FamilyRoomListAdapter adapter =
                new com.calverex.smart.family.main.view.adapter.FamilyRoomListAdapter(host, false);
        // With an empty list, the view types at positions 3 and 4 are recorded as the footer and
        // spacer types.
        adapter.setData(new java.util.ArrayList<>());
        int footer = adapter.getItemViewType(3);
        int spacer = adapter.getItemViewType(4);
        // setData(null) must leave the same 5 items with the same types at positions 3 and 4, so
        // null is handled like an empty list.
        adapter.setData(null);
        assertEquals(5, adapter.getItemCount());
        assertEquals(footer, adapter.getItemViewType(3));
        assertEquals(spacer, adapter.getItemViewType(4));
    }

    @Test
    public void noFamilyScreenCreatesTheDefaultFamily() {
        Bundle bundle = new Bundle();
        // The action extra is what makes the familyAction route open the no-family page.
        bundle.putString("action", "no_family");
        UrlRouter.execute(UrlRouter.makeBuilder(host, "familyAction", bundle));
        // the page opens once the background is blurred
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(NoFamilyActivity.class.getName(), started.getComponent().getClassName());
        NoFamilyActivity screen = Robolectric.buildActivity(NoFamilyActivity.class, started).setup().get();
        // Create on this page takes no typed name. The family must get the default home name
        // string and at least one room.
        screen.findViewById(R.id.family_no_family_create).performClick();

        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<HomeBean> homes = homes();
        assertEquals(1, homes.size());
        assertEquals(screen.getString(R.string.thing_home_default_home_name), homes.get(0).getName());
        assertTrue(roomNames(homes.get(0).getHomeId()).size() > 0);
    }

    @Test
    public void creationGuideOffersToCreateAFamily() {
        // as FamilyApp's gotoFamilyGuidePage opens it
        FamilyCreationGuideActivity guide = Robolectric.buildActivity(FamilyCreationGuideActivity.class,
                new Intent(host, FamilyCreationGuideActivity.class)).setup().get();
        android.widget.TextView create = guide.findViewById(R.id.family_guide_create_button);
        // The button's label must be the same string that the no-family page uses for creating a
        // family.
        assertEquals(guide.getString(R.string.family_no_family_create_text), create.getText().toString());
        create.performClick();
        assertEquals(AddFamilyActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sortingRoomsKeepsEachRowsDragHandleOnScreen() {
        // The wait requires at least 3 rows, the spacer, at least one room and the add-room row,
        // with every row laid out.
        RoomManageActivity rooms = openRooms(createHome("Sorting"));
        androidx.recyclerview.widget.RecyclerView list = rooms.findViewById(R.id.srv_room_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount()
                && list.getChildCount() >= 3);
        // This menu icon switches the room list into sorting mode, after which the room rows show
        // their remove icon.
        rooms.findViewById(R.id.iv_menu_first).performClick();
        // Row 1 is the first room, since row 0 is the spacer.
        waitFor(() -> list.getChildAt(1).findViewById(R.id.iv_remove).getVisibility() == android.view.View.VISIBLE);
        android.view.ViewGroup row = (android.view.ViewGroup) list.getChildAt(1);
        // The drag area's right edge must lie within the row's width, so the handle stays on
        // screen.
        assertTrue(row.findViewById(R.id.rl_touch).getRight() <= row.getWidth());
    }

    @Test
    public void familySwitchListThatFailsTakesAwayItsLoadingCover() {
        // Reads the static HANDLERS map by reflection to keep the current handler for
        // thing.m.location.list. A handler that throws ApiError with SERVER_BUSY is then
        // registered in its place.
        java.util.Map<String, com.tuya.smart.android.demo.cloud.StandInCloud.Handler> handlers =
                org.robolectric.util.ReflectionHelpers.getStaticField(com.tuya.smart.android.demo.cloud.StandInCloud.class, "HANDLERS");
        com.tuya.smart.android.demo.cloud.StandInCloud.Handler list = handlers.get("thing.m.location.list");
        com.tuya.smart.android.demo.cloud.StandInCloud.register("thing.m.location.list", r -> {
            throw new com.tuya.smart.android.demo.cloud.StandInCloud.ApiError("SERVER_BUSY", "busy");
        });
        try {
            // Showing the family switch list puts up a loading dialog at once. The test then waits
            // for that dialog to disappear after the failed request.
            new com.calverex.smart.familylist.ui.HomeFuncManager(host).show(host.getWindow().getDecorView());
            android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            waitFor(() -> !loading.isShowing());
        } finally {
            // Putting the saved handler back in finally restores the normal endpoint for later
            // tests, even when an assertion above fails.
            com.tuya.smart.android.demo.cloud.StandInCloud.register("thing.m.location.list", list);
        }
    }

    // ---- helpers ----

    /** Opens the home's rooms through the router, as the family settings do. */
    private RoomManageActivity openRooms(HomeBean home) {
        // Only the home id and name are copied into the FamilyBean passed under the familybean
        // key.
        FamilyBean familyBean = new FamilyBean();
        familyBean.setHomeId(home.getHomeId());
        familyBean.setFamilyName(home.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("familybean", familyBean);
        UrlRouter.execute(UrlRouter.makeBuilder(host, "room_manage", bundle));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RoomManageActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RoomManageActivity.class, started).setup().get();
    }

    /**
     * The callback stores either the HomeBean or the error code in one slot. When the call returns
     * no HomeBean, the assertion fails with that code as its message.
     */
    private static HomeBean createHome(String name) {
        AtomicReference<Object> out = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().createHome(name, 120.16, 30.27, "Hangzhou", java.util.Collections.singletonList("Living Room"),
                new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        out.set(bean);
                    }

                    @Override
                    public void onError(String code, String error) {
                        out.set(code);
                    }
                });
        Object result = await(out);
        assertTrue(String.valueOf(result), result instanceof HomeBean);
        return (HomeBean) result;
    }

    /**
     * Returns the signed-in account's home list from the cloud. An error code fails the instanceof
     * check and becomes the assertion message.
     */
    private static List<HomeBean> homes() {
        AtomicReference<Object> out = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> list) {
                out.set(list);
            }

            @Override
            public void onError(String code, String error) {
                out.set(code);
            }
        });
        Object result = await(out);
        assertTrue(String.valueOf(result), result instanceof List);
        @SuppressWarnings("unchecked") List<HomeBean> list = (List<HomeBean>) result;
        return list;
    }

    /**
     * An error code yields an empty list instead of a failure, so callers see it only as missing
     * rooms. Only a null result fails.
     */
    private static List<String> roomNames(long homeId) {
        AtomicReference<Object> out = new AtomicReference<>();
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                out.set(bean);
            }

            @Override
            public void onError(String code, String error) {
                out.set(code);
            }
        });
        Object result = await(out);
        assertNotNull(result);
        List<String> names = new java.util.ArrayList<>();
        if (result instanceof HomeBean) {
            for (RoomBean room : ((HomeBean) result).getRooms()) {
                names.add(room.getName());
            }
        }
        return names;
    }

    /**
     * Generic over the result type, so one AtomicReference can take the success value of any
     * IThingDataCallback or its error code.
     */
    private static <T> IThingDataCallback<T> dataInto(AtomicReference<Object> out) {
        return new IThingDataCallback<T>() {
            @Override
            public void onSuccess(T result) {
                out.set(result);
            }

            @Override
            public void onError(String code, String error) {
                out.set(code);
            }
        };
    }

    /**
     * Polls condition, idling the main Looper between checks so posted callbacks and UI work can
     * run. The 5 ms sleep gives background threads time between rounds.
     */
    static void waitFor(BooleanSupplier condition) {
        // The ten-second deadline is checked only after an idle, so a condition that never holds
        // ends in an AssertionError after about 10000 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle lets work posted by the step that met the condition run before the test
        // continues. It also runs when the condition already held at the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingTextUpdatesOnTheTitledDialog() {
        // A titled loading dialog is shown first. The text-only call is then made while that
        // dialog is up, and loading must still be reported as showing.
        com.calverex.smart.utils.ProgressUtil.showLoading(host, "Family", "Loading", false, false, null);
        try {
            com.calverex.smart.utils.ProgressUtil.showLoading(host, "Saving");
            assertTrue(com.calverex.smart.utils.ProgressUtil.isShowLoading());
        } finally {
            // Hiding in finally keeps the dialog from staying up into later tests when the
            // assertion fails.
            com.calverex.smart.utils.ProgressUtil.hideLoading();
        }
    }
}
