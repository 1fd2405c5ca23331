/*
 * Runs the pairing as a chain of cloud calls whose answers are checked against running. start
 * posts the timeout, records the existing sub-devices in known and asks for discovery. When
 * discovery is accepted, poll starts: it lists the sub-devices, reports those not yet known, and
 * posts itself again while running. stop and the timeout clear running, so any answer arriving
 * after them does nothing.
 */
package com.calverex.sdk.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.home.ThingHome;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pairs the sub-devices of a gateway (ThingHomeSdk.getActivatorInstance().newGwSubDevActivator):
 * it notes the gateway's sub-devices, has the cloud tell the gateway to take the sub-devices
 * waiting near it, then asks the cloud every second for the gateway's sub-devices and tells the
 * listener of each new one: onStep("device_find", devId), onStep("device_bind_success", bean),
 * onActiveSuccess(bean). The run lasts the builder's timeout (seconds; 100 when none); one that
 * finds no sub-device by then gets error 1006. A gateway the cloud can't reach fails at once with
 * the cloud's error (e.g. DEVICE_OFFLINE). Callbacks come on the main thread.
 */
public class GwSubDevActivator implements IThingActivator {

    public static final String STEP_DEVICE_FIND = "device_find";
    public static final String STEP_DEVICE_BIND_SUCCESS = "device_bind_success";
    public static final String ERROR_TIMEOUT = "1006";
    public static final String ERROR_PARAM = "PARAM_ILLEGAL";
    public static final long POLL_INTERVAL = 1000L;

    private final ThingGwSubDevActivatorBuilder builder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ActivatorBusiness business = new ActivatorBusiness();
    /**
     * devIds already seen: the gateway's sub-devices from before the run plus every one reported;
     * a false from known.add is how report skips repeats.
     */
    private final Set<String> known = new HashSet<>();
    /**
     * Cleared by stop; every cloud answer and the poll chain check it, so answers that arrive
     * after stop are ignored.
     */
    private boolean running;
    /**
     * Count of new sub-devices reported in this run; the timeout gives error 1006 only when it is
     * still 0.
     */
    private int found;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            list(new Found() {
                @Override
                public void onList(List<JSONObject> devices) {
                    report(devices);
                    // Posted again only after the previous answer is in, so polls never overlap,
                    // and the second is counted from each answer, not from each request.
                    if (running) {
                        main.postDelayed(poll, POLL_INTERVAL);
                    }
                }
            });
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // A timer that fires after stop does nothing.
            if (!running) {
                return;
            }
            // stop comes first so that answers arriving after the error are ignored.
            stop();
            // A run that found at least one sub-device ends at the timeout without any final
            // callback.
            if (found == 0) {
                error(ERROR_TIMEOUT, "no sub-device joined the gateway before the timeout");
            }
        }
    };

    private interface Found {
        void onList(List<JSONObject> devices);
    }

    public GwSubDevActivator(ThingGwSubDevActivatorBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        // A second start during a run is ignored; after stop, start begins a fresh run with known
        // and found reset.
        if (running) {
            return;
        }
        // The parameter error is posted, so it arrives later on the main thread like every other
        // callback, and running stays false.
        if (TextUtils.isEmpty(builder.getDevId())) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    error(ERROR_PARAM, "the gateway's devId is required");
                }
            });
            return;
        }
        running = true;
        found = 0;
        known.clear();
        // With a timeout of 0, the run lasts 100 s: the timer is posted for 100000 ms, and the
        // cloud is asked to discover for 100 s.
        final long seconds = builder.getTimeOut() > 0 ? builder.getTimeOut() : 100;
        main.postDelayed(timeout, seconds * 1000);
        // the sub-devices it already has are not new
        list(new Found() {
            @Override
            public void onList(List<JSONObject> devices) {
                for (JSONObject device : devices) {
                    known.add(device.getString("devId"));
                }
                // Discovery is asked for only after the first list is in, so no sub-device in that
                // list is ever reported as new.
                business.discoverSubDevices(builder.getDevId(), seconds, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                        // A refused discovery ends the run at once with the cloud's code and
                        // message, both null when there is no response; stop also cancels the
                        // timeout.
                        if (running) {
                            stop();
                            error(bizResponse == null ? null : bizResponse.getErrorCode(),
                                    bizResponse == null ? null : bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                        if (running) {
                            // The first poll runs at once, not after POLL_INTERVAL.
                            poll.run();
                        }
                    }
                });
            }
        });
    }

    /** The gateway's sub-devices; an unanswered question counts as none. */
    private void list(final Found found) {
        business.listSubDevices(builder.getDevId(), new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<JSONObject> result, String apiName) {
                // A failed list counts as empty, so the poll chain goes on instead of stopping.
                if (running) {
                    found.onList(new ArrayList<JSONObject>());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<JSONObject> result, String apiName) {
                // Answers after stop are dropped here, so neither report nor the next poll runs.
                if (running) {
                    found.onList(result == null ? new ArrayList<JSONObject>() : result);
                }
            }
        });
    }

    private void report(List<JSONObject> devices) {
        IThingSmartActivatorListener listener = builder.getListener();
        for (JSONObject device : devices) {
            String devId = device.getString("devId");
            // known.add both tests and records the id, so a sub-device that shows up in many polls
            // is reported once, and null ids are skipped.
            if (!running || devId == null || !known.add(devId)) {
                continue;
            }
            found++;
            DeviceBean bean = JSON.toJavaObject(device, DeviceBean.class);
            // The raw JSON is passed to the home as an added device before the listener is told.
            ThingHome.dispatchDeviceAdded(device);
            if (listener != null) {
                listener.onStep(STEP_DEVICE_FIND, devId);
                listener.onStep(STEP_DEVICE_BIND_SUCCESS, bean);
                listener.onActiveSuccess(bean);
            }
        }
    }

    private void error(String code, String msg) {
        if (builder.getListener() != null) {
            builder.getListener().onError(code, msg);
        }
    }

    @Override
    public void stop() {
        // Also removes any queued poll and timeout; a list request already on its way is then
        // ignored when it arrives, through running.
        running = false;
        main.removeCallbacks(poll);
        main.removeCallbacks(timeout);
    }

    @Override
    public void onDestroy() {
        // Clears the run and its timers first, then destroys the network helper.
        stop();
        business.onDestroy();
    }
}
