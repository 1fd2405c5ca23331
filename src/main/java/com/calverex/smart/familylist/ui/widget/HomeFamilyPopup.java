/*
 * Contract for a popup shown against an anchor and title view, reporting dismissal through a
 * listener.
 */
package com.calverex.smart.familylist.ui.widget;

import android.view.View;

/**
 * @description：展开页面的功能气泡
 */
public interface HomeFamilyPopup {

    void show(View view, View mTitleView, OnPopDismissListener onPopDismissListener);

    void dismiss();
}
