/*
 * Deprecated; declares nothing beyond the inherited onGetCurrentFamilyDetail callback.
 */
package com.calverex.smart.commonbiz.api.family;

@Deprecated
public interface OnFamilyDetailCloudObserver extends OnFamilyDetailObserver {
}
