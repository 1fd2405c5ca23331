/*
 * Runs the personal centre's room and member screens against StandInCloud, with MUM signed in as
 * owner of a home that starts with a single room. Every test builds FamilyIndexActivity, taps a
 * row and opens the activity that the shadow recorded as started. Activities in these tests never
 * hand results to each other by themselves, so results are passed back by hand with receiveResult.
 * Lists fill in asynchronously, so each check polls through waitFor. Rows can only be read after a
 * measure and layout pass.
 */
package com.tuya.smart.android.demo.family;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.activity.BaseActivity;
import com.tuya.smart.android.demo.base.activity.HomeActivity;
import com.tuya.smart.android.demo.cloud.StandInCloud;
import com.tuya.smart.android.demo.family.activity.FamilyIndexActivity;
import com.tuya.smart.android.demo.family.activity.MemberAddActivity;
import com.tuya.smart.android.demo.family.activity.MemberInfoActivity;
import com.tuya.smart.android.demo.family.activity.MemberManageActivity;
import com.tuya.smart.android.demo.family.activity.RoomAddActivity;
import com.tuya.smart.android.demo.family.activity.RoomManageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Home management from the personal centre (FamilyIndexActivity): the rooms of the current home
 * (list, add, the devices each holds, as the home tab's room tabs show them too) and its members
 * (list, add by account), on the stand-in cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {
    private static final String MUM = "13900000001";
    private static final String GRANDMA = "13900000002";
    /**
     * Id of the home created in setUp, which holds only the room "Nursery" at the start; the SDK
     * calls and StandInCloud store lookups use it.
     */
    private long homeId;

    @Before
    public void setUp() {
        // Each test starts from an empty cloud, so earlier tests leave no accounts, homes or rooms
        // behind.
        AppTestSupport.cleanCloud();
        // grandma has an account of her own; mum owns the home
        AppTestSupport.signUp(GRANDMA, "Abc123");
        ((IBaseUser) ThingHomeSdk.getUserInstance()).removeUser();
        AppTestSupport.signUp(MUM, "Abc123");
        homeId = AppTestSupport.createHome("Our flat", "Nursery").getHomeId();
    }

    /**
     * Returns 0 while the list has no adapter yet, so waitFor can poll before the screen has
     * loaded anything without hitting a null adapter.
     */
    private static int count(BaseActivity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void addARoomToTheCurrentHome() {
        FamilyIndexActivity index = Robolectric.buildActivity(FamilyIndexActivity.class).setup().get();
        click(index, R.id.rl_room_manage);
        Intent toRooms = shadowOf(index).getNextStartedActivity();
        RoomManageActivity rooms = open(RoomManageActivity.class, toRooms);
        // The home begins with one room, "Nursery", so one row means the screen has loaded.
        waitFor(() -> count(rooms, R.id.room_manage_rv) == 1);

        click(rooms, R.id.rl_tv_add_room);
        // RoomManageActivity opens the add screen for a result, so the intent is taken from the
        // for-result record, not from getNextStartedActivity.
        Intent toAdd = shadowOf(rooms).getNextStartedActivityForResult().intent;
        RoomAddActivity add = open(RoomAddActivity.class, toAdd);
        click(add, R.id.bedroom);
        add.getToolBar().getMenu().performIdentifierAction(R.id.action_menu_save, 0);
        assertTrue(add.isFinishing());
        // Hands the add screen's result back to the room list by hand, as the list would get it on
        // return. Only then is a second row expected.
        shadowOf(rooms).receiveResult(toAdd, 3, shadowOf(add).getResultIntent());
        waitFor(() -> count(rooms, R.id.room_manage_rv) == 2);

        // each room shows its whole name and how many devices it holds
        RecyclerView list = rooms.findViewById(R.id.room_manage_rv);
        // A fixed 320 by 470 layout binds the visible rows. Without a layout pass
        // findViewHolderForAdapterPosition returns null, and widths would be zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.recycler_room_info_name);
            TextView devices = row.findViewById(R.id.recycler_dev_info_name);
            // The name view must be at least as wide as its drawn text, so neither room name is
            // cut off at this width.
            assertTrue(name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
            // Both rooms are empty, so each row reads "0" followed by the home_num_device string.
            assertEquals("0" + rooms.getString(R.string.home_num_device), devices.getText().toString());
        }
    }

    /** The titles of the home tab's room tabs after "All devices", as the user reads them. */
    private static List<String> roomTabs(HomeActivity home) {
        // Walks a fixed nesting inside magic_indicator, four first children down and then the
        // second child, to reach the row of tab titles. Any change to how the indicator nests its
        // views breaks this path.
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup)
                home.findViewById(R.id.magic_indicator)).getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(1);
        List<String> names = new ArrayList<>();
        // Starts at 1 to skip the "All devices" tab. An indicator with only that tab gives an
        // empty list.
        for (int i = 1; i < titles.getChildCount(); i++) {
            names.add(((TextView) titles.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static List<String> roomCounts(RecyclerView list) {
        // A spec of 0 is UNSPECIFIED with size 0, so the list measures to its content. The layout
        // then gives it 320 by 470, which binds the rows that are read below.
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            counts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.recycler_dev_info_name)).getText().toString());
        }
        return counts;
    }

    @Test
    public void aDeviceShowsUnderItsRoomAndLeavesTheRoomItMovedOutOf() {
        // Holds either the new RoomBean or the error code, so waitFor ends on success or failure.
        // After a failure, the cast where the device moves throws, which fails the test.
        AtomicReference<Object> study = new AtomicReference<>();
        ThingHomeSdk.newHomeInstance(homeId).addRoom("Study", new IThingRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
                study.set(bean);
            }

            @Override
            public void onError(String code, String error) {
                study.set(code);
            }
        });
        waitFor(() -> study.get() != null);
        // Puts a device straight into the cloud store. It then goes into the first room, which is
        // Nursery, by writing the room id directly.
        String pump = StandInCloud.store().addDevice(homeId, "Breast pump", "uzwpunm3", null);
        StandInCloud.store().device(pump).roomId = StandInCloud.store().home(homeId).rooms.get(0).id;
        ActivityController<HomeActivity> home = AppTestSupport.homeWithDeviceList(new Intent(), 2);
        // Only rooms that hold a device are expected as tabs, so Study is absent. The seven-letter
        // "Nursery" is expected cut to six letters plus "...".
        waitFor(() -> roomTabs(home.get()).equals(Collections.singletonList("Nurser...")));

        // moved to the study (from another phone): the home tab and the rooms show it there only
        StandInCloud.store().device(pump).roomId = ((RoomBean) study.get()).getRoomId();
        // Pausing and resuming the home screen is what must make it fetch the rooms again. The
        // tabs must then show Study alone.
        home.pause().resume();
        waitFor(() -> roomTabs(home.get()).equals(Collections.singletonList("Study")));
        FamilyIndexActivity index = Robolectric.buildActivity(FamilyIndexActivity.class).setup().get();
        click(index, R.id.rl_room_manage);
        RoomManageActivity rooms = open(RoomManageActivity.class, shadowOf(index).getNextStartedActivity());
        waitFor(() -> count(rooms, R.id.room_manage_rv) == 2);
        String devices = rooms.getString(R.string.home_num_device);
        // Rooms are listed in the order they were created: Nursery, now empty, then Study holding
        // the one device.
        assertEquals(Arrays.asList("0" + devices, "1" + devices), roomCounts(rooms.findViewById(R.id.room_manage_rv)));
    }

    @Test
    public void addAMemberByAccount() {
        FamilyIndexActivity index = Robolectric.buildActivity(FamilyIndexActivity.class).setup().get();
        click(index, R.id.rl_member_manage);
        MemberManageActivity members = open(MemberManageActivity.class, shadowOf(index).getNextStartedActivity());
        // The only member at the start is the owner, so one row means the list has loaded.
        waitFor(() -> count(members, R.id.member_manage_rv) == 1);

        // the owner may add members: the menu of the toolbar
        members.getToolBar().getMenu().performIdentifierAction(R.id.add_fam_menu, 0);
        MemberAddActivity add = open(MemberAddActivity.class, shadowOf(members).getNextStartedActivity());
        type(add, R.id.member_name_add_edit, "Grandma");
        type(add, R.id.member_account_add_edit, GRANDMA);
        click(add, R.id.member_add_txt);
        // The add screen finishing is the sign that the cloud accepted the member.
        waitFor(add::isFinishing);

        // A new MemberManageActivity built from the same intent loads the members afresh, so the
        // check does not depend on the first instance refreshing.
        MemberManageActivity again = open(MemberManageActivity.class, members.getIntent());
        waitFor(() -> count(again, R.id.member_manage_rv) == 2);

        // the new member's page
        RecyclerView list = again.findViewById(R.id.member_manage_rv);
        list.measure(0, 0);
        list.layout(0, 0, 320, 470);
        // Position 1 is the member added after the owner. Tapping it starts MemberInfoActivity,
        // whose name field must show the name typed on the add screen.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        MemberInfoActivity info = open(MemberInfoActivity.class, shadowOf(again).getNextStartedActivity());
        assertEquals("Grandma", ((android.widget.TextView) info.findViewById(R.id.tv_member_name)).getText().toString());
    }

    @Test
    public void anExistingMemberIsNotAddedTwice() {
        FamilyIndexActivity index = Robolectric.buildActivity(FamilyIndexActivity.class).setup().get();
        click(index, R.id.rl_member_manage);
        MemberManageActivity members = open(MemberManageActivity.class, shadowOf(index).getNextStartedActivity());
        waitFor(() -> count(members, R.id.member_manage_rv) == 1);
        members.getToolBar().getMenu().performIdentifierAction(R.id.add_fam_menu, 0);
        MemberAddActivity add = open(MemberAddActivity.class, shadowOf(members).getNextStartedActivity());
        // the owner's own account is a member already
        type(add, R.id.member_name_add_edit, "Me");
        type(add, R.id.member_account_add_edit, MUM);
        click(add, R.id.member_add_txt);
        // Adding an account that already belongs to the home only shows the had_members_tips
        // toast. The add screen stays open and starts nothing.
        assertEquals(add.getString(R.string.had_members_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
