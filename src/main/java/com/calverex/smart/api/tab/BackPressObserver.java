/*
 * false means the page did not handle the back key.
 */
package com.calverex.smart.api.tab;

/**
 * A tab page that wants the back key first: returns true when it handled it.
 */
public interface BackPressObserver {
    boolean onBackPressed();
}
