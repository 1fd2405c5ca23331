/*
 * Runs the baby list and baby info screens against BabyCareServer and the cloud from
 * AppTestSupport, then checks both the list's rows and the local records read through BabyInfoDao.
 * Confirming finishes the info screen, and the list is paused and resumed on return. Each add or
 * edit therefore waits first for finishing and then for the expected row count. add and rename are
 * the shared paths for the edit test, and def reads a baby's default flag by name.
 */
package com.tuya.smart.android.demo.personal;

import static com.tuya.smart.android.demo.AppTestSupport.click;
import static com.tuya.smart.android.demo.AppTestSupport.open;
import static com.tuya.smart.android.demo.AppTestSupport.type;
import static com.tuya.smart.android.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.android.user.bean.User;
import com.tuya.smart.android.demo.AppTestSupport;
import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.babycare.BabyCareServer;
import com.tuya.smart.android.demo.record.db.BabyInfo;
import com.tuya.smart.android.demo.record.db.BabyInfoDao;
import com.tuya.smart.android.demo.utils.HttpUtils;
import com.tuya.smart.android.demo.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * The babies job on the stand-in servers: from the baby list add a baby (name, gender, birthday)
 * and see it listed; editing a baby keeps whether it is the default one; a baby needs a name.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyJobsTest {

    @Before
    public void setUp() {
        // Started and then emptied, so each test begins with no babies on the server.
        BabyCareServer.start();
        BabyCareServer.clear();
        AppTestSupport.cleanCloud();
        // The new user's uid goes into preferences under "tuyaUid" before any screen is built.
        User user = CloudTestSupport.signUp("13800000041", "Abc123");
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "tuyaUid", user.getUid());
    }

    @Test
    public void addABabyAndSeeItListed() {
        ActivityController<BabyListActivity> controller = Robolectric.buildActivity(BabyListActivity.class).setup();
        BabyListActivity list = controller.get();
        RecyclerView rv = list.findViewById(R.id.rv_data);

        click(list, R.id.ll_add_baby);
        BabyInfoActivity info = open(BabyInfoActivity.class, shadowOf(list).getNextStartedActivity());
        type(info, R.id.edt_name, "Xiaobao");
        click(info, R.id.rl_girl);
        click(info, R.id.tv_confirm);
        // waitFor polls until the info screen is finishing, i.e. the confirm has gone through.
        waitFor(info::isFinishing);

        // Paused and resumed as on return from the info screen; the wait lasts until one row is
        // listed.
        controller.pause().resume();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Measuring and laying out binds the rows, so the holder at position 0 exists and has a
        // height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 470);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        TextView name = row.findViewById(R.id.tv_name);
        assertEquals("Xiaobao", name.getText().toString());
        // the row is as tall as its content, not the whole list
        assertTrue(row.getHeight() > 0 && row.getHeight() < rv.getHeight() / 4);

        BabyInfo local = null;
        // If several records share the name, the last match is kept.
        for (BabyInfo b : new BabyInfoDao(list).queryAll()) {
            if ("Xiaobao".equals(b.getName())) {
                local = b;
            }
        }
        // The girl button set the gender, and the first baby added is the default, with def 1.
        assertEquals(BabyInfoActivity.GENDER_GIRL, local.getSex());
        assertEquals(1, local.getDef());
    }

    /**
     * Returns the default flag of the first record with that name, or -1 when no record has it.
     */
    private static int def(BabyListActivity list, String name) {
        for (BabyInfo b : new BabyInfoDao(list).queryAll()) {
            if (name.equals(b.getName())) {
                return b.getDef();
            }
        }
        return -1;
    }

    /** Adds a baby with the name from the list's add button and comes back to the list. */
    private static void add(ActivityController<BabyListActivity> controller, String name, int count) {
        BabyListActivity list = controller.get();
        click(list, R.id.ll_add_baby);
        BabyInfoActivity info = open(BabyInfoActivity.class, shadowOf(list).getNextStartedActivity());
        type(info, R.id.edt_name, name);
        click(info, R.id.tv_confirm);
        waitFor(info::isFinishing);
        controller.pause().resume();
        RecyclerView rv = list.findViewById(R.id.rv_data);
        waitFor(() -> rv.getAdapter().getItemCount() == count);
    }

    /** Opens the baby at the row for editing, checks the default mark it shows, renames it and saves. */
    private static void rename(ActivityController<BabyListActivity> controller, int row, boolean shownDefault, String name) {
        BabyListActivity list = controller.get();
        RecyclerView rv = list.findViewById(R.id.rv_data);
        // Runs pending main-thread work so the rows are bound before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        BabyInfoActivity info = open(BabyInfoActivity.class, shadowOf(list).getNextStartedActivity());
        // The info screen's default mark must match the record before anything changes.
        assertEquals(shownDefault, info.findViewById(R.id.iv_default).isSelected());
        type(info, R.id.edt_name, name);
        click(info, R.id.tv_confirm);
        waitFor(info::isFinishing);
        controller.pause().resume();
        // Still two rows: an edit changes a baby and adds none.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void editingABabyKeepsWhetherItIsTheDefault() {
        ActivityController<BabyListActivity> controller = Robolectric.buildActivity(BabyListActivity.class).setup();
        BabyListActivity list = controller.get();
        // Anna, added first, becomes the default; Ben, added second, does not.
        add(controller, "Anna", 1);
        add(controller, "Ben", 2);
        assertEquals(1, def(list, "Anna"));
        assertEquals(0, def(list, "Ben"));

        // Row 0 is Anna, shown as default. The renamed record keeps def 1.
        rename(controller, 0, true, "Anna Li");
        assertEquals(1, def(list, "Anna Li"));
        rename(controller, 1, false, "Ben Li");
        assertEquals(0, def(list, "Ben Li"));
        // Renaming Ben leaves Anna's flag as it was.
        assertEquals(1, def(list, "Anna Li"));
    }

    @Test
    public void withTheServerUnreachableTheBabyListTellsAndStaysOpen() {
        // Port 1 on the loopback address takes no connections, so every request fails; finally
        // calls setServer(null) even when an assertion fails.
        HttpUtils.setServer("http://127.0.0.1:1");
        try {
            BabyListActivity list = Robolectric.buildActivity(BabyListActivity.class).setup().get();
            // The failure shows as the fail string in a toast, and the list stays open.
            waitFor(() -> list.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(list.isFinishing());
        } finally {
            HttpUtils.setServer(null);
        }
    }

    @Test
    public void aBabyNeedsAName() {
        BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        int before = new BabyInfoDao(info).queryAll().size();
        // Spaces alone count as no name. A toast asks for one, the screen stays open, and the
        // record count is unchanged.
        type(info, R.id.edt_name, "   ");
        click(info, R.id.tv_confirm);
        assertEquals(info.getString(R.string.tv_no_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        assertEquals(before, new BabyInfoDao(info).queryAll().size());
    }
}
