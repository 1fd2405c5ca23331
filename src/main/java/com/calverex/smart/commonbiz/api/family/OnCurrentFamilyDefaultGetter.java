/*
 * Declares no methods beyond those it inherits from OnCurrentFamilyGetter.
 */
package com.calverex.smart.commonbiz.api.family;

public interface OnCurrentFamilyDefaultGetter  extends OnCurrentFamilyGetter{
}
