// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
// only the members this project calls, written from its callers.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The view shown above the content while it is pulled down and while it refreshes. */
public interface IHeaderView {
    View getView();

    /** fraction is the pulled distance over the height that starts a refresh. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish();

    void reset();
}
