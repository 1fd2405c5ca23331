/*
 * Carries a gateway id fixed at construction, plus an optional Bundle of extra data that stays
 * null until setExtraInfo is called.
 */
package com.calverex.stencil.event.type;

import android.os.Bundle;

public class DevControlPanelEventModel {
    private String gwId;
    private Bundle mExtraInfo;

    public DevControlPanelEventModel(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }

    public void setExtraInfo(Bundle bundle) {
        mExtraInfo = bundle;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }
}
