/*
 * Extends ThingApiParams with a session required by default and three optional URL parameters:
 * country code, trace id and business domain. Each optional setter puts its key into
 * getUrlParams() for a value and removes it for null, so passing null undoes an earlier value.
 * getGid reads the gid URL parameter back as a long.
 */
package com.calverex.smart.android.base;

import com.calverex.smart.android.network.ThingApiParams;

/**
 * The parameters of one cloud API call made by the SDK's business classes: an API name and
 * version, post data and request options. A call needs a signed-in session unless the caller
 * turns that off with {@link #setSessionRequire(boolean)}.
 */
public class ApiParams extends ThingApiParams {

    public static final String KEY_COUNTRY_CODE = "countryCode";
    public static final String KEY_CT_ID = "ctId";
    public static final String KEY_BIZ_DM = "bizDM";

    public ApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
        // Runs after super, so it overrides whatever session default ThingApiParams sets.
        setSessionRequire(true);
    }

    /**
     * A call that also names the country whose data it asks for (sent as a URL parameter).
     */
    public ApiParams(String apiName, String apiVersion, String countryCode) {
        this(apiName, apiVersion);
        // A null country code leaves the parameter out rather than storing a null value.
        if (countryCode != null) {
            getUrlParams().put(KEY_COUNTRY_CODE, countryCode);
        }
    }

    /**
     * The call's trace id (a URL parameter), which the cloud answers with.
     */
    public void setCtId(String ctId) {
        // Removing on null keeps a reused ApiParams from carrying an earlier trace id.
        if (ctId == null) {
            getUrlParams().remove(KEY_CT_ID);
        } else {
            getUrlParams().put(KEY_CT_ID, ctId);
        }
    }

    /**
     * The business domain the call belongs to (a URL parameter), e.g. "ipc".
     */
    public void setBizDM(String bizDM) {
        // Removing on null keeps a reused ApiParams from carrying an earlier domain.
        if (bizDM == null) {
            getUrlParams().remove(KEY_BIZ_DM);
        } else {
            getUrlParams().put(KEY_BIZ_DM, bizDM);
        }
    }

    /**
     * Same as {@link #isSessionRequire()}; with {@link #setSessionRequire(boolean)} it makes the
     * {@code sessionRequire} property of Kotlin callers.
     */
    public boolean getSessionRequire() {
        return isSessionRequire();
    }

    /**
     * The home (group) id set by {@link #setGid(long)}, 0 when none; with it, {@code gid} is a
     * property for Kotlin callers.
     */
    public long getGid() {
        Object gid = getUrlParams().get(KEY_GID);
        // The stored value may be of any type, so it is read back through its text: a stored
        // 12345L becomes "12345" and then 12345. Text that is not a whole number throws
        // NumberFormatException.
        return gid == null ? 0L : Long.parseLong(String.valueOf(gid));
    }
}
