/*
 * Deprecated observer with one callback that receives the current family's HomeBean.
 */
package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.HomeBean;

@Deprecated
public interface OnFamilyDetailObserver {
    void onGetCurrentFamilyDetail(HomeBean homeBean);
}
