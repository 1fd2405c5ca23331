package com.calverex.smart.commonbiz.api.family;

/**
 * OnFamilyUpdateToolbarObserver.
 */
public interface OnFamilyUpdateToolBarObserver{

    /**
     * onToolbarUpdate this interface will be called,when the family is toolbar changed.
     * @param isToolbarShowFamilyName whether the toolbar shows the family name
     * */
    void onToolbarUpdate(boolean isToolbarShowFamilyName);

}
