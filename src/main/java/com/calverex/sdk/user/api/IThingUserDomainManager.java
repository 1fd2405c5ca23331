/*
 * Looks up the cloud domain for a business code and key, answering through an
 * IQurryDomainCallback.
 */
package com.calverex.sdk.user.api;

import com.calverex.smart.android.user.api.IQurryDomainCallback;

/** The cloud domain that serves one business (bizCode) and key. */
public interface IThingUserDomainManager {
    void queryDomainByBizCodeAndKey(String bizCode, String bizKey, IQurryDomainCallback callback);
}
