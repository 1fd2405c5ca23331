/*
 * Activity hosting the app shell: onCreate sets the root layout, builds an AppShellPage into
 * R.id.fl_main, then starts the tab launcher pipeline. Lifecycle callbacks and new intents are
 * forwarded to the page after the super call, skipped while the page is null. Back presses reach
 * the current fragment first when it implements BackPressObserver.
 */
package com.calverex.smart.appshell.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.base.BaseFrameworkActivity;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.api.tab.BackPressObserver;
import com.calverex.smart.appshell.R;

public class AppShellActivity extends BaseFrameworkActivity {
    private final static String TAG = "AppShellActivity";
    protected AppShellPage mShellPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appshell_activity_root);
        // init runs first so mShellPage is set before the tab launcher pipeline starts.
        init();
        PipeLineManager.startTabLauncherPipeLine();
    }

    public AppShellPage getShellPage() {
        return mShellPage;
    }

    /**
     * Subclasses may override this to build a different page; the false here replaces the
     * animation setting AppShellMultiPage reads from ThingTabConfig in its constructor.
     */
    protected void init() {
        mShellPage = AppShellPage.getAppshellPage(this, R.id.fl_main);
        mShellPage.setShowTabAnimation(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mShellPage) {
            mShellPage.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mShellPage) {
            mShellPage.onStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != mShellPage) {
            mShellPage.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mShellPage) {
            mShellPage.onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (null != mShellPage) {
            mShellPage.onRestart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mShellPage) {
            mShellPage.onDestroy();
        }
    }

    /**
     * A fragment returning true from onBackPressed consumes the press and the default handling is
     * skipped; a page whose getCurrentFragment returns null fails the instanceof test and falls
     * through.
     */
    @Override
    public void onBackPressed() {
        if (mShellPage != null
                && (mShellPage.getCurrentFragment() instanceof BackPressObserver)
                && ((BackPressObserver) mShellPage.getCurrentFragment()).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
