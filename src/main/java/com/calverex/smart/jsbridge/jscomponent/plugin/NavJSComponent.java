/*
 * Lets a web page control the native navigation bar: title, visibility, background color, and a
 * right-hand button with an optional badge. The setters call NavUtil or PageUtil and return a
 * ResponseData at once. The right-item methods take a completion handler and report through it
 * when the button is clicked. setRightItemAndBadge builds a positional argument array on the UI
 * thread and passes it to the component manager's navigator action.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.jscomponent.util.NavUtil;
import com.calverex.smart.jsbridge.jscomponent.util.PageUtil;
import com.calverex.smart.jsbridge.jscomponent.util.SuccessUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;

import org.json.JSONObject;

public class NavJSComponent extends JSComponent {
    public NavJSComponent(HybridContext container) {
        super(container);
    }

    @Override
    public String getName() {
        return "plugin.nav";
    }

    @JavascriptInterface
    public ResponseData setTitle(final Object title) {
        ResponseData responseData = new ResponseData();
        // A non-String title fails this cast. Null or empty text is rejected as invalid arguments.
        String navTitle = (String) title;
        if (!TextUtils.isEmpty(navTitle)) {
            NavUtil.setTitle(mContext, navTitle);
            responseData.setSuccess(true);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData setHidden(Object isHidden) {
        ResponseData responseData = new ResponseData();
        // The argument is checked before the container, so a missing argument reports invalid
        // arguments even when the context is also gone.
        if (isHidden != null) {
            if (mContext != null) {
                responseData.setSuccess(true);
                // The value is unboxed as a boolean: true selects the hide action and false the
                // show action. A non-Boolean value fails the cast.
                PageUtil.setHidden(mContext,
                        (boolean) isHidden ?
                                R.id.navigator_hide_toolbar_action : R.id.navigator_show_toolbar_action);
            } else {
                ErrorResponseData errorResponseData = new ErrorResponseData();
                errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
                responseData = errorResponseData;
            }
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData setBgColor(Object color) {
        ResponseData responseData = new ResponseData();
        // Success is set up front, and the color string is passed on without its format being
        // checked here.
        responseData.setSuccess(true);
        if (mContext != null) {
            NavUtil.setToolbarBgColor(mContext, (String) color);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            responseData = errorResponseData;
        }
        return responseData;
    }

    @JavascriptInterface
    public void setRightItem(Object title, final CompletionHandler handler) {
        // Null or empty titles are passed through unchecked, unlike setTitle.
        String navTitle = (String) title;
        NavUtil.setRightTitleWithAction(mContext, navTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResponseData responseData = new ResponseData();
                SuccessUtil.success(responseData, null, handler, false);
            }
        });
    }

    @JavascriptInterface
    public void setRightItemAndBadge(final Object titleAndBadge, final CompletionHandler handler) {
        // With no context nothing is scheduled and the handler is never called.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Used as is when the argument is null: empty title and no badge.
                    String title = "";
                    boolean badge = false;
                    if (titleAndBadge != null) {
                        try {
                            // Expects an org.json JSONObject. Any other type also lands in the
                            // catch below.
                            JSONObject jsonObject = (JSONObject) titleAndBadge;
                            title = jsonObject.getString("title");
                            badge = jsonObject.getBoolean("badge");
                        } catch (Exception e) {
                            // malformed input keeps the title read so far and no badge
                            badge = false;
                        }
                    }
                    // Passed as a plain array, so the order title, badge, click listener is the
                    // contract with the navigator action.
                    Object[] args = new Object[]{
                            title,
                            badge,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ResponseData responseData = new ResponseData();
                                    SuccessUtil.success(responseData, null, handler, false);
                                }
                            }
                    };
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_righturl_notification_clickurl_action, args);
                }
            });
        }
    }
}
