/*
 * Declares a microservice whose loginSuccess hook takes a callback for the end of domain list
 * loading.
 */
package com.calverex.smart.android.network.audit.api;

import com.calverex.smart.api.service.MicroService;

/**
 * 载入黑灰名单 MicroService
 */
public abstract class AbsLoadDomainListService extends MicroService {

    public abstract void loginSuccess(IDomainListLoadCallback callback);
}
