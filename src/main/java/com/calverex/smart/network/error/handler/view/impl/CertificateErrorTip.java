/*
 * Builds the confirm-and-cancel dialog for certificate errors from the bean's title, tip and
 * button texts. Confirming opens NetworkCertificateGuideActivity from the same context, and
 * cancelling starts nothing. BaseDialogErrorUI then attaches its dismiss handling to the returned
 * dialog.
 */
package com.calverex.smart.network.error.handler.view.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.network.error.handler.activity.NetworkCertificateGuideActivity;
import com.calverex.smart.network.error.handler.bean.ErrorTipBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class CertificateErrorTip extends BaseDialogErrorUI {

    @Override
    protected Dialog generateDialog(final Context context, ErrorTipBean errorTipBean) {
        // The returned dialog becomes BaseDialogErrorUI's mDialog, which shows it only if it is
        // not already showing.
        return FamilyDialogUtils
                .showConfirmAndCancelDialog(context, errorTipBean.getTitle(), errorTipBean.getTip(),
                        errorTipBean.getConfirmContent(), errorTipBean.getCancelContent(), false, new
                                BooleanConfirmAndCancelListener() {

                                    @Override
                                    public boolean onConfirm(Object o) {
                                        // When reached through BaseDialogErrorUI.show, the context
                                        // is a running Activity, so the activity can be started
                                        // without a new-task flag.
                                        Intent intent = new Intent(context,
                                                NetworkCertificateGuideActivity.class);
                                        context.startActivity(intent);
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object o) {
                                        return true;
                                    }
                                }
                );
    }
}
