/*
 * One-method callback: given a dimen key, the implementation returns its value as a float.
 */
package com.calverex.smart.utils;

/**
 * Replaces ThingDimenUtils' own dimen lookup when set with
 * ThingDimenUtils.setGlobalDimenCalculationProxy: gives the value of a dimen key ("P3", "T6.h"...).
 */
public interface IThingDimenCalculationProxy {
    float getDimen(String dimen);
}
