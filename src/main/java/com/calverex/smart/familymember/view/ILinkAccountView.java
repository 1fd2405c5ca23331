/*
 * Callbacks for linking an account to a member: editor details, family name, country, the link
 * result, and counts of the rooms and scenes available.
 */
package com.calverex.smart.familymember.view;

import com.calverex.smart.family.base.api.bean.MemberBean;

public interface ILinkAccountView extends IRightSettingView {

    void onGetEditorInfo(MemberBean bean);

    void onGetFamilyName(String familyName);

    void setCountry(String countryCode, String pinyin, boolean isGa);

    void linkAccountSuc(String account);

    void linkAccountFail(String errCode, String errMsg);

    void updateAvailableRoom(int count);

    void updateAvailableScene(int count);
}
