package com.calverex.smart.commonbiz.api.family;

/**
 * Marks an object through which the pages reach the home, device and user SDK of the current
 * family; the interfaces that extend it name what it gives.
 */
public interface IHomeProxy {
}
