/*
 * Both callbacks take the same three arguments, so a single listener can serve several APIs and
 * tell them apart by apiName.
 */
package com.tuya.smart.android.blemesh.api;

/**
 * The answer of a mesh cloud request: the parsed result T with the response R it came in, and the
 * API name.
 */
public interface BusinessResultListener<T, R> {
    void onFailure(R bizResponse, T bizResult, String apiName);

    void onSuccess(R bizResponse, T bizResult, String apiName);
}
