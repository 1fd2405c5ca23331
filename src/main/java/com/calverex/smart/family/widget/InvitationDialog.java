/*
 * Shows a confirm/cancel dialog asking the user to accept or refuse joining a home, and reports
 * the outcome to an InvitationResultListener. A non-empty share code routes the choice to
 * processInvitationByShareCode; otherwise the home id goes to processInvitation. The model answers
 * asynchronously through a SafeHandler that calls handleMessage, which hides the loading
 * indicator, notifies the listener, shows error toasts and, on accept success, switches to the new
 * family. Instances are built only through Builder, where with(activity) must come first because
 * the other setters write into the instance it creates.
 */
package com.calverex.smart.family.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.family.api.listener.InvitationResultListener;
import com.calverex.smart.family.model.IFamilyInvitationModel;
import com.calverex.smart.family.model.impl.FamilyInvitationModel;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;

public final class InvitationDialog implements Handler.Callback {

    private static final String TAG = InvitationDialog.class.getSimpleName();
    private static final String IS_EXIST_ALREADY = "USER_IS_IN_FAMILY_GROUP";
    private IFamilyInvitationModel model;
    /**
     * Held weakly so a pending invitation does not keep the activity alive; dismissSelf sets it to
     * null.
     */
    private WeakReference<Activity> context;
    private long homeId;
    private String homeName;
    private String invitationCode;
    private Dialog dialog;
    private InvitationResultListener listener;
    /**
     * Set only when a home-id choice is sent to the model; while it is false, the dismiss listener
     * reports onDoNothing.
     */
    private boolean haveAction;

    private InvitationDialog(Activity context) {
        this.context = new WeakReference<>(context);
        // The SafeHandler delivers the model's result messages to handleMessage on this object.
        model = new FamilyInvitationModel(context, new SafeHandler(context, this));
    }

    @SuppressLint("HandlerLeak")
    @Override
    public boolean handleMessage(Message msg) {
        // The loading indicator is hidden for every message, including codes that fall through to
        // default.
        ProgressUtil.hideLoading();
        // Cast without a type check; each branch that reads the result tests it for null first.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case -100:
                if (listener != null) {
                    listener.onAcceptFailed(homeId);
                }
                if (result != null && context.get() != null) {
                    ToastUtil.showToast(context.get(), (String) result.obj);
                }
                break;
            case 100:
                if (listener != null) {
                    listener.onAcceptSuccess(homeId);
                }
                goToNewFamily();
                break;
            case -102:
                if (listener != null) {
                    listener.onRejectSuccess(homeId);
                }
                break;
            case 102:
                if (listener != null) {
                    listener.onRejectFailed(homeId);
                }
                if (result != null && context.get() != null) {
                    ToastUtil.showToast(context.get(), (String) result.obj);
                }
                break;
            case -111:
                // Like the other failure branches, context.get() is checked here before the
                // toast.
                if (result != null && context.get() != null) {
                    ToastUtil.showToast(context.get(), result.getError());
                }
                break;
            default:
                break;
        }
        // Returning false leaves the message marked as not handled by this callback.
        return false;
    }

    private void goToNewFamily() {
        // Uses the current foreground activity rather than the stored one, and does nothing when
        // there is none.
        Activity activity = ActivityStackUtil.getForeActivity();
        if(activity == null) return;
        UrlRouter.execute(activity, "thingsmart://home?tab=thing_device");
        AbsFamilyService familyService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (null != familyService) {
            // The family switch happens only when an AbsFamilyService is registered; routing to
            // the device tab happens either way.
            familyService.shiftCurrentFamily(homeId, homeName);
        }
    }

    private void show() {
        L.i(TAG, "InvitationDialog show is called hom");
        // Repeated calls while the dialog is up return here, so a second dialog is never stacked
        // on the first.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // homeName is substituted into the invitation_confirm_detail string; Builder.show only
        // reaches this point after checkParams has confirmed the activity is present and not
        // finishing.
        String confirmContent = String.format(context.get().getString(R.string.invitation_confirm_detail), homeName);
        String confirmTitle = context.get().getString(R.string.invitation_confirm);
        String cancel = context.get().getString(R.string.invitation_refuse);
        String confirm = context.get().getString(R.string.invitation_accept);
        dialog = FamilyDialogUtils.showConfirmAndCancelDialog(context.get(), confirmTitle, confirmContent, confirm
                , cancel, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        action(true);
                    }

                    @Override
                    public void onCancelClick() {
                        action(false);
                    }
                });
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dismissing after a home-id choice stays silent; any other dismissal,
                    // including refusing a share-code invitation through dismissSelf, reports
                    // onDoNothing.
                    if (!haveAction) {
                        if (null != listener) {
                            listener.onDoNothing();
                        }
                    }
                }
            });
        }
        // When the invitation came with a share code, the clipboard is overwritten once the dialog
        // is up.
        if (!TextUtils.isEmpty(invitationCode)) {
            clearClipboard();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
    public void dismissSelf() {
        L.i(TAG, "dismissSelf is called --");
        // Dialog and context are cleared only when a dialog exists; afterwards isDialogShowing
        // returns false.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            context = null;
        }
    }

    private void action(boolean accept) {
        // The share code takes precedence: when a code is present, homeId is not sent to the
        // model.
        if (!TextUtils.isEmpty(invitationCode)) {
            joinFamilyByCode(accept);
        } else {
            haveAction = true;
            ProgressUtil.showLoading(context.get(), "");
            model.processInvitation(homeId, accept);
        }
    }

    private void joinFamilyByCode(boolean accept){
        // Refusing a share-code invitation makes no model call and just dismisses the dialog.
        if(! accept){
            dismissSelf();
        }else {
            model.processInvitationByShareCode(invitationCode);
        }
    }

    private void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) MicroContext.getApplication().getSystemService(Context
                .CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                // Replaces the primary clip with plain text holding a single space; any exception
                // from the clipboard is ignored.
                ClipData textCd = ClipData.newPlainText(null, " ");
                clipboard.setPrimaryClip(textCd);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private InvitationDialog invitationDialog;

        private Builder() {
        }

        public Builder with(Activity activity) {
            // Creates the dialog instance; homeId, homeName, shareCode and listener throw a
            // NullPointerException if called before this.
            invitationDialog = new InvitationDialog(activity);
            return this;
        }

        public Builder homeId(long homeId) {
            invitationDialog.homeId = homeId;
            return this;
        }

        public Builder homeName(String homeName) {
            invitationDialog.homeName = homeName;
            return this;
        }

        public Builder shareCode(String shareCode){
            invitationDialog.invitationCode = shareCode;
            return this;
        }

        public InvitationDialog show() {
            if (checkParams()) {
                invitationDialog.show();
                return invitationDialog;
            }
            // Returns null and shows nothing when checkParams fails, so callers must handle a null
            // result.
            return null;
        }

        public Builder listener(InvitationResultListener listener) {
            invitationDialog.listener = listener;
            return this;
        }

        private boolean checkParams() {
            // Requires a homeId of zero or more and a live, non-finishing activity; for example,
            // homeId -1 or a finishing activity makes show return null.
            return invitationDialog.homeId >= 0 &&
                    invitationDialog.context != null &&
                    invitationDialog.context.get() != null &&
                    !invitationDialog
                            .context.get().isFinishing();
        }
    }

}
