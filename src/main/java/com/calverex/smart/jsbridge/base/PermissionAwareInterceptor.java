/*
 * Lets a component ask its host for runtime permissions, with the outcome reported to a listener.
 */
package com.calverex.smart.jsbridge.base;

/**
 * Interceptor Activity Scheduling Permission Callback
 */
public interface PermissionAwareInterceptor {

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
