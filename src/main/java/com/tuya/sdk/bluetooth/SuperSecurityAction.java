/*
 * Carries out the secure-device identity check by passing each step to DeviceHelper's cloud
 * requests and turning their Business.ResultListener answers into IThingResultCallback calls. A
 * failure always passes on the response's error code and message and drops the result object. A
 * success passes on either the result unchanged or a single field taken from it.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.tuya.sdk.ble.core.bean.SecurityCertBean;
import com.tuya.sdk.ble.core.connect.bean.SecurityRandomEncrypt;
import com.tuya.sdk.ble.core.connect.bean.SecurityServerCert;
import com.tuya.sdk.ble.core.protocol.api.IP4SuperSecurityAction;

/** The identity check of a secure device, through the cloud requests of DeviceHelper. */
public class SuperSecurityAction implements IP4SuperSecurityAction {

    private final DeviceHelper business = new DeviceHelper();

    /**
     * Adapter for requests whose result type already matches the callback, so the result goes
     * through unchanged.
     */
    private static <T> Business.ResultListener<T> listener(final IThingResultCallback<T> callback) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                callback.onSuccess(result);
            }
        };
    }

    @Override
    public void fetchServerSecurityCert(final IThingResultCallback<SecurityCertBean> callback) {
        business.fetchServerCert(new Business.ResultListener<SecurityServerCert>() {
            @Override
            public void onFailure(BusinessResponse response, SecurityServerCert result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, SecurityServerCert result, String apiName) {
                // Repacks the server's public key and CA signature into the bean the protocol
                // layer takes.
                callback.onSuccess(new SecurityCertBean(result.getPublicKey(), result.getCaSignature()));
            }
        });
    }

    @Override
    public void encryptRandom(String random, final IThingResultCallback<String> callback) {
        business.encryptRandom(random, new Business.ResultListener<SecurityRandomEncrypt>() {
            @Override
            public void onFailure(BusinessResponse response, SecurityRandomEncrypt result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, SecurityRandomEncrypt result, String apiName) {
                // Only the encrypted random text reaches the caller, not the wrapping bean.
                callback.onSuccess(result.getEncryptedRandom());
            }
        });
    }

    @Override
    public void validateDeviceCert(String deviceCert, String uuid, IThingResultCallback<String> callback) {
        // Sends the device certificate and uuid to the cloud, and the cloud's string answer comes
        // back unchanged.
        business.validateDevCert(deviceCert, uuid, listener(callback));
    }

    @Override
    public void validateDeviceCertCorrect(String uuid, String serverRandom, String encryptedRandom, IThingResultCallback<Boolean> callback) {
        // Checks the device's encryption of the server random, and the callback gets the cloud's
        // Boolean as it came.
        business.validateDevCertPpk(uuid, serverRandom, encryptedRandom, listener(callback));
    }
}
