/*
 * Immutable event holding one HomeBean; the reference is fixed at construction and is whatever the
 * sender passed, including null.
 */
package com.tuya.smart.android.demo.family.event;

import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * The current home changed (or was loaded again); carries the home now current.
 */
public class EventCurrentHomeChange {
    private final HomeBean homeBean;

    public EventCurrentHomeChange(HomeBean homeBean) {
        this.homeBean = homeBean;
    }

    public HomeBean getHomeBean() {
        return homeBean;
    }
}
