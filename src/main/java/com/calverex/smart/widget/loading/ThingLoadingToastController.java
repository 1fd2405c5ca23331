/*
 * A process-wide singleton collects loading-toast settings in one shared bean and shows at most
 * one ThingLoadingDialog at a time. Setters write to the bean and return the same instance for
 * chaining. show opens a dialog only for an Activity that is not finishing and only when no
 * tracked dialog is showing. The dialog's dismiss listener then clears the tips, theme id and
 * dismiss time, but dimBehind keeps its value for later shows. dismiss closes the tracked dialog
 * and drops the reference.
 */
package com.calverex.smart.widget.loading;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.calverex.smart.widget.bean.ThingToastDataBean;
import com.calverex.smart.widget.loading.api.IThingLoadingToastController;

public class ThingLoadingToastController implements IThingLoadingToastController {

    private ThingToastDataBean dataBean;
    private ThingLoadingDialog dialog;

    /**
     * The holder class creates the instance the first time Inner is accessed, and the JVM's class
     * initialization guards it across threads.
     */
    private static class Inner {
        private static final ThingLoadingToastController mInstance = new ThingLoadingToastController();
    }

    private ThingLoadingToastController() {
        dataBean = new ThingToastDataBean();
    }

    /**
     * Each call returns the same shared instance, so settings left by one caller carry over to the
     * next show.
     */
    public static IThingLoadingToastController newBuilder() {
        return Inner.mInstance;
    }

    @Override
    public IThingLoadingToastController setTips(String tips) {
        dataBean.tips = tips;
        return this;
    }

    @Override
    public IThingLoadingToastController setThemeId(String thingThemeID) {
        dataBean.thingThemeID = thingThemeID;
        return this;
    }

    @Override
    public IThingLoadingToastController setDismissTime(int second) {
        dataBean.dismissTime = second;
        return this;
    }

    @Override
    public IThingLoadingToastController setDimBehind(boolean isDimBehind) {
        dataBean.dimBehind = isDimBehind;
        return this;
    }

    @Override
    public void show(Context context) {
        // A non-Activity context shows nothing.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }

            // A second show while one dialog is visible does nothing, and the settings just made
            // stay in the bean.
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            dialog = new ThingLoadingDialog(context);
            dialog.setData(dataBean);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dataBean != null) {
                        dataBean.dismissTime = 0;
                        dataBean.tips = null;
                        dataBean.thingThemeID = null;
                    }
                }
            });
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            // Any exception from closing is swallowed, so the reference is still cleared and a
            // later show can create a new dialog.
            try {
                dialog.onDismiss();
            } catch (Exception e) {
            }
            dialog = null;
        }
    }
}
