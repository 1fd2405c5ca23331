/*
 * Pairs a success flag with an error message, both set through the constructor and read back
 * through getters.
 */
package com.calverex.smart.family.bean;

public class JoinFamilyResultBean {

    String errorMsg;
    boolean success;

    public JoinFamilyResultBean(String errorMsg, boolean success) {
        this.errorMsg = errorMsg;
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }
}
