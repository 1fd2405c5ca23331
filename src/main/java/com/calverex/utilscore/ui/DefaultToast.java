/*
 * Default IToast that builds a platform Toast, passes it through ToastNougat.hook and shows it,
 * using the short duration when none is given.
 */
package com.calverex.utilscore.ui;

import android.content.Context;
import android.widget.Toast;

class DefaultToast implements IToast {
    @Override
    public void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void show(Context context, String msg, int length) {
        final Toast toast = Toast.makeText(context, msg, length);
        // The hook runs before show() so the replaced handler is in place before the toast's
        // messages are handled.
        ToastNougat.hook(toast);
        toast.show();
    }
}
