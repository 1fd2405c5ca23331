/*
 * View contract for a home-details screen. The presenter reads the home and member ids from it,
 * then hands back loaded data and the results of remove, relocate and rename as success flags. set
 * methods carry first loads and update methods carry later ones.
 */
package com.tuya.smart.android.demo.family.activity;

import android.content.Context;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.MemberBean;

import java.util.List;

/**
 * A screen showing one home (getHomeId) and its members, as MemberManagePresenter drives it.
 */
public interface IFamilyInfoView {
    Context getContext();

    long getHomeId();

    long getMemberId();

    void setHomeData(HomeBean homeBean);

    /** The first load of the members. */
    void setMemberData(List<MemberBean> memberBeans);

    void updateHomeData(HomeBean homeBean);

    /** A later load of the members. */
    void updateMemberData(List<MemberBean> memberBeans);

    void doRemoveView(boolean success, String errorMsg);

    void doReLocationView(boolean success, HomeBean homeBean);

    void doReNameView(boolean success, HomeBean homeBean);
}
