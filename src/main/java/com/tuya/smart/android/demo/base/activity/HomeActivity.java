/*
 * Switches three tab fragments inside one container, each found again through its fragment tag on
 * later switches. A fragment is added once and after that only shown or hidden, so each keeps its
 * state while another tab is in front. The bus subscription is made in onCreate and ends with the
 * screen through BaseActivity.
 */
package com.tuya.smart.android.demo.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.android.demo.R;
import com.tuya.smart.android.demo.base.event.HomePageShowEvent;
import com.tuya.smart.android.demo.base.fragment.DeviceListFragment;
import com.tuya.smart.android.demo.base.fragment.PersonalCenterFragment;
import com.tuya.smart.android.demo.notification.fragment.MessagePagerFragment;
import com.tuya.smart.android.demo.notification.service.NotificationSettingService;

/**
 * The first screen of a signed-in user: three tabs, the device list of the current home
 * (DeviceListFragment), the messages (MessagePagerFragment) and the personal centre
 * (PersonalCenterFragment). It starts the service that keeps the notifications going.
 */
public class HomeActivity extends BaseActivity {
    public static final int TAB_DEVICE = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_PERSONAL = 2;
    /**
     * TAGS, TAB_IDS and the TAB_ constants share indexes: tab 1 is tag "message" and view
     * tab_message.
     */
    private static final String[] TAGS = {"device", "message", "personal"};
    private static final int[] TAB_IDS = {R.id.tab_device, R.id.tab_message, R.id.tab_personal};

    /** Which tabs' shared instances a home screen of this process has shown. */
    private static final boolean[] sTabsShown = new boolean[TAGS.length];

    /**
     * -1 means no tab is shown yet, so the first showTab(TAB_DEVICE) is never skipped.
     */
    private int mCurrentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            // tab is a final copy of the loop index for the click lambda.
            findViewById(TAB_IDS[i]).setOnClickListener(v -> showTab(tab));
        }
        showTab(TAB_DEVICE);
        // the home page's guide leads on to managing the homes in the personal centre
        registerRxBus(HomePageShowEvent.class, event -> showTab(TAB_PERSONAL));
        startService(new Intent(this, NotificationSettingService.class));
    }

    /**
     * The tab's fragment: the app's shared instance (newInstance) on the first home screen of the
     * process, a new one on a later home screen (after signing in again), as the shared instance
     * keeps the state of its views on the earlier screen, which a new screen cannot restore.
     */
    private Fragment newTab(int tab) {
        // The flag is read before it is set: the first request in the process sees false and takes
        // the shared instance, and any later request sees true.
        boolean fresh = sTabsShown[tab];
        sTabsShown[tab] = true;
        switch (tab) {
            case TAB_MESSAGE:
                return fresh ? new MessagePagerFragment() : MessagePagerFragment.newInstance();
            case TAB_PERSONAL:
                return fresh ? new PersonalCenterFragment() : PersonalCenterFragment.newInstance();
            default:
                return fresh ? new DeviceListFragment() : DeviceListFragment.newInstance();
        }
    }

    /** Shows the tab's fragment (made on its first showing) and hides the others. */
    public void showTab(int tab) {
        // A click on the tab already shown does nothing.
        if (tab == mCurrentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i == tab) {
                if (fragment == null) {
                    fragment = newTab(i);
                    transaction.add(R.id.home_content, fragment, TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            // The same loop sets the tab buttons' selected state, so only the shown tab is
            // highlighted.
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
        // Commits at once, so the fragments exist before mCurrentTab changes; state loss is
        // allowed, so a switch made after the state was saved may not survive a restore.
        transaction.commitNowAllowingStateLoss();
        mCurrentTab = tab;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }
}
