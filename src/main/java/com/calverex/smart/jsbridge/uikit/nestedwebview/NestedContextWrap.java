/*
 * Bundles what one popup's JavaScript plugin needs: the popup id, which serves both as the dialog
 * fragment tag and as the data-bus key, the hosting activity, the data bus, and the payload handed
 * back to the page.
 */
package com.calverex.smart.jsbridge.uikit.nestedwebview;

import android.app.Activity;

import com.calverex.smart.jsbridge.jscomponent.databus.SimpleDataBus;

public class NestedContextWrap {


    private String mPopId;

    private Activity mActivity;

    private SimpleDataBus mSimpleDataBus;

    private Object mData;

    public SimpleDataBus getSimpleDataBus() {
        return mSimpleDataBus;
    }

    /**
     * Values are stored as given with no null checks, so getters may return null.
     */
    public NestedContextWrap(String mPopId, Object data, Activity activity, SimpleDataBus simpleDataBus) {
        this.mPopId = mPopId;
        this.mActivity = activity;
        this.mSimpleDataBus = simpleDataBus;
        mData = data;
    }

    public Object getData() {
        return mData;
    }


    public String getPopId() {
        return mPopId;
    }


    public Activity getActivity() {
        return mActivity;
    }


}
