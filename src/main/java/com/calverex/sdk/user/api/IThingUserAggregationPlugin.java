/*
 * Exposes two user-module services: the common-settings manager and the domain lookup manager.
 */
package com.calverex.sdk.user.api;

/** The user module's shared services: the app's common settings and the cloud domains by business. */
public interface IThingUserAggregationPlugin {
    IThingUserCommonManager getUserCommonManager();

    IThingUserDomainManager getUserDomainManager();
}
