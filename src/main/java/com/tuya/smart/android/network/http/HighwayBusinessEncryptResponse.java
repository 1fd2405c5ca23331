/*
 * Encrypted business response that adds a tid field, which the token refresh includes in its
 * signature check.
 */
package com.tuya.smart.android.network.http;

import com.calverex.smart.android.network.http.BusinessEncryptResponse;

public class HighwayBusinessEncryptResponse extends BusinessEncryptResponse {
    public String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
