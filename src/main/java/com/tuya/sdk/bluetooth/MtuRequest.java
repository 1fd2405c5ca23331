/*
 * Asks the inherited requestMtu to negotiate an MTU for one device and maps the numeric result
 * onto MtuCallback. Code 0 delivers the granted MTU to onSuccess, and any other code delivers
 * onFailure. Nothing is reported when callback is null.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.blelib.connect.response.BleMtuResponse;

public class MtuRequest extends BaseCommandSender{
    public String mac;
    public int mtu;
    public MtuCallback callback;

    public MtuRequest(String mac, int mtu, MtuCallback callback) {
        this.mac = mac;
        this.mtu = mtu;
        this.callback = callback;
    }

    public interface MtuCallback {
        void onSuccess(Integer mtu);

        void onFailure(String code, String error);
    }

    public void execute() {
        requestMtu(mac, mtu, new BleMtuResponse() {
            @Override
            public void onResponse(int code, Integer mtu) {
                if (callback != null) {
                    if (code == 0) {
                        callback.onSuccess(mtu);
                    } else {
                        // The failure code and message are fixed, so the numeric code returned by
                        // requestMtu is not passed on.
                        callback.onFailure("15001", "request mtu fail");
                    }
                }
            }
        });
    }
}
