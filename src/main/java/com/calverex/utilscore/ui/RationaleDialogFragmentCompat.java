/*
 * AndroidX counterpart of RationaleDialogFragment with the same flow: a supplied Dialog is
 * returned as is; otherwise a non-cancelable AppCompat AlertDialog is built from a RationaleBean,
 * and both buttons report through InnerRationaleCallbacks before dismissing. It takes no Context
 * and builds with the fragment's own context. State lives only in fields set by the constructors,
 * so after recreation through the empty constructor a default bean is used and clicks reach no
 * callback.
 */
package com.calverex.utilscore.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calverex.utilscore.bean.RationaleBean;
import com.calverex.utilscore.callback.InnerRationaleCallbacks;

public class RationaleDialogFragmentCompat extends AppCompatDialogFragment implements DialogInterface.OnClickListener {
    public final static String TAG = "RationaleDialogFragmentCompat";
    private RationaleBean rationale;
    private InnerRationaleCallbacks callbacks;
    private Dialog dialog;

    /**
     * Required by the framework to recreate the fragment.
     */
    public RationaleDialogFragmentCompat() {
    }

    /**
     * The parameters are the same as AlertDialog
     *
     * @param rationale The parameters are the same as AlertDialog (Attention:PositiveButtonText and
     *                  negativeButtonText cannot be empty)
     * @param callbacks Dialog button callback(Note not to empty)
     */
    public RationaleDialogFragmentCompat(@NonNull RationaleBean rationale, @NonNull InnerRationaleCallbacks callbacks) {
        this.rationale = rationale;
        this.callbacks = callbacks;
    }

    public RationaleDialogFragmentCompat(@NonNull Dialog dialog, @NonNull InnerRationaleCallbacks callbacks) {
        this.dialog = dialog;
        this.callbacks = callbacks;
    }

    public static RationaleDialogFragmentCompat newInstance(@NonNull RationaleBean rationale, @NonNull InnerRationaleCallbacks callbacks) {
        return new RationaleDialogFragmentCompat(rationale, callbacks);
    }

    public static RationaleDialogFragmentCompat newInstance(@NonNull Dialog dialog, @NonNull InnerRationaleCallbacks callbacks) {
        return new RationaleDialogFragmentCompat(dialog, callbacks);
    }

    public void showAllowingStateLoss(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        // The AndroidX manager offers isStateSaved on every version; once state is saved, the
        // dialog is silently not shown instead of throwing.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        show(fragmentManager, tag);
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
        // Returned without the click listener or the non-cancelable setting applied below.
        if (dialog != null) {
            return dialog;
        }

        setCancelable(false);
        // The theme is checked before the bean fallback, so with no bean, or a theme of 0 or less,
        // the default theme is used.
        AlertDialog.Builder builder = rationale != null && rationale.getmTheme() > 0
                ? new AlertDialog.Builder(getContext(), rationale.getmTheme()) : new AlertDialog.Builder(getContext());

        if (rationale == null) {
            // A default bean built from the fragment context supplies the button labels and
            // message.
            rationale = new RationaleBean(getContext());
        }

        return builder.setCancelable(false)
                .setPositiveButton(rationale.getmPositiveButtonText(), this)
                .setNegativeButton(rationale.getmNegativeButtonText(), this)
                .setMessage(rationale.getRationaleText())
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button, or any other value, is treated as a denial.
        if (which == Dialog.BUTTON_POSITIVE) {
            if (callbacks != null) {
                callbacks.onRationaleAccepted();
            }
        } else {
            if (callbacks != null) {
                callbacks.onRationaleDenied();
            }
        }
        dismiss();
    }
}
