/*
 * Contract for deciding whether a home's details are filled in and whether a home is a given
 * user's default.
 */
package com.calverex.smart.family.api;

import com.calverex.smart.home.sdk.bean.HomeBean;

public interface IDefaultFamilyLogic {

    /**
     * 判断家庭信息是否完善。
     */
    boolean isHomeInfoCompleted(HomeBean bean);

    /**
     * 判断是不是默认家庭。
     */
    boolean isDefaultHome(long homeId, String userName);
}
