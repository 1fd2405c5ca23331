/*
 * Callback through which the app shell view receives a chosen item position and a start-home flag.
 */
package com.calverex.smart.appshell.view;

public interface IAppShellView {
    void onItem(int position, boolean isStartHome);
}
