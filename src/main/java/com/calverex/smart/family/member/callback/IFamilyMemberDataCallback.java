package com.calverex.smart.family.member.callback;

/**
 *  Description:Family member data return callback
 */
public interface IFamilyMemberDataCallback<T> {
    /**
     * Obtain data successfully
     */
    void onSuccess(T  t);

    /**
     * Function request failed
     */
    void onError(String code, String error);
}
