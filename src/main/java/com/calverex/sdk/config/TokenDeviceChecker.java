/*
 * The scheduler field doubles as the search state: startSearch() creates a single daemon thread
 * that calls poll() at once and then POLL_INTERVAL after each call returns, and stopSearch() shuts
 * it down and sets it back to null. poll() only sends the query; the answer comes back through the
 * ResultListener, which drops it once searching has stopped. The known set outlives each answer
 * and is never cleared, so a device id is reported once per checker, even across a stop and a
 * restart. The two constructors let the platform's token-status listener and internal callers such
 * as MultiModeActivatorRun share the same polling.
 */
package com.calverex.sdk.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.home.ThingHome;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.config.ICheckDevAcitveStatusByToken;
import com.calverex.smart.interior.config.ICheckDevActiveStatusByTokenListener;
import com.calverex.smart.interior.device.bean.GwDevResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Asks the cloud, every interval while searching, which devices came online with the pairing
 * token; each device is reported once: onFind with the devices new in one answer, then onDevOnline
 * for each of them (on the main thread, where the network layer answers); its home's status
 * listeners hear onDeviceAdded.
 */
public class TokenDeviceChecker implements ICheckDevAcitveStatusByToken {
    private static final String TAG = "TokenDeviceChecker";
    /** Milliseconds between two questions to the cloud. */
    public static final long POLL_INTERVAL = 1000L;

    /** Told each device bean (the cloud's description) that came online with the token. */
    public interface DeviceFoundListener {
        void onDevicesFound(List<JSONObject> devices);
    }

    private final String token;
    private final DeviceFoundListener listener;
    private final ActivatorBusiness business = new ActivatorBusiness();
    /**
     * add() returns false for an id already seen, which keeps each device to one report; the set
     * is never cleared.
     */
    private final Set<String> known = Collections.synchronizedSet(new HashSet<String>());
    private ScheduledExecutorService scheduler;
    private boolean matter;

    public TokenDeviceChecker(String token, final ICheckDevActiveStatusByTokenListener listener) {
        // Converts each device JSON into a GwDevResp, then calls onFind with the whole batch
        // before onDevOnline for each device; with a null listener the conversion still runs and
        // nobody is told.
        this(token, new DeviceFoundListener() {
            @Override
            public void onDevicesFound(List<JSONObject> devices) {
                List<GwDevResp> found = new ArrayList<>();
                for (JSONObject device : devices) {
                    found.add(JSON.toJavaObject(device, GwDevResp.class));
                }
                if (listener != null) {
                    listener.onFind(found);
                    for (GwDevResp device : found) {
                        listener.onDevOnline(device);
                    }
                }
            }
        });
    }

    public TokenDeviceChecker(String token, DeviceFoundListener listener) {
        this.token = token;
        this.listener = listener;
    }

    /** Marks the search as one for Matter devices (they come online the same way here). */
    @Override
    public void activeMatterDev(boolean active) {
        matter = active;
    }

    @Override
    public synchronized void startSearch() {
        // A second start while searching keeps the existing scheduler, so polls never double up.
        if (scheduler != null) {
            return;
        }
        L.i(TAG, "startSearch token = " + token + ", matter = " + matter);
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "token-device-checker");
                // A daemon thread, so this thread alone does not keep the JVM alive.
                t.setDaemon(true);
                return t;
            }
        });
        // Initial delay 0 sends the first query at once; e.g. with the 1000 ms interval the next
        // query goes out one second after poll() returns, not after the answer arrives.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, 0, POLL_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private void poll() {
        business.listByToken(token, new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                // A failed query is only logged; the next scheduled poll tries again.
                L.w(TAG, "poll failed: " + (bizResponse == null ? null : bizResponse.getErrorCode()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                // The isSearching() check makes an answer that arrives after stopSearch() report
                // nothing.
                if (bizResult == null || !isSearching()) {
                    return;
                }
                List<JSONObject> fresh = new ArrayList<>();
                for (JSONObject device : bizResult) {
                    String devId = device.getString("devId");
                    // Entries without a devId are skipped, and add() returning false drops devices
                    // reported in an earlier answer.
                    if (devId != null && known.add(devId)) {
                        fresh.add(device);
                        // Home listeners hear each new device as it is seen, before this listener
                        // gets the batch.
                        ThingHome.dispatchDeviceAdded(device);
                    }
                }
                if (!fresh.isEmpty()) {
                    listener.onDevicesFound(fresh);
                }
            }
        });
    }

    public synchronized boolean isSearching() {
        return scheduler != null;
    }

    @Override
    public synchronized void stopSearch() {
        if (scheduler != null) {
            // shutdownNow interrupts the polling thread; a query already sent can still answer,
            // and the isSearching() check discards it.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    @Override
    public void onDestroy() {
        stopSearch();
        // Polling is stopped first, then the business object the polls use is released.
        business.onDestroy();
    }
}
