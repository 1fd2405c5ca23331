/*
 * Holds a tip request: message text, an id, optional cancel and confirm button labels, a cancel
 * flag and an int source code. Only the source is required by the constructor. Every other field
 * is set through setters, and the strings stay null until then.
 */
package com.calverex.stencil.event.type;

public class MessageTipRequestEventModel {
    private String tip;
    private String id;
    private String cancelBtTxt;
    private String confirmBtTxt;
    /**
     * 是否允许取消
     */
    private boolean allowCancel = true;
    /**
     * 入口来源
     */
    private int from;


    public MessageTipRequestEventModel(int from) {
        this.from = from;
    }

    public String getCancelBtTxt() {
        return cancelBtTxt;
    }

    public String getConfirmBtTxt() {
        return confirmBtTxt;
    }

    public void setCancelBtTxt(String cancelBtTxt) {
        this.cancelBtTxt = cancelBtTxt;
    }

    public void setConfirmBtTxt(String confirmBtTxt) {
        this.confirmBtTxt = confirmBtTxt;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isAllowCancel() {
        return allowCancel;
    }

    public void setAllowCancel(boolean allowCancel) {
        this.allowCancel = allowCancel;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
