/*
 * Supplies rationale dialogs that report the user's choice through InnerRationaleCallbacks.
 */
package com.calverex.utilscore.callback;

import android.app.Dialog;

public interface PermissionDialog {

    Dialog getRationaleDialog(InnerRationaleCallbacks callbacks);

    Dialog getNeverAskRationaleDialog(final InnerRationaleCallbacks callbacks, String message);
}
