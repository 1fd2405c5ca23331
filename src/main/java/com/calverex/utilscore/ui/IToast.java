/*
 * Contract for showing a text toast, with or without an explicit duration.
 */
package com.calverex.utilscore.ui;

import android.content.Context;

public interface IToast {
    void show(Context context, String text);

    void show(Context context, String text, int duration);
}
