package com.calverex.smart.family.member.callback;

/**
 *  Description:Family member operation results back
 */
public interface IFamilyMemberResultCallback {
    /**
     * operation was successful
     */
    void onSuccess();

    /**
     * Function operation failed
     */
    void onError(String code, String error);
}
