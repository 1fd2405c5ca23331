/*
 * Fallback micro context that answers every request through AppUtils using the application object
 * it reports, including posting runnables to the UI thread.
 */
package com.calverex.smart.android.tangram.impl;

import android.content.Context;

import com.calverex.smart.android.tangram.utils.AppUtils;
import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

public class CompatibleMicroContext implements TangramCoreDependenceInterface.MicroContextInterface {

    @Override
    public Context getContext() {
        return AppUtils.getApplication();
    }

    @Override
    public String getProcessName() {
        return AppUtils.getProcessName(AppUtils.getApplication());
    }

    @Override
    public String getAppVersion() {
        return AppUtils.getAppVersionName(AppUtils.getApplication());
    }

    @Override
    public void runOnUiThread(Runnable runnable) {
        AppUtils.runOnUiThread(runnable);
    }
}
