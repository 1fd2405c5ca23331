/*
 * Runs one firmware upgrade through to a single outcome. start arms the overall timeout and the
 * stall timer, then gets the image from a local file or by download, and upgrade hands it to the
 * delegate's otaDevice. Percent callbacks re-arm the stall timer and fan out to both listeners and
 * the cloud progress report. Success, protocol error, cancel or a timer message each end in
 * succeed or fail. The upgrading flag gates everything: once stop clears it, later callbacks are
 * ignored, so listeners hear at most one outcome.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;

import com.calverex.sdk.sweeper.HttpFetcher;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.tuya.sdk.ble.core.protocol.api.ActionOtaResponse;
import com.tuya.sdk.ble.core.protocol.entity.BleOtaParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One firmware upgrade of a BLE device: reads the image from its url (a local file path) or
 * downloads it, hands it to the device's protocol (otaDevice) and passes progress and outcome on
 * to the upgrade listener (the app) and the OTA listener (the controller). The controller's handler gets MSG_OTA_TIMEOUT when
 * the whole upgrade takes too long, and MSG_OTA_STALLED when the progress stops; both end it.
 */
public class OtaUpgrader {
    private static final String TAG = "tyble_OtaUpgrader";
    public static final int MSG_OTA_TIMEOUT = 302;
    public static final int MSG_OTA_STALLED = 303;
    /**
     * Limit for the whole upgrade: ten minutes.
     */
    public static final long OTA_TIMEOUT_MS = 10 * 60 * 1000L;
    /**
     * One minute without a progress callback counts as a stall.
     */
    public static final long OTA_STALL_MS = 60 * 1000L;

    /**
     * Callback for the controller, which also receives the image size and version with the
     * outcome.
     */
    public interface OtaListener {
        void onProgress(int progress);

        void onFailure(String errorMsg, long size, String version);

        void onSuccess(long size, String version);
    }

    private String devId;
    private Handler handler;
    private BleDeviceBusiness business;
    private String productId;
    private BleConnectionDelegate delegate;
    private int upgradeType;
    private String version;
    private String url;
    private OnBleUpgradeListener upgradeListener;
    private OtaListener otaListener;

    /**
     * Volatile so a change made in one callback is seen by the others. start sets it and only stop
     * clears it.
     */
    private volatile boolean upgrading;
    /**
     * Image length in bytes. It stays zero until an image is obtained and is sent with the
     * outcome.
     */
    private long size;

    public boolean isUpgrading() {
        return upgrading;
    }

    /**
     * Timers are armed only when a handler was set; without one the upgrade has no time limit.
     */
    public void start() {
        upgrading = true;
        if (handler != null) {
            // Removing first keeps at most one pending timeout message.
            handler.removeMessages(MSG_OTA_TIMEOUT);
            handler.sendEmptyMessageDelayed(MSG_OTA_TIMEOUT, OTA_TIMEOUT_MS);
            armStall();
        }
        // the app hands over the firmware it has downloaded as a file path
        if (url != null && new File(url).isFile()) {
            byte[] firmware = readFile(new File(url));
            if (firmware == null) {
                // The failure code -1000 marks a local read error.
                fail("-1000", "read firmware failed: " + url);
            } else {
                upgrade(firmware);
            }
            return;
        }
        new HttpFetcher().fetch(url, new HttpFetcher.Callback2() {
            @Override
            public void onSuccess(byte[] bytes) {
                // The download may finish after a timeout or cancel has ended the upgrade, and
                // this check keeps the protocol from starting then.
                if (upgrading) {
                    upgrade(bytes);
                }
            }

            @Override
            public void onFailure(int code, String err) {
                // The HTTP code, as a string, becomes the failure code.
                fail(String.valueOf(code), "download firmware failed: " + err);
            }
        });
    }

    /**
     * Reads the whole file into memory in 4 KB chunks and returns null on any IO error.
     * try-with-resources closes the stream in both cases.
     */
    private static byte[] readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    private void upgrade(byte[] firmware) {
        // Size is recorded before the hand-off, so every outcome reported from here on carries it.
        size = firmware.length;
        BleOtaParam param = new BleOtaParam();
        param.type = upgradeType;
        param.version = versionToInt(version);
        param.productId = productId;
        param.firmwareData = firmware;
        delegate.otaDevice(param, new ActionOtaResponse() {
            @Override
            public void onOtaReady(int protocolVersion) {
                L.i(TAG, "ota ready " + devId + " protocol " + protocolVersion);
            }

            @Override
            public void onOtaPercent(int percent) {
                progress(percent);
            }

            @Override
            public void onOtaSuccess(int v) {
                succeed();
            }

            @Override
            public void onOtaError(int code, String msg) {
                fail(String.valueOf(code), msg);
            }
        });
    }

