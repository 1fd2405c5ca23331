/*
 * Implements ITuyaAPConfig by forwarding each call, arguments unchanged, to one of three
 * singletons. TuyaAPConfig handles plain AP pairing and acknowledgements, TuyaApSLConfig handles
 * the security-level variant, and TuyaApDirectlyConfig handles direct device pairing. The proxy
 * keeps no state of its own, so call order, listener handling and lifecycle are whatever those
 * singletons impose. Each stop method forwards to the same singleton as its matching start method.
 */
package com.tuya.sdk.hardware;

import android.content.Context;

import com.tuya.smart.config.TuyaAPConfig;
import com.tuya.smart.config.TuyaApDirectlyConfig;
import com.tuya.smart.config.TuyaApSLConfig;
import com.tuya.smart.interior.hardware.IDeviceActivatorConfigListener;
import com.calverex.smart.interior.hardware.IDeviceHardwareConfigListener;
import com.tuya.smart.interior.hardware.IDeviceHardwareResultListener;
import com.tuya.smart.interior.hardware.ITuyaAPConfig;
import com.tuya.smart.interior.hardware.ITuyaAPSLConfigListener;

public class TuyaApConfigProxy implements ITuyaAPConfig {
    /**
     * Created eagerly when the class loads. The field is public and non-final, so whatever is
     * assigned to it is what getInstance returns.
     */
    public static ITuyaAPConfig instance = new TuyaApConfigProxy();

    public static ITuyaAPConfig getInstance() {
        return instance;
    }

    @Override
    public void ackUpdate(String cid) {
        TuyaAPConfig.getInstance().ackUpdate(cid);
    }

    @Override
    public void ackUpdate(int port, String cid) {
        TuyaAPConfig.getInstance().ackUpdate(port, cid);
    }

    @Override
    public void startConfig(Context context, String ssid, String password, String token) {
        TuyaAPConfig.getInstance().startConfig(context, ssid, password, token);
    }

    @Override
    public void startConfig(Context context, String ssid, String password, String token, IDeviceHardwareConfigListener listener) {
        TuyaAPConfig.getInstance().startConfig(context, ssid, password, token, listener);
    }

    @Override
    public void startConfig(Context context, String ssid, String password, String token, IDeviceHardwareConfigListener listener, IDeviceActivatorConfigListener activatorlistener) {
        TuyaAPConfig.getInstance().startConfig(context, ssid, password, token, listener, activatorlistener);

    }

    /**
     * Same pairing start without a Context or listeners; the three strings are passed through in
     * the order given.
     */
    @Override
    public void startConfig(String s, String s1, String s2) {
        TuyaAPConfig.getInstance().startConfig(s, s1, s2);
    }

    @Override
    public void stopConfig() {
        TuyaAPConfig.getInstance().stopConfig();
    }

    @Override
    public void startConfigSecurityLevel(Context context, int securityLevel, String cid, ITuyaAPSLConfigListener iTuyaAPSLConfigListener) {
        TuyaApSLConfig.getInstance().startConfigSecurityLevel(context, securityLevel, cid, iTuyaAPSLConfigListener);
    }

    @Override
    public void sendApSecurityConfig(String token, String pskStr, String ssid) {
        TuyaApSLConfig.getInstance().sendApSecurityConfig(token, pskStr, ssid);
    }

    /**
     * The interface's stopConfigSecurityLevel maps to TuyaApSLConfig.stopConfig, not to the
     * TuyaAPConfig.stopConfig used above.
     */
    @Override
    public void stopConfigSecurityLevel() {
        TuyaApSLConfig.getInstance().stopConfig();
    }

    /**
     * Only the token and the result listener reach the direct config; no SSID or password is
     * passed.
     */
    @Override
    public void startDirectlyDeviceConfig(Context context, String token, IDeviceHardwareResultListener iDeviceHardwareResultListener) {
        TuyaApDirectlyConfig.getInstance().startConfig(context, token, iDeviceHardwareResultListener);
    }
    @Override
    public void stopDirectlyDeviceConfig() {
        TuyaApDirectlyConfig.getInstance().stopConfig();
    }
}
