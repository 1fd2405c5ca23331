/*
 * Logs the certificate error and marks the host unavailable, after which ThingOKHttpDNS refuses to
 * resolve it.
 */
package com.calverex.smart.android.network.http.pin;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.http.dns.cache.ThingHostValidationChecker;

/**
 * Handles a refused certificate of a cloud host: the host is logged and marked unavailable, so no
 * further request is sent to a host whose certificate failed.
 */
public class ThingCertificatePinner {

    private static final String TAG = "ThingCertificatePinner";

    public void handlingCertificateErrors(String host, String error) {
        L.e(TAG, "certificate error on " + host + ": " + error);
        // A null host is only logged, because there is nothing to mark.
        if (host != null) {
            ThingHostValidationChecker.setDomainUnavailable(host);
        }
    }
}
