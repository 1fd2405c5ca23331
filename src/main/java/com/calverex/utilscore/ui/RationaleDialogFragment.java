/*
 * Platform DialogFragment that shows a non-cancelable rationale dialog and forwards the user's
 * choice to InnerRationaleCallbacks. It either returns a caller-supplied Dialog as is or builds an
 * AlertDialog from a RationaleBean, using the bean's theme when it is positive. Both buttons share
 * one click handler, which reports accept or deny and then dismisses the fragment. State lives
 * only in fields set by the constructors, so an instance recreated through the empty constructor
 * builds a default RationaleBean and has no callbacks.
 */
package com.calverex.utilscore.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.calverex.utilscore.bean.RationaleBean;
import com.calverex.utilscore.callback.InnerRationaleCallbacks;

public class RationaleDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public final static String TAG = "RationaleDialogFragment";
    private RationaleBean rationale;
    private InnerRationaleCallbacks callbacks;
    /**
     * Context for building the dialog; when null, onCreateDialog falls back to the host activity.
     */
    private Context context;
    private Dialog dialog;

    /**
     * Used by the system when the fragment is recreated.
     */
    public RationaleDialogFragment() {
    }

    /**
     * The parameters are the same as AlertDialog
     *
     * @param context   App environment
     * @param rationale The parameters are the same as AlertDialog (Attention:PositiveButtonText and
     *                  negativeButtonText cannot be empty)
     * @param callbacks Dialog button callback(Note not to empty)
     */
    public RationaleDialogFragment(@NonNull Context context, @NonNull RationaleBean rationale, @NonNull InnerRationaleCallbacks callbacks) {
        this.rationale = rationale;
        this.callbacks = callbacks;
        this.context = context;
    }

    public RationaleDialogFragment(@NonNull Context context, @NonNull Dialog dialog, @NonNull InnerRationaleCallbacks callbacks) {
        this.dialog = dialog;
        this.callbacks = callbacks;
        this.context = context;
    }

    public static RationaleDialogFragment newInstance(@NonNull Context context, @NonNull RationaleBean rationale, @NonNull InnerRationaleCallbacks callbacks) {
        return new RationaleDialogFragment(context, rationale, callbacks);
    }

    public static RationaleDialogFragment newInstance(@NonNull Context context, @NonNull Dialog dialog, @NonNull InnerRationaleCallbacks callbacks) {
        return new RationaleDialogFragment(context, dialog, callbacks);
    }


    @SuppressLint("NewApi")
    public void showAllowingStateLoss(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        // From API 26 the dialog is skipped, instead of throwing, once the manager has saved its
        // state; on older versions show is called without this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && fragmentManager.isStateSaved()) {
            return;
        }
        this.show(fragmentManager, tag);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A supplied Dialog bypasses the builder, so the click listener and the non-cancelable
        // setting below are not applied to it.
        if (dialog != null) {
            return dialog;
        }

        if (context == null) {
            context = getActivity();
        }
        // The fragment cannot be dismissed by back press or an outside touch, so a button must be
        // chosen.
        setCancelable(false);
        // The theme is checked before the null fallback below, so with no bean, or a theme of 0 or
        // less, the default theme is used.
        AlertDialog.Builder builder = rationale != null && rationale.getmTheme() > 0
                ? new AlertDialog.Builder(context, rationale.getmTheme()) : new AlertDialog.Builder(context);

        if (rationale == null) {
            // A default bean built from the context supplies the button labels and message.
            rationale = new RationaleBean(context);
        }
        return builder.setCancelable(false)
                .setPositiveButton(rationale.getmPositiveButtonText(), this)
                .setNegativeButton(rationale.getmNegativeButtonText(), this)
                .setMessage(rationale.getRationaleText())
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than positive, including the negative one, counts as a denial.
        if (which == Dialog.BUTTON_POSITIVE) {
            if (callbacks != null) {
                callbacks.onRationaleAccepted();
            }
        } else {
            if (callbacks != null) {
                callbacks.onRationaleDenied();
            }
        }
        // Dismisses after the callback has run, whichever button was pressed.
        dismiss();
    }
}
