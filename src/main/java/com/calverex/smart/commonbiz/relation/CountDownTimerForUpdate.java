/*
 * Provides a five-second Android countdown that ticks every 2.5 seconds, with a hasUpdate flag
 * that subclasses check in onFinish.
 */
package com.calverex.smart.commonbiz.relation;

import android.os.CountDownTimer;

abstract class CountDownTimerForUpdate extends CountDownTimer {

    boolean hasUpdate = false;

    CountDownTimerForUpdate() {
        super(5 * 1000, 5 * 1000 / 2);
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
