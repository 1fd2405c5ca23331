/*
 * Contract for UI business components to report their component name.
 */
package com.calverex.smart.uibizcomponents.api;

public interface IUiBizBase {
    String getComponentName();
}
