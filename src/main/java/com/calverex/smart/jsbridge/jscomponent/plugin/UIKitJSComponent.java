/*
 * Shows dialogs, toasts, a loading spinner and date/time pickers for web pages through
 * @JavascriptInterface methods that depend on the shared mContext from JSComponent. Each bridge
 * method first checks mContext (the pickers also check the current activity), then posts the UI
 * work with runOnUiThread. spin and toast answer at once with a ResponseData built before the
 * posted work runs. alert, sheet and the pickers answer later through the CompletionHandler, once
 * the user acts. Failures are reported as ErrorResponseData with a container-invalid or
 * args-invalid code, mostly through InvalidUtil.
 */
package com.calverex.smart.jsbridge.jscomponent.plugin;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.data.ErrorResponseData;
import com.calverex.smart.jsbridge.data.ItemsArgs;
import com.calverex.smart.jsbridge.data.ResponseData;
import com.calverex.smart.jsbridge.dsbridge.CompletionHandler;
import com.calverex.smart.jsbridge.jscomponent.util.InvalidUtil;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.uikit.datepicker.DatePickerDialogFragment;
import com.calverex.smart.jsbridge.uikit.timepicker.TimePickerDialogFragment;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UIKitJSComponent extends JSComponent {

    public UIKitJSComponent(HybridContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "plugin.ui";
    }

    @JavascriptInterface
    public ResponseData spin(final Object data) {
        ResponseData responseData = new ResponseData();
        // Success is set before the spinner changes, so the caller gets true even though the
        // posted show or hide has not run yet.
        responseData.setSuccess(true);
        // Only a Boolean argument is accepted: true shows the loading indicator and false hides
        // it. Anything else, including null, takes the error branch.
        if (null != mContext && data instanceof Boolean) {
            final boolean show = (Boolean) data;
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The argument is checked before posting, so a non-Boolean argument is
                    // reported in the returned response.
                    if (show) {
                        ProgressUtil.showLoading(mContext, "");
                    } else {
                        ProgressUtil.hideLoading();
                    }
                }
            });
        } else {
            ErrorResponseData response = new ErrorResponseData();
            // Container-invalid takes precedence over args-invalid. With no mContext the code is
            // RESPONSE_WEB_CONTAINER_INVALID, whatever the argument was.
            response.setErrorCode((null == mContext) ? ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID : ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = response;
        }

        return responseData;
    }

    @JavascriptInterface
    public void alert(final Object data, final CompletionHandler<Object> handler) {
        // One response object is shared by both listener callbacks, and only the callback the user
        // triggers fills and sends it.
        final ResponseData response = new ResponseData();
        if (null != mContext) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Parsing happens on the UI thread. A null data (NullPointerException from
                        // toString) or malformed JSON is caught below and reported through the
                        // handler, not thrown back to the bridge.
                        ItemsArgs args = JSONObject.parseObject(data.toString(), ItemsArgs.class);
                        // The dialog is attached to the current activity. An empty or null cancel
                        // label falls back to the thing_cancel string resource.
                        FamilyDialogUtils.centerChooseDialog(mContext.getCurrentActivity(),
                                args.title,
                                args.message,
                                args.actions,
                                TextUtils.isEmpty(args.cancel) ?
                                        mContext.getResources().getString(R.string.thing_cancel)
                                        : args.cancel,
                                new FamilyDialogUtils.SingleChooseListener() {

                                    @Override
                                    public void onChoose(int which) {
                                        response.setSuccess(true);
                                        // The chosen index is passed through unchanged as the
                                        // response data.
                                        response.setData(which);
                                        handler.complete(JSON.toJSON(response));
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        response.setSuccess(true);
                                        // -1 is the cancel marker returned to the page in place of
                                        // an action index.
                                        response.setData(-1);
                                        handler.complete(JSON.toJSON(response));
                                    }
                                });
                    } catch (Exception e) {
                        ErrorResponseData errorResponseData = new ErrorResponseData();
                        InvalidUtil.invalidate(errorResponseData, ErrorResponseData.RESPONSE_ARGS_INVALID, handler);
                    }

                }
            });
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            // Without a container, the handler is completed immediately on the calling thread
            // instead of the UI thread.
            InvalidUtil.invalidate(errorResponseData, ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
        }
    }

    /**
     * Follows the same flow and responses as alert, but the choices appear in a bottom dialog from
     * showBottomChooseDialog.
     */
    @JavascriptInterface
    public void sheet(final Object data, final CompletionHandler<Object> handler) {
        final ResponseData response = new ResponseData();
        if (null != mContext) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ItemsArgs args = JSONObject.parseObject(data.toString(), ItemsArgs.class);
                        FamilyDialogUtils.showBottomChooseDialog(mContext.getCurrentActivity(),
                                args.title,
                                args.message,
                                args.actions,
                                TextUtils.isEmpty(args.cancel) ? mContext.getResources().getString(R.string.thing_cancel) : args.cancel,
                                new FamilyDialogUtils.SingleChooseListener() {

                                    @Override
                                    public void onChoose(int which) {
                                        response.setSuccess(true);
                                        response.setData(which);
                                        handler.complete(JSON.toJSON(response));
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        response.setSuccess(true);
                                        response.setData(-1);
                                        handler.complete(JSON.toJSON(response));
                                    }
                                });
                    } catch (Exception e) {
                        ErrorResponseData errorResponseData = new ErrorResponseData();
                        InvalidUtil.invalidate(errorResponseData, ErrorResponseData.RESPONSE_ARGS_INVALID, handler);
                    }

                }
            });
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            InvalidUtil.invalidate(errorResponseData, ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
        }
    }

    @JavascriptInterface
    public Object toast(Object data) {
        // The cast assumes a String or null. Any other type throws ClassCastException before a
        // response is built.
        final String txt = (String) data;
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // Worked cases: non-empty text with a context posts a short toast and returns success.
        // Empty or null text returns args-invalid. A null context returns container-invalid
        // whatever the text.
        if (!TextUtils.isEmpty(txt) && null != mContext) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.shortToast(mContext, txt);
                }
            });

        } else {
            ErrorResponseData response = new ErrorResponseData();
            response.setErrorCode((null == mContext) ? ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID : ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = response;
        }
        return responseData;
    }

    /**
     * Fragment tags used to find and dismiss a picker still open from an earlier call before a new
     * one is shown.
     */
    public static final String DATE_FRAGMENT_TAG = "DatePickerAndroid";
    public static final String TIME_FRAGMENT_TAG = "TimePickerAndroid";

    @JavascriptInterface
    public void timePicker(Object data, final CompletionHandler<Object> handler) {
        // Created outside the runnable so the time listener can fill and send it later.
        final ResponseData result = new ResponseData();
        // Both the context and its current activity are required, because the fragment manager
        // comes from that activity.
        if (null == mContext || null == mContext.getCurrentActivity()) {
            ErrorResponseData response = new ErrorResponseData();
            InvalidUtil.invalidate(response, ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
            return;
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                FragmentManager fragmentManager = mContext.getCurrentActivity().getFragmentManager();
                DialogFragment oldFragment =
                        (DialogFragment) fragmentManager.findFragmentByTag(TIME_FRAGMENT_TAG);
                // Dismiss a picker that is still showing so only one dialog is open
                Calendar calendar = Calendar.getInstance();
                if (oldFragment != null) {
                    oldFragment.dismiss();
                }
                TimePickerDialogFragment fragment = new TimePickerDialogFragment();
                Bundle args = new Bundle();
                // The picker opens at the current hour and minute, in 24-hour mode.
                args.putInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
                args.putInt("minute", calendar.get(Calendar.MINUTE));
                args.putBoolean("is24Hour", true);
                fragment.setArguments(args);
                fragment.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // A fresh Calendar keeps today's date and the current seconds and
                        // milliseconds; only hour and minute are replaced. Picking 08:30 while the
                        // clock reads 14:05:12.250 yields today at 08:30:12.250, in epoch
                        // milliseconds.
                        Calendar calendarData = Calendar.getInstance();
                        calendarData.set(Calendar.HOUR_OF_DAY, hour);
                        calendarData.set(Calendar.MINUTE, minute);
                        result.setSuccess(true);
                        result.setData(calendarData.getTimeInMillis());
                        handler.complete(JSONObject.toJSON(result));
                    }
                });
                // Shown under the tag so the next call can find and dismiss it.
                fragment.show(fragmentManager, TIME_FRAGMENT_TAG);

            }
        });
    }

    @JavascriptInterface
    public void datePicker(Object data, final CompletionHandler<Object> handler) {
        if (null == mContext || null == mContext.getCurrentActivity()) {
            ErrorResponseData result = new ErrorResponseData();
            InvalidUtil.invalidate(result, ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, handler);
            return;
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = mContext.getCurrentActivity().getFragmentManager();


                DialogFragment oldFragment =
                        (DialogFragment) fragmentManager.findFragmentByTag(DATE_FRAGMENT_TAG);
                // Dismiss a picker that is still showing so only one dialog is open

                if (oldFragment != null) {
                    oldFragment.dismiss();
                }

                DatePickerDialogFragment fragment = new DatePickerDialogFragment();
                Bundle args = new Bundle();
                // No initial date is supplied here, so the fragment starts from its own defaults.
                fragment.setArguments(args);
                fragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Unlike timePicker, a new response is built for each selection.
                        ResponseData result = new ResponseData();
                        result.setSuccess(true);

                        Map<String, Object> resultInfo = new HashMap<>();
                        // calendar.set(year, month, day) leaves the time of day at the current
                        // clock time. So "time" is the chosen date at this moment's hour, minute
                        // and second, in epoch milliseconds.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day);
                        resultInfo.put("time", calendar.getTimeInMillis());
                        resultInfo.put("year", year);
                        // DatePicker months are zero-based (0 to 11), so 1 is added for the page:
                        // month 0 is reported as 1. calendar.set above still takes the zero-based
                        // value.
                        resultInfo.put("month", month + 1);
                        resultInfo.put("day", day);

                        result.setData(resultInfo);

                        handler.complete(JSON.toJSON(result));
                    }
                });
                fragment.show(fragmentManager, DATE_FRAGMENT_TAG);
            }
        });
    }


}
