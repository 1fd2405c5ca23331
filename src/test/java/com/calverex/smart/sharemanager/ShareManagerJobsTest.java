/*
 * Walks the family screens as a user would. openSettingsOf creates a home, routes to the family
 * list, opens the first entry's settings page and taps "add member" until the share-way dialog
 * appears. shareWays finds that dialog's RecyclerView, and shareWay and shareWayNames read its
 * rows by their tv_share_name labels. The tests then click a way and check its effect, either the
 * clipboard text or the SENDTO intent. waitFor pumps the main looper in a polling loop, because
 * the screens fill in from cloud answers asynchronously.
 */
package com.calverex.smart.sharemanager;

import static com.calverex.sdk.home.CloudTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.sdk.home.CloudTestSupport;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.family.main.view.activity.FamilyManageActivity;
import com.calverex.smart.family.main.view.activity.FamilySettingActivity;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Sharing a family invitation, as the family settings page does it: "add member" shows the share
 * ways that ShareToolHelper lists, and a picked way goes through the registered share service
 * (AbsShareManager) with the invitation the stand-in cloud makes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerJobsTest {

    /**
     * Plain activity that the router starts the family list from. Its started intents are read in
     * openSettingsOf.
     */
    private Activity host;

    @Before
    public void setUp() {
        CloudTestSupport.start();
        // Theme and image loading are set up on the application before any family screen is built.
        com.calverex.smart.theme.ThingThemeInitializer.init(RuntimeEnvironment.getApplication());
        com.calverex.smart.utils.FrescoManager.initFresco(RuntimeEnvironment.getApplication());
        CloudTestSupport.signUp("13800000021", "secret123");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void copyInvitationFromFamilySettings() {
        FamilySettingActivity screen = openSettingsOf("Share Home");
        // no WeChat app id and no mail app on the phone: neither is offered
        assertEquals(Arrays.asList(screen.getString(R.string.family_share_app_account), screen.getString(R.string.thing_sms),
                screen.getString(R.string.thing_copy), screen.getString(R.string.action_more)), shareWayNames());
        shareWay(screen, screen.getString(R.string.thing_copy)).performClick();

        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying happens only after the invitation comes back, so the test polls until the
        // clipboard holds a clip.
        waitFor(clipboard::hasPrimaryClip);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The regex requires the home name in quotes, followed by a code made of one or more word
        // characters.
        assertTrue(text, text.matches("Join the home \"Share Home\" with the code \\w+"));
    }

    @Test
    public void smsInvitationOpensTheMessagesApp() {
        FamilySettingActivity screen = openSettingsOf("Sms Home");
        shareWay(screen, screen.getString(R.string.thing_sms)).performClick();

        // peekNextStartedActivity leaves the intent in place while polling. getNextStartedActivity
        // then takes it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The data is a bare "smsto:" with no number, and the invitation text travels in the
        // sms_body extra.
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("Join the home \"Sms Home\""));
    }

    private FamilySettingActivity openSettingsOf(String homeName) {
        createHome(homeName);
        // The router starts the family list from host. That started intent is used to build
        // FamilyManageActivity.
        UrlRouter.execute(UrlRouter.makeBuilder(host, "family_manage", new Bundle()));
        FamilyManageActivity manage = Robolectric.buildActivity(FamilyManageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = manage.findViewById(R.id.srv_family_list);
        // The wait requires both two adapter items and two laid-out children, so getChildAt(0)
        // exists when the row is clicked.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.getChildCount() == 2);
        // Clicking the first row starts the settings screen. Its intent is awaited and used to
        // build FamilySettingActivity.
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(manage).peekNextStartedActivity() != null);
        FamilySettingActivity screen = Robolectric.buildActivity(FamilySettingActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        // once the members arrive, "add member" shows the share ways
        waitFor(() -> {
            View add = screen.findViewById(R.id.tv_add_member);
            if (add != null) {
                add.performClick();
            }
            return ShadowDialog.getLatestDialog() != null;
        });
        return screen;
    }

    /** The row of the share-way sheet that shows the given name. */
    private static View shareWay(Activity screen, String name) {
        // Only laid-out rows are searched. A name with no matching row fails with an
        // AssertionError naming it.
        RecyclerView ways = shareWays();
        for (int i = 0; i < ways.getChildCount(); i++) {
            View row = ways.getChildAt(i);
            TextView label = row.findViewById(R.id.tv_share_name);
            if (name.contentEquals(label.getText())) {
                return row;
            }
        }
        throw new AssertionError("no share way " + name);
    }

    private static List<String> shareWayNames() {
        RecyclerView ways = shareWays();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ways.getChildCount(); i++) {
            names.add(((TextView) ways.getChildAt(i).findViewById(R.id.tv_share_name)).getText().toString());
        }
        return names;
    }

    /**
     * Takes the latest dialog as the share sheet, requires a RecyclerView in it, and waits until
     * at least one row is laid out.
     */
    private static RecyclerView shareWays() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView ways = findRecycler(dialog.getWindow().getDecorView());
        assertNotNull(ways);
        waitFor(() -> ways.getChildCount() > 0);
        return ways;
    }

    /**
     * Depth-first search that returns the first RecyclerView in the tree, or null when there is
     * none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void createHome(String name) {
        AtomicReference<Object> out = new AtomicReference<>();
        ThingHomeSdk.getHomeManagerInstance().createHome(name, 120.16, 30.27, "Hangzhou",
                Collections.singletonList("Living Room"), new IThingHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        out.set(bean);
                    }

                    @Override
                    public void onError(String code, String error) {
                        out.set(code);
                    }
                });
        // On failure the stored value is the error code, which becomes the assertion message.
        Object result = await(out);
        assertTrue(String.valueOf(result), result instanceof HomeBean);
    }

    /**
     * Polls the condition for up to 10000 ms. After each failed check it idles the main looper,
     * then sleeps 5 ms so background threads can progress. It throws an AssertionError on timeout
     * or on interruption. A final idle after success runs any work queued by the step that made
     * the condition true.
     */
    static void waitFor(BooleanSupplier condition) {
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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
