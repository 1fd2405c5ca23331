/*
 * Lets a web page subscribe to the host page being shown or hidden. onShow and onHide register
 * their completion handler on the UI thread, answer at once if the page is already in that state,
 * and keep the handler in a field. Later, onHostResume and onHostStop push progress data through
 * the stored handlers. The listener is added in the constructor and removed in onHostDestroy.
 * isFirstInitial reads and then clears a first-show flag held by a separate status component, so
 * initial is true for a single report.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.LifecycleEventListener;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.jscomponent.util.InvalidUtil;
import com.calverex.smart.jsbridge.jscomponent.util.SuccessUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.runtime.PageStatus;

import java.util.HashMap;

public class LifecycleJSComponent extends JSComponent implements LifecycleEventListener {
    /**
     * Only the latest handler is kept, so a second onShow call replaces the first.
     */
    private CompletionHandler mOnShowHandler;

    private CompletionHandler mOnHideHandler;

    public LifecycleJSComponent(HybridContext container) {
        super(container);
        mContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "plugin.lifecycle";
    }

    @JavascriptInterface
    public void onShow(Object json, final CompletionHandler handler) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Covers a subscription made while the page is already visible, which would
                    // otherwise have to wait for the next resume.
                    if (mContext.getPageStatus() == PageStatus.ON_SHOW) {
                        ResponseData responseData = new ResponseData();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("initial", isFirstInitial());
                        SuccessUtil.success(responseData, map, handler, false);
                    }
                    // Stored even after the immediate reply, so later resumes still reach this
                    // handler.
                    mOnShowHandler = handler;
                }
            });
        } else {
            InvalidUtil.invalidate(
                    new ErrorResponseData()
                    , ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID
                    , handler
                    , true);
        }
    }

    private boolean isFirstInitial(){
        boolean isFirst = (Boolean) mContext.getComponentManager().getComponent(R.id.lifecycle_status_component).doAction(
                mContext
                , R.id.lifecycle_status_is_first_show_action
                , null);
        // Clearing the flag here means the first caller, onShow or onHostResume, gets initial
        // true, and the next read returns false unless the status component sets the flag again.
        if(isFirst){
            mContext.getComponentManager().getComponent(R.id.lifecycle_status_component).doAction(
                    mContext
                    , R.id.lifecycle_status_first_show_off_action
                    , null);
        }

        return isFirst;
    }

    @JavascriptInterface
    public void onHide(Object json, final CompletionHandler handler) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mContext.getPageStatus() == PageStatus.ON_HIDE) {
                        ResponseData responseData = new ResponseData();
                        SuccessUtil.success(responseData, null, handler, false);
                    }
                    mOnHideHandler = handler;
                }
            });
        } else {
            InvalidUtil.invalidate(
                    new ErrorResponseData()
                    , ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID
                    , handler
                    , true);
        }
    }

    @Override
    public void onHostResume() {
        if (mOnShowHandler != null) {
            ResponseData responseData = new ResponseData();
            responseData.setSuccess(true);
            HashMap<String, Object> map = new HashMap<>();
            map.put("initial", isFirstInitial());
            responseData.setData(map);
            // Sent as progress data rather than a final result, so the same handler can report
            // again on every resume.
            mOnShowHandler.setProgressData(JSONObject.toJSON(responseData));
        }
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostStop() {
        if (mOnHideHandler != null) {
            // Hide is reported on stop, not on pause, and carries no data.
            mOnHideHandler.setProgressData(null);
        }
    }

    @Override
    public void onHostDestroy() {
        mContext.removeLifecycleEventListener(this);
    }

}
