/*
 * Holds the text, title, button labels, theme and optional custom dialog for a permission
 * rationale prompt, read back through getters only. Fields are set once by one of three
 * constructors and have no setters. Each constructor fills a different subset: the dialog form
 * leaves the text and title null, the context form loads the default rationale string, and the
 * full form falls back to that default only for empty text.
 */
package com.calverex.utilscore.bean;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.calverex.utilscore.thingpermission.R;

public class RationaleBean {
    private String rationaleText;
    private String title;
    private String mPositiveButtonText;
    private String mNegativeButtonText;
    private int mTheme;
    private Dialog dialog;

    /**
     * Only the dialog and the "yes"/"no" labels are set; rationale text and title stay null and
     * the theme is 0.
     */
    public RationaleBean(Dialog dialog) {
        mPositiveButtonText = "yes";
        mNegativeButtonText = "no";
        this.dialog = dialog;
    }

    /**
     * Loads the default rationale text from resources; title stays null, theme 0 and no dialog is
     * held.
     */
    public RationaleBean(Context context) {
        rationaleText = context.getString(R.string.rationale_ask);
        mPositiveButtonText = "yes";
        mNegativeButtonText = "no";
    }

    /**
     * Empty or null rationale text falls back to the default resource string, but button labels
     * are kept as given, so null labels stay null.
     */
    public RationaleBean(Context context, String title, String rationaleText, String positiveButtonText, String mNegativeButtonText, int mTheme) {
        this.title = title;
        this.rationaleText = rationaleText;
        if (TextUtils.isEmpty(this.rationaleText)) {
            this.rationaleText = context.getString(R.string.rationale_ask);
        }
        this.mPositiveButtonText = positiveButtonText;
        this.mNegativeButtonText = mNegativeButtonText;
        this.mTheme = mTheme;
    }

    public String getRationaleText() {
        return rationaleText;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public String getmPositiveButtonText() {
        return mPositiveButtonText;
    }

    public String getmNegativeButtonText() {
        return mNegativeButtonText;
    }

    public int getmTheme() {
        return mTheme;
    }

    public String getTitle() {
        return title;
    }
}
