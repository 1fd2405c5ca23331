/*
 * Contract for a single-choice bar: callers supply option labels, set or read the selected index,
 * tint the background and hear selections by index.
 */
package com.calverex.smart.uispecs.component.iview;

import java.util.List;

public interface IOperatorView {
    void setOnSelectListener(OnSelectListener listener);

    public abstract void setOperators(List<String> operators);

    public abstract int getCurrentPosition();

    public abstract void setCurrentPosition(int pos);

    void setBackgroundThemeColor(int themeColor);

    interface OnSelectListener {
        void onSelect(int pos);
    }

}
