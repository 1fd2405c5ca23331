/*
 * One callback carrying the new family's id and name.
 */
package com.calverex.smart.commonbiz.api.family;

/**
 * Told when the current family is switched to another one.
 */
public interface OnFamilyChangeObserver {
    void onFamilyShift(long familyId, String familyName);
}
