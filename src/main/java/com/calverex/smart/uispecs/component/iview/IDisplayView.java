/*
 * Contract for a display that shows a value string through an optional formatter, returns the
 * shown text and reports left and right taps.
 */
package com.calverex.smart.uispecs.component.iview;

/**
 * 主要看3个设置项 当前值会自动设置给控件 来显示 设置格式化工具 左右点击事件获取
 *
 */
public interface IDisplayView {

    void setCurrentValue(String value);

    void setFormatter(UIFormatter formatter);

    void setOnLRClickListener(OnLRClickListener listener);

    public String getFormatString();

    interface OnLRClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
