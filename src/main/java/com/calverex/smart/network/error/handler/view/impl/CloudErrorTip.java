/*
 * Builds and returns the dialog from the ErrorTipBean's title, tip and two button texts by handing
 * them to FamilyDialogUtils.
 */
package com.calverex.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;

import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * The cloud did not answer properly: a dialog with the tip and one button that closes it.
 */
public class CloudErrorTip extends BaseDialogErrorUI {

    @Override
    protected Dialog generateDialog(final Context context, ErrorTipBean errorTipBean) {
        return FamilyDialogUtils
                .showConfirmAndCancelDialog(context, errorTipBean.getTitle(), errorTipBean.getTip(),
                        errorTipBean.getConfirmContent(), errorTipBean.getCancelContent(), false,
                        new BooleanConfirmAndCancelListener() {

                            // Both handlers return true and do nothing else, so neither button
                            // starts any further work here.
                            @Override
                            public boolean onConfirm(Object o) {
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                return true;
                            }
                        });
    }
}
