/*
 * Holds the inputs of pairing the sub-devices behind the gateway named by devId. Most setters
 * return this so their calls chain, but setReqType returns void, so it must be called as its own
 * statement and not in the middle of a chain. Fields left unset stay null, and type and timeOut
 * stay 0.
 */
package com.calverex.smart.home.sdk.builder;

import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.SubDevInstallBean;

import java.util.ArrayList;

/** What pairing the sub-devices of a gateway needs: the gateway, a timeout, a listener, the mode. */
public class ThingGwSubDevActivatorBuilder {
    private String devId;
    private long timeOut;
    private IThingSmartActivatorListener listener;
    private String reqType;
    /**
     * An int mode that is set next to reqType; this class gives it no meaning of its own and
     * checks no range.
     */
    private int type;
    /**
     * Null until setSubInstallCodes is called. The setter stores the list it is given rather than
     * a copy, so later changes the caller makes to that list show through here.
     */
    private ArrayList<SubDevInstallBean> subInstallCodes;

    public String getDevId() {
        return devId;
    }

    /** The gateway's device id. */
    public ThingGwSubDevActivatorBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    /** The time (seconds) to look for sub-devices. */
    public ThingGwSubDevActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }

    public ThingGwSubDevActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public String getReqType() {
        return reqType;
    }

    /** How the sub-devices are found, e.g. "scan_code" (install codes); null for a plain search. */
    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public int getType() {
        return type;
    }

    public ThingGwSubDevActivatorBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ArrayList<SubDevInstallBean> getSubInstallCodes() {
        return subInstallCodes;
    }

    /** The install codes of the sub-devices to pair (reqType "scan_code"). */
    public ThingGwSubDevActivatorBuilder setSubInstallCodes(ArrayList<SubDevInstallBean> subInstallCodes) {
        this.subInstallCodes = subInstallCodes;
        return this;
    }
}
