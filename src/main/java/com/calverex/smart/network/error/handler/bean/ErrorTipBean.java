/*
 * Holds the content and state of one network error prompt: title, tip text, button labels, cancel
 * flag, the UI that shows it, its error type and a dismiss listener. BaseDialogErrorUI reads the
 * texts and listener from this object and clears its showing flag when the dialog goes away.
 */
package com.calverex.smart.network.error.handler.bean;

import com.calverex.smart.network.error.handler.listener.OnErrorTipDismissListener;
import com.calverex.smart.network.error.handler.view.IErrorUI;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ErrorTipBean {

    /**
     * Source retention means the annotation is gone after compilation, so the constants below are
     * plain ints and setType accepts any value.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface NetworkUIErrorType {
        int NONE                     = -1;
        int NETWORK_UNAVAILABLE      = 1;
        int REQUEST_ERROR            = 2;
        int CERTIFICATE_ERROR        = 3;
    }

    /**
     * Starts as an empty string, unlike tip and the two button texts, which stay null until their
     * setters are called.
     */
    private String title = "";

    private boolean cancelable = false;

    private String tip;

    private String confirmContent;

    private String cancelContent;

    /**
     * Set back to false by the dismiss callback that BaseDialogErrorUI attaches to its dialog.
     */
    private boolean showing = false;

    private IErrorUI errorUI;

    /**
     * Meant to hold a NetworkUIErrorType constant, but it starts at 0, which is not NONE (-1),
     * until setType is called.
     */
    private int type;

    /**
     * BaseDialogErrorUI.show copies this into its own field and calls it after the dialog is
     * dismissed.
     */
    private OnErrorTipDismissListener dismissListener;

    public void setOnDismissListener(OnErrorTipDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public OnErrorTipDismissListener getDismissListener() {
        return dismissListener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public IErrorUI getErrorUI() {
        return errorUI;
    }

    public void setErrorUI(IErrorUI errorUI) {
        this.errorUI = errorUI;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getConfirmContent() {
        return confirmContent;
    }

    public void setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
    }

    public String getCancelContent() {
        return cancelContent;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
