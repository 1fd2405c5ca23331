/*
 * Gives page JavaScript three calls tied to one popup. close dismisses the popup's dialog fragment
 * and may post a result, post sends data without closing, and getPopupData returns the wrapped
 * payload inside a success response. Data from close and post goes to the data bus under the popup
 * id.
 */
package com.calverex.smart.jsbridge.uikit.nestedwebview.plugin;

import android.app.Activity;
import android.app.DialogFragment;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.jsbridge.business.bean.Response;
import com.calverex.smart.jsbridge.uikit.nestedwebview.NestedContextWrap;

public class NestedPopPlugin {

    NestedContextWrap mContextWrap;

    public NestedPopPlugin(NestedContextWrap contextWrap) {
        mContextWrap = contextWrap;
    }

    @JavascriptInterface
    public void close(final Object t) {
        final Activity activity = mContextWrap.getActivity();
        if (activity != null && !activity.isFinishing()) {
            // JavaScript interface calls arrive off the UI thread, so the fragment lookup and
            // dismissal are posted to it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(mContextWrap.getPopId());
                    if (fragment != null) {
                        fragment.dismiss();
                        // Data is posted only when the fragment was found, so closing a popup that
                        // is already gone sends nothing; the value is sent as its toString form.
                        if (t != null) {
                            mContextWrap.getSimpleDataBus().postData(mContextWrap.getPopId(), t.toString());
                        }

                    }
                }
            });
        }

    }

    @JavascriptInterface
    public void post(Object t) {
        if (mContextWrap.getActivity() != null && !mContextWrap.getActivity().isFinishing() && t != null) {
            mContextWrap.getSimpleDataBus().postData(mContextWrap.getPopId(), t.toString());
        }
    }

    @JavascriptInterface
    public Object getPopupData(Object t) {
        Response response = new Response();
        response.setSuccess(true);
        response.setData(mContextWrap.getData());

        // fastjson turns the response bean into a JSON object before it crosses the bridge.
        return JSON.toJSON(response);
    }


}
