/*
 * Callbacks a screen implements for adding a member: the family name, the chosen country, the
 * account, the add result and an alpha value for the role picker.
 */
package com.calverex.smart.familymember.view;

import com.calverex.smart.family.base.api.bean.MemberBean;

public interface IAddMemberView extends IRightSettingView {

    void onGetFamilyName(String familyName);

    void setCountry(String countryCode, String pinyin, boolean isGa);

    void updateAccount(String account);

    void addMemberSuc(MemberBean memberBean);

    void addMemberFail(String errorCode, String errorMsg);

    void onPickRoleViewAlpha(float alpha);
}
