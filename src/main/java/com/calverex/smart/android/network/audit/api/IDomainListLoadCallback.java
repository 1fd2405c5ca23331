/*
 * One no-argument callback for when a domain list load finishes.
 */
package com.calverex.smart.android.network.audit.api;

public interface IDomainListLoadCallback{

	void onFinish();
}
