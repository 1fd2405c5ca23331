/*
 * Single-method observer handed the current space's detail of generic type.
 */
package com.calverex.smart.commonbiz.relation.api.observer;

public interface OnSpaceDetailObserver<T> {
    void onGetCurrentSpaceDetail(T detail);
}
