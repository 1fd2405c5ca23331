package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.calverex.sdk.ble.core.bean.DpRule;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.DpsInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data points a controller's device reported. Each report is kept (getAllDpResponseBean),
 * handed to the controller's handler as message MSG_DPS_REPORT (a Result holding a DpsInfoBean;
 * the controller passes it on to the device model) and uploaded to the cloud. Reports that could
 * not be uploaded (no device id yet, or the request failed) wait for uploadCache.
 */
public class ControllerDpsCache {
    private static final String TAG = "tyble_DpsCache2";
    /**
     * The msg.what value a handler checks to pick out data point reports.
     */
    public static final int MSG_DPS_REPORT = 300;

    /**
     * May be null, in which case reports are only kept and uploaded.
     */
    private final Handler handler;
    /**
     * Grows by merge with each report, so it holds the latest value of every dp seen; nothing here
     * clears it.
     */
    private final BLEDpResponseBean allDps = new BLEDpResponseBean();
    /**
     * Guarded by its own lock because failure callbacks may add reports while uploadCache drains
     * the list.
     */
    private final List<PendingReport> pending = new ArrayList<>();
    private final BleDeviceBusiness business = new BleDeviceBusiness();
    private String address;
    /**
     * Empty or null until bind; uploads wait while it is.
     */
    private String devId;
    /** What the device last told through request code 2 (-1: nothing yet). */
    private int sequence = -1;

    public ControllerDpsCache(Handler handler) {
        this.handler = handler;
    }

    public void bind(String address, String devId) {
        this.address = address;
        this.devId = devId;
    }

    public void updateSequence(int sequence) {
        this.sequence = sequence;
    }

    /** Every data point reported so far (the latest value of each). */
    public BLEDpResponseBean getAllDpResponseBean() {
        return allDps;
    }

    /**
     * @param type     0 a report by the device, 1 an answer to a query
     * @param flag     the flag of the device's frame (logged)
     * @param time     report time in seconds; 0 or less means now
     * @param isFilter upload through the filtering report (dual-mode devices)
     */
    public void report(int type, int flag, int time, BLEDpResponseBean bean, boolean isFilter) {
        // A null or empty report changes nothing: there is no merge, no message and no upload.
        if (bean == null || bean.getDps().isEmpty()) {
            return;
        }
        // enum dps by their value names, as the BLE manager reports them (TuyaBleManager.parseDps)
        DeviceBean device = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        for (Map.Entry<String, Object> dp : bean.getDps().entrySet()) {
            // The schema entry comes from the device bean when ModuleBusiness knows devId;
            // otherwise the rule is built without it.
            DpRule rule = TuyaBleManager.toRule(dp.getKey(), dp.getValue(), device == null ? null : device.getSchemaMap().get(dp.getKey()));
            // Only integer values that are valid indexes change. For example, value 1 with the
            // enum range [low, mid, high] becomes "mid", while 5 stays 5. The entries of the
            // caller's bean are rewritten in place.
            if (rule != null && rule.enumRange != null && dp.getValue() instanceof Integer && (Integer) dp.getValue() < rule.enumRange.size()) {
                dp.setValue(rule.enumRange.get((Integer) dp.getValue()));
            }
        }
        allDps.setType(bean.getType());
        allDps.merge(bean);
        // For example, time 0 stamps every dp of this report with the current second.
        long seconds = time > 0 ? time : System.currentTimeMillis() / 1000;
        Map<String, Long> dpsTime = new HashMap<>();
        for (String dpId : bean.getDps().keySet()) {
            dpsTime.put(dpId, seconds);
        }
        String dps = bean.toDpsJson();
        L.i(TAG, "report " + address + " type=" + type + " flag=" + flag + " sequence=" + sequence + " dps=" + dps);
        if (handler != null) {
            Message msg = handler.obtainMessage(MSG_DPS_REPORT, new Result<>(new DpsInfoBean(dps, dpsTime)));
            handler.sendMessage(msg);
        }
        // When no time was given, the pending upload stores 0 rather than the local time, and a
        // negative type is stored as 0.
        upload(new PendingReport(dps, time > 0 ? time : 0, type < 0 ? 0 : type, isFilter));
    }

    /** Uploads the reports still waiting. */
    public void uploadCache() {
        List<PendingReport> toSend;
        synchronized (pending) {
            // The list is copied and cleared under the lock, then uploaded outside it. Reports
            // that fail again are added back for a later call rather than retried in this loop.
            toSend = new ArrayList<>(pending);
            pending.clear();
        }
        for (PendingReport report : toSend) {
            upload(report);
        }
    }

    private void upload(final PendingReport report) {
        // Without a device id nothing is sent; the report waits for an uploadCache call after
        // bind.
        if (TextUtils.isEmpty(devId)) {
            keep(report);
            return;
        }
        business.reportDps(devId, report.dps, report.time, report.type, report.isFilter, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                L.w(TAG, "dps upload failed, kept: " + (response == null ? "" : response.getErrorMsg()));
                // Failed reports are only kept; nothing here retries them automatically.
                keep(report);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                L.d(TAG, "dps uploaded: " + report.dps);
            }
        });
    }

    private void keep(PendingReport report) {
        synchronized (pending) {
            pending.add(report);
        }
    }

    /**
     * The upload arguments of one report, kept so it can be sent again unchanged.
     */
    private static final class PendingReport {
        final String dps;
        final int time;
        final int type;
        final boolean isFilter;

        PendingReport(String dps, int time, int type, boolean isFilter) {
            this.dps = dps;
            this.time = time;
            this.type = type;
            this.isFilter = isFilter;
        }
    }
}
