/*
 * Pairs a request key with its result callback and records the creation time in epoch
 * milliseconds.
 */
package com.calverex.smart.camera.middleware;

import com.calverex.smart.sdk.api.IResultCallback;

public final class PendingRequest {

	public final String key;
	public final IResultCallback resultCallback;
	public final long timestamp;

	public PendingRequest(String key, IResultCallback resultCallback) {
		this.key = key;
		this.resultCallback = resultCallback;
		this.timestamp = System.currentTimeMillis();
	}
}
