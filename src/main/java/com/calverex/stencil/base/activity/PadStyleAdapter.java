package com.calverex.stencil.base.activity;

import android.content.Context;
import android.view.View;

/**
 * Hook that takes a freshly built view and returns the view to display, which may be a wrapper
 * around it.
 */
public interface PadStyleAdapter {

    /**
     * 修改生成好的View。
     * @param context 生成View的Context
     * @param rawView 生成的View
     * @return 修改后的View
     */
    View modify(Context context, View rawView);
}
