/*
 * Requests family data; all three methods return void, so none hands back a result directly.
 */
package com.calverex.smart.family.model;

import com.calverex.smart.family.bean.FamilyBean;

public interface IFamilyManageModel {
    void getFamilyBean();
    void   getFamilyBeanWithRoom(long homeId,FamilyBean familyBean);
    void getFamilyExtraInfo(long gid);
}
