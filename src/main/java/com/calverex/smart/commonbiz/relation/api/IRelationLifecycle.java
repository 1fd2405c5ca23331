/*
 * Lifecycle hooks for setup, teardown, and login or logout transitions.
 */
package com.calverex.smart.commonbiz.relation.api;

/**
 * 空间模型服务的生命周期
 */
public interface IRelationLifecycle {
    void initialize();

    void onDestroy();

    void onLogin();

    void onLogout();
}
