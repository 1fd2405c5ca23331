package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * Notified with the details of the current family.
 */
public interface OnAsyncFamilyDetailObserver {
    /**
     * Unlike the deprecated detail observer, this one also carries the online state as a boxed
     * Boolean.
     */
    void onGetCurrentFamilyDetail(HomeBean homeBean, Boolean isOnline);
}
