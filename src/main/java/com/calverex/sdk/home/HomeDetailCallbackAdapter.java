/*
 * Wraps a home-detail callback so that, on success, the home id goes to a new HomeIdStore before
 * the wrapped callback gets the same HomeBean; errors pass through unchanged.
 */
package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.bean.HomeBean;

public class HomeDetailCallbackAdapter implements RequestCallback<HomeBean> {

    public RequestCallback<HomeBean> delegate;

    public HomeDetailCallbackAdapter(RequestCallback<HomeBean> callback) {
        this.delegate = callback;
    }

    @Override
    public void onSuccess(HomeBean homeBean) {
        HomeIdStore homeIdStore = new HomeIdStore();
        homeIdStore.saveHomeId(homeBean.getHomeId());
        delegate.onSuccess(homeBean);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        delegate.onError(errorCode, errorMsg);
    }
}
