/*
 * Declares the peer-to-peer API: setup and teardown calls, signalling and connection by a device
 * or task id, byte exchange over a descriptor and channel, log upload, and registration of
 * session-state listeners and an HTTP proxy hook.
 */
package com.calverex.smart.p2p.api;

import com.calverex.smart.p2p.callback.IThingP2PCallback;
import com.calverex.smart.p2p.callback.IThingP2PSessionStateChangeCallback;

public interface IThingP2P {
    int deInit();

    int initLogModule();

    int init(String configs);

    int activeCheck(int handle);

    @Deprecated
    void destroy();

    String getVersion();

    void setLogEnabled(boolean enable);

    int setSignaling(String devId, int p2PType);

    void setHttpProxy(IHttpProxy proxy);

    @Deprecated
    int setRemoteOnline(String devId);

    int resendOffer(String mp4TaskId);

    int deInitP2P();

    int uploadLog(int tid, String repleUri);

    int connectBreak(String connectBreakCmd);

    int closePreConnect(String repleUri, int tid);

    int initP2P(String configs);

    /**
     * Reads into the caller's buffer; maxLength is passed separately from the array, and the
     * timeout is in milliseconds.
     */
    int recvData(int fd, int channel, byte[] data, int timeout_ms, int maxLength);

    int sendData(int fd, int channel, byte[] data, int timeout_ms, int maxLength);

    /**
     * The two overloads that take a callback return a String, while the overload below, which
     * takes no callback, returns an int.
     */
    String connect(
            String tid, String agent, String localKey, int connectTimeout, int connectType, IThingP2PCallback callback);

    String connect(String tid, int timeout, int connectType, IThingP2PCallback callback);

    int connect(String tid, String agent, String localKey, int timeout, int connectType);

    int sendAuthorizationInfo(int action, int type, int channel, String iccid, String data, int length);

    int disConnect(int handle);

    int startPreConnect(String agent, String localKey);

    void addSessionStateChangeCallback(IThingP2PSessionStateChangeCallback callback);

    void removeSessionStateChangeCallback(IThingP2PSessionStateChangeCallback callback);
}
