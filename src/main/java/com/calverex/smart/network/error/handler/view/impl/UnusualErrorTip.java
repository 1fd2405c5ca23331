/*
 * Shows only the bean's tip as a short toast and always reports success, ignoring the title and
 * buttons. The toast cannot be withdrawn, so dismiss does nothing and the bean's dismiss listener
 * is not called.
 */
package com.calverex.smart.network.error.handler.view.impl;

import android.content.Context;

import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.network.error.handler.view.IErrorUI;
import com.calverex.smart.utils.ToastUtil;

public class UnusualErrorTip implements IErrorUI {

    @Override
    public boolean show(Context context, ErrorTipBean errorTipBean) {
        ToastUtil.shortToast(context, errorTipBean.getTip());
        return true;
    }

    @Override
    public void dismiss() {

    }
}
