// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
// only the members this project calls, written from its callers.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The view shown below the content while it is pulled up and while more is loaded. */
public interface IBottomView {
    View getView();

    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
