/*
 * Observer told to update the toolbar, given the isThingUnion flag.
 */
package com.calverex.smart.commonbiz.relation.api.observer;

/**
 * 标题栏更新
 */
public interface OnSpaceUpdateToolbarObserver {
    void onToolbarUpdate(boolean isThingUnion);
}
