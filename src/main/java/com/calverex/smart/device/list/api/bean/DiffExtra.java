/*
 * Has one method only; equality comes from Object.equals, which an implementer overrides to
 * compare content.
 */
package com.calverex.smart.device.list.api.bean;

/**
 * Extra data that a business attaches to a device card; cards compare it with equals and print it
 * with toCompareString when they log a change.
 */
public interface DiffExtra {
    String toCompareString();
}
