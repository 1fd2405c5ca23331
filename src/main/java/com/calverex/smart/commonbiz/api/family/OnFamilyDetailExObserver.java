/*
 * Deprecated observer that adds onGetCurrentFamilyDetailFromLocal beside the inherited detail
 * callback.
 */
package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.HomeBean;

@Deprecated
public interface OnFamilyDetailExObserver extends OnFamilyDetailObserver{
    void onGetCurrentFamilyDetailFromLocal(HomeBean homeBean);
}
