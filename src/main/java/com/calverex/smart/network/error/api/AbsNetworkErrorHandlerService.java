package com.calverex.smart.network.error.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * Contract for the network error tip service, located by class name through MicroServiceManager.
 * showErrorTip returns true only when a tip was actually shown; getErrorMessageByCode returns an
 * empty string rather than null for unknown codes.
 */
public abstract class AbsNetworkErrorHandlerService extends MicroService {
    /**
     * 处理异常 Code，并展示对应的 UI 错误提示
     *
     * 返回true表明此errorCode属于指定列表，有相应UI界面展示；返回false,表明不属于指定列表，也没UI界面展示
     * @param context Context 用于在这里显示 dialog
     * @param errorCode 后台返回的 errorCode
     * @return 是否已经成功显示错误（即返回 true 表示已经弹出了对话框）
     */
    public abstract boolean showErrorTip(Context context, String errorCode);

    /**
     * 处理异常 Code，并展示对应的 UI 错误提示
     *
     * @param context Context 用于在这里显示 dialog
     * @param errorCode 后台返回的 errorCode
     * @param defErrorTip 若 errorCode 不在需要特殊处理的异常 Code 列表中则直接将此值作为错误提示
     * @return 是否已经成功显示错误（即返回 true 表示已经弹出了对话框）
     */
    public abstract boolean showErrorTip(Context context, String errorCode, String defErrorTip);

    /**
     * 针对 errorCode 返回错误提示
     * @return 若需要显示错误，则返回对应的 errorTip，否则为空字符换
     */
    public abstract String getErrorMessageByCode(Context context, String errorCode);
}
