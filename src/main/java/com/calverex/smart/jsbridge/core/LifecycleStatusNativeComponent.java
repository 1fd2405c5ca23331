/*
 * Keeps one flag telling whether the page is being shown for the first time: one action reads it
 * and another turns it off for good.
 */
package com.calverex.smart.jsbridge.core;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;

public class LifecycleStatusNativeComponent implements INativeComponent<HybridContext>{
    /**
     * 是否为首次显示
     */
    private boolean mIsFirstShow = true;

    @Override
    public Object doAction(HybridContext hybridContext, int i, Object o) {
        if (i == R.id.lifecycle_status_is_first_show_action) {
            // Returns the Boolean flag; it stays true until the off action runs and nothing sets
            // it back to true.
            return mIsFirstShow;
        } else if (i == R.id.lifecycle_status_first_show_off_action) {
            mIsFirstShow = false;
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.lifecycle_status_component;
    }
}
