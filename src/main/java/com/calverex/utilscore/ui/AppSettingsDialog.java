/*
 * Shows a non-cancelable dialog built from a RationaleBean, or the bean's own prebuilt dialog, and
 * opens the system's application-details settings page for this app when the positive button is
 * pressed. Builder only collects the context and the bean, and a null bean is replaced by new
 * RationaleBean(context).
 */
package com.calverex.utilscore.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.calverex.utilscore.bean.RationaleBean;

/**
 * Told when a permission was denied for good: explains why it is needed and offers to open the
 * app's page in the system settings, where the user can still grant it.
 */
public class AppSettingsDialog implements DialogInterface.OnClickListener {
    private final Context context;
    private final RationaleBean rationale;

    private AppSettingsDialog(Context context, RationaleBean rationale) {
        this.context = context;
        // Replacing null here means show() never has to check rationale.
        this.rationale = rationale == null ? new RationaleBean(context) : rationale;
    }

    /**
     * Shows the bean's own dialog when it has one, else a dialog built from its texts.
     */
    public Dialog show() {
        Dialog dialog = rationale.getDialog();
        // A dialog supplied by the bean is shown as it is, without this class's button listener.
        if (dialog == null) {
            // A theme id above 0 is used as the dialog theme; 0 or less keeps the context's
            // default theme.
            AlertDialog.Builder builder = rationale.getmTheme() > 0
                    ? new AlertDialog.Builder(context, rationale.getmTheme())
                    : new AlertDialog.Builder(context);
            // Not cancelable, so the user can leave only through one of the two buttons, and both
            // are handled by onClick.
            dialog = builder.setCancelable(false)
                    .setTitle(rationale.getTitle())
                    .setMessage(rationale.getRationaleText())
                    .setPositiveButton(rationale.getmPositiveButtonText(), this)
                    .setNegativeButton(rationale.getmNegativeButtonText(), this)
                    .create();
        }
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // A "package" URI carrying the app's own package name points the settings screen at
            // this app.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
            // Starting an activity from a context that is not an Activity, such as an application
            // context, needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        // Both buttons close the dialog; the negative one does nothing else.
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private RationaleBean rationaleBean;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRationaleBean(RationaleBean rationaleBean) {
            this.rationaleBean = rationaleBean;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(context, rationaleBean);
        }
    }
}
