/*
 * Bundles a synchronous call's api name, the cloud's BusinessResponse and the result parsed to T.
 * QuicBusiness hands back the instance that syncDowngradeToOkhttp returns, unchanged.
 */
package com.calverex.smart.android.network.business;

import com.calverex.smart.android.network.http.BusinessResponse;

/**
 * The outcome of a synchronous business request: the cloud's response and the parsed result.
 */
public class BusinessResult<T> {

    private String apiName;
    private BusinessResponse bizResponse;
    /**
     * Left null until set.
     */
    private T bizResult;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public BusinessResponse getBizResponse() {
        return bizResponse;
    }

    public void setBizResponse(BusinessResponse bizResponse) {
        this.bizResponse = bizResponse;
    }

    public T getBizResult() {
        return bizResult;
    }

    public void setBizResult(T bizResult) {
        this.bizResult = bizResult;
    }
}
