/*
 * Abstract IPopView in which every method does nothing, so subclasses override only what they
 * need; listeners passed in are discarded.
 */
package com.calverex.smart.homepage.popview.api.view;

import com.calverex.smart.homepage.popview.api.IPopView;
import com.calverex.smart.homepage.popview.api.OnPopViewDismissListener;
import com.calverex.smart.homepage.popview.api.OnPopViewShowListener;

public abstract class DefaultPopView implements IPopView {

    @Override
    public void show() {

    }

    @Override
    public void dismiss(boolean isCrowdOut) {

    }

    @Override
    public void setOnDismissListener(OnPopViewDismissListener onDismissListener) {

    }

    @Override
    public void setOnShowListener(OnPopViewShowListener onPopViewShowListener) {

    }

    @Override
    public boolean isCanShow() {
        // False unless a subclass overrides it, so a subclass that only overrides show still
        // reports that it cannot show.
        return false;
    }
}
