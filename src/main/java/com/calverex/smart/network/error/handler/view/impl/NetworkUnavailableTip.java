/*
 * Builds the confirm-and-cancel dialog for the no-network case from the bean's title, tip and
 * button texts. Confirming opens NetworkUnavailableGuideActivity, and cancelling starts nothing.
 * It is shaped like the certificate prompt and differs only in the target activity.
 */
package com.calverex.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.network.error.handler.activity.NetworkUnavailableGuideActivity;
import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class NetworkUnavailableTip extends BaseDialogErrorUI {

    @Override
    protected Dialog generateDialog(final Context context, ErrorTipBean errorTipBean) {
        return FamilyDialogUtils
                .showConfirmAndCancelDialog(context, errorTipBean.getTitle(), errorTipBean.getTip(),
                        errorTipBean.getConfirmContent(), errorTipBean.getCancelContent(), false,
                        new BooleanConfirmAndCancelListener() {

                            @Override
                            public boolean onConfirm(Object o) {
                                // The context is the Activity that BaseDialogErrorUI.show checked
                                // is still running, so starting from it needs no extra flags.
                                Intent intent = new Intent(context, NetworkUnavailableGuideActivity.class);
                                context.startActivity(intent);
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                return true;
                            }
                        });
    }
}
