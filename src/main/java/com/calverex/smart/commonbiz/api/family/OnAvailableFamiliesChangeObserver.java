package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.List;

/**
 * Extends the family change observer with the available family list and a none-family notification with a flag.
 */
public interface OnAvailableFamiliesChangeObserver extends OnFamilyChangeExObserver {

    /**
     * @param isExitDelHomePage whether to exit the delete home page.
     */
    void onNotifyNoneFamily(boolean isExitDelHomePage);

    /**
     * @param availableFamilyBeans  available family list.
     * @param currentHomeBean current family.
     */
    void onNotifyAvailableFamiliesChanged(List<HomeBean> availableFamilyBeans, HomeBean currentHomeBean);
}
