/*
 * Callbacks for family creation results and for showing an invitation for a given family.
 */
package com.calverex.smart.family.main.view.api.view;

import com.calverex.smart.family.bean.FamilyBean;

public interface INoFamilyView {
    void createSuc(FamilyBean familyBean);

    void createFail(String errorCode, String errorMsg);

    void showInvitationDialog(FamilyBean familyBean);

    void onFamilyCreateFailed();
}
