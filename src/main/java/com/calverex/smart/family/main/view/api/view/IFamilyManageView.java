/*
 * Callbacks that refresh a family list, open add or settings for one family, and report save
 * results.
 */
package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.FamilyBean;

import java.util.List;

public interface IFamilyManageView {
    void updateData(List<FamilyBean> list);

    void toAddFamily(FamilyBean familyBean);

    void toFamilySetting(FamilyBean familyBean);

    void saveSuc();

    void saveFail(String errorCode, String errorMsg);
}
