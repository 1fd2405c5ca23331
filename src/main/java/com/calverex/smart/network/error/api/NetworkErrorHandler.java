/*
 * Gives callers static entry points for showing network error tips and reading error messages by
 * error code. The backing service is looked up once when the class loads, and each call simply
 * forwards to it. When no service is registered, showing a tip reports false and the message
 * lookup returns an empty string.
 */
package com.calverex.smart.network.error.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroServiceManager;

/**
 * 网络错误tip弹窗服务
 *
 */
public class NetworkErrorHandler {

    private static AbsNetworkErrorHandlerService networkErrorHandlerService;

    static {
        // Runs once per class load and this is the only assignment, so a service registered
        // afterwards is never picked up. The cast expects the registered object to extend the
        // abstract service.
        networkErrorHandlerService = (AbsNetworkErrorHandlerService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsNetworkErrorHandlerService.class.getName());
    }

    /**
     * 根据错误码展示一个错误提示Tip
     *
     * @param context   Activity的上下文
     * @param errorCode 错误码
     * @return 如果改错误码设置了错误类型，并展示了Tip，这返回true，否则返回false
     */
    public static boolean showErrorTip(Context context, String errorCode) {
        // A null service makes both show overloads report that nothing was displayed, rather than
        // throwing.
        if (networkErrorHandlerService == null) {
            return false;
        }
        return networkErrorHandlerService.showErrorTip(context, errorCode);
    }

    /**
     * 根据错误码展示一个错误提示Tip，如果错误码未设置Tip，则展示defErrorTip
     *
     * @param context       Activity的上下文
     * @param errorCode     错误码
     * @param defErrorTip   错误码未设置Tip时的默认错误信息
     * @return 1. 如果改错误码设置了错误类型，并展示了Tip，这返回true; <br/>
     * 2. 如果改错误码未设置错误类型，但defErrorTip不为空，也会展示Tip，返回true;<br/>
     * 3. 如果错误码未设置类型，且defErrorTip也为空，则返回false
     */
    public static boolean showErrorTip(Context context, String errorCode, String defErrorTip) {
        if (networkErrorHandlerService == null) {
            return false;
        }
        return networkErrorHandlerService.showErrorTip(context, errorCode, defErrorTip);
    }

    /**
     * 通过错误码获取一个错误信息
     *
     * @param context   Activity的上下文
     * @param errorCode 错误码
     * @return 通过错误码获取到的错误信息:<br/>
     * 1. <b>如果改错误码设置了错误类型</b>，则返回错误信息;<br/>
     * 2. <b>如果改错误码未设置类型</b>，则返回空字符串
     */
    public static String getErrorMessageByCode(Context context, String errorCode) {
        if (networkErrorHandlerService == null) {
            return "";
        }
        return networkErrorHandlerService.getErrorMessageByCode(context, errorCode);
    }
}
