package com.calverex.smart.android.network.http;

/**
 * The encrypted highway answer; the fields (tid besides result, t and sign) are those of the
 * older com.tuya class, which this one joins.
 */
public class HighwayBusinessEncryptResponse extends com.tuya.smart.android.network.http.HighwayBusinessEncryptResponse {
}
