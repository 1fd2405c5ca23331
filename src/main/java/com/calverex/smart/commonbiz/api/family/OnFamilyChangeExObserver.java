package com.calverex.smart.commonbiz.api.family;

/**
 * Adds notices for a renamed current family, for having no family, and for removal of the current
 * family.
 */
public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {

    /**
     * Homename has been changed by the other device.
     * @param homeName
     */
    void onCurrentFamilyNameChanged(String homeName);

    /**
     * Called when the user ends up with no family.
     */
    void onNotifyNoneFamily();

    /**
     * Called when the current family has been removed.
     * @param delHomeId delHomeId
     * @param delHomeName delHomeName
     * @param leave isItselfLeave
     */
    void onCurrentFamilyRemoved(long delHomeId, String delHomeName, boolean leave);
}
