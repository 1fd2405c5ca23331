/*
 * Saves a name with its coordinates against a family bean.
 */
package com.calverex.smart.family.model;

import com.calverex.smart.family.bean.FamilyBean;

public interface IMapModel {
    void saveAddress(FamilyBean bean,String n,double lat,double lon);
}