    /** The controller's handler got a timeout message of this upgrade. */
    public void onConnectionEvent(int what) {
        if (what == MSG_OTA_TIMEOUT || what == MSG_OTA_STALLED) {
            // The message code itself, 302 or 303, becomes the failure code string.
            fail(String.valueOf(what), what == MSG_OTA_TIMEOUT ? "BLE_OTA_TIMEOUT" : "BLE_OTA_STALLED");
        }
    }

    /**
     * Reports failure with the code "cancel" and the given reason. Does nothing when no upgrade is
     * running.
     */
    public void cancel(String reason) {
        fail("cancel", reason);
    }

    private void progress(int percent) {
        if (!upgrading) {
            return;
        }
        // Each percent pushes the stall deadline a full minute ahead.
        armStall();
        if (upgradeListener != null) {
            upgradeListener.onUpgrade(percent);
        }
        if (otaListener != null) {
            otaListener.onProgress(percent);
        }
        if (business != null && devId != null) {
            // The result of the cloud report is ignored either way.
            business.reportUpgradeProgress(devId, upgradeType, percent, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                }

                @Override
                public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                }
            });
        }
    }

    /**
     * Synchronized together with fail, so the check-and-stop runs once. Whichever of the two
     * arrives first reports, and the other returns early.
     */
    private synchronized void succeed() {
        if (!upgrading) {
            return;
        }
        stop();
        if (upgradeListener != null) {
            upgradeListener.onSuccess();
        }
        if (otaListener != null) {
            otaListener.onSuccess(size, version);
        }
    }

    /**
     * The code goes only to the upgrade listener; the OTA listener gets the message, size and
     * version.
     */
    private synchronized void fail(String code, String msg) {
        if (!upgrading) {
            return;
        }
        stop();
        L.e(TAG, "ota of " + devId + " failed: " + code + " " + msg);
        if (upgradeListener != null) {
            upgradeListener.onFail(code, msg);
        }
        if (otaListener != null) {
            otaListener.onFailure(msg, size, version);
        }
    }

    /**
     * Clears the flag and both pending timer messages, so no late timeout fires after the outcome.
     */
    private void stop() {
        upgrading = false;
        if (handler != null) {
            handler.removeMessages(MSG_OTA_TIMEOUT);
            handler.removeMessages(MSG_OTA_STALLED);
        }
    }

    /**
     * Replaces any pending stall message with a fresh one a minute away.
     */
    private void armStall() {
        if (handler != null) {
            handler.removeMessages(MSG_OTA_STALLED);
            handler.sendEmptyMessageDelayed(MSG_OTA_STALLED, OTA_STALL_MS);
        }
    }

    /** "1.2.3" as 0x010203; parts that are no numbers count as 0. */
    static int versionToInt(String version) {
        if (version == null) {
            return 0;
        }
        int result = 0;
        String[] parts = version.split("\\.");
        for (int i = 0; i < parts.length && i < 3; i++) {
            int part;
            try {
                part = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                part = 0;
            }
            result = (result << 8) | (part & 0xFF);
        }
        return result;
    }

    /**
     * Writes straight into one upgrader and build returns that same instance, so calling build
     * twice gives the same object.
     */
    public static class Builder {
        private final OtaUpgrader upgrader = new OtaUpgrader();

        public Builder setDevId(String devId) {
            upgrader.devId = devId;
            return this;
        }

        public Builder setHandler(Handler handler) {
            upgrader.handler = handler;
            return this;
        }

        public Builder setBusiness(BleDeviceBusiness business) {
            upgrader.business = business;
            return this;
        }

        public Builder setProductId(String productId) {
            upgrader.productId = productId;
            return this;
        }

        public Builder setDelegate(BleConnectionDelegate delegate) {
            upgrader.delegate = delegate;
            return this;
        }

        public Builder setUpgradeType(int upgradeType) {
            upgrader.upgradeType = upgradeType;
            return this;
        }

        public Builder setVersion(String version) {
            upgrader.version = version;
            return this;
        }

        public Builder setUrl(String url) {
            upgrader.url = url;
            return this;
        }

        public Builder setUpgradeListener(OnBleUpgradeListener listener) {
            upgrader.upgradeListener = listener;
            return this;
        }

        public Builder setOtaListener(OtaListener listener) {
            upgrader.otaListener = listener;
            return this;
        }

        public OtaUpgrader build() {
            return upgrader;
        }
    }
}
