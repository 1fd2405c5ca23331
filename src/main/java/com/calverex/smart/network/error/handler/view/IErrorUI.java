/*
 * Contract for showing and hiding one error prompt described by an ErrorTipBean.
 */
package com.calverex.smart.network.error.handler.view;

import android.content.Context;

import com.calverex.smart.network.error.handler.bean.ErrorTipBean;

public interface IErrorUI {

    boolean show(Context context, ErrorTipBean errorTipBean);

    void dismiss();
}
