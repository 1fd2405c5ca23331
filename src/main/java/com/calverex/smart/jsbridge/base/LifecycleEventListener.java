/*
 * Four notifications, one for each host lifecycle step.
 */
package com.calverex.smart.jsbridge.base;

/** Follows the lifecycle of the container's host, as handed on by HybridContext. */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostStop();

    void onHostDestroy();
}
