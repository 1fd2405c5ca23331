// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
// only the members this project calls, written from its callers.
package com.lcodecore.tkrefreshlayout;

/** Told when the user asks for a refresh (pull down) or for more (pull up). */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
