/*
 * Drives one multi-mode pairing as a chain of steps: start() arms the timeout and opens the BLE
 * link, the link's success leads to sendNetwork(), the device's status report leads to
 * onWifiResult(), which starts a cloud token check, and the first device with this uuid or any
 * failure ends the run. Every callback from the link, the send channel, the status listener and
 * the timeout is posted to the main handler before it touches the run's state. end() is the single
 * exit: it runs at most once, releases everything the run holds and then calls onEnd so the owner
 * can forget the run.
 */
package com.calverex.sdk.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.tuya.sdk.bluetooth.BleDeviceController;
import com.tuya.sdk.bluetooth.BleDeviceControllerImpl;
import com.tuya.sdk.bluetooth.TuyaBleController;
import com.tuya.smart.android.ble.ITuyaBleController;
import com.tuya.smart.android.ble.api.BleControllerBean;
import com.tuya.smart.android.ble.api.OnBleMultiModeDevStatusListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One multi-mode (BLE + Wi-Fi) pairing: links to the device over BLE (TuyaBleController.preConnect:
 * the secure protocol's pairing with the key the cloud hands out for the device), hands it the
 * router's SSID and password and the home's pairing token (sendChannel, CHANNEL_TYPE_SEND_DEVICE_MAP),
 * waits for the device's Wi-Fi result (the multi-mode status: 0 or 9, it joined; any other value is
 * the device's error code, e.g. 3 wrong password) and then for the device to come online in the
 * cloud with the token (TokenDeviceChecker); the listener gets the cloud's device bean. The BLE
 * link ends with the run. A run that ends neither way within the bean's timeout (ms; 100 s when
 * none) fails with 1006. Results come on the main thread.
 */
class MultiModeActivatorRun {
    /**
     * Code passed to onFailure when the timeout fires first; link, channel and device codes are
     * passed through unchanged, so this one marks a timeout.
     */
    public static final int CODE_TIMEOUT = 1006;

    private final MultiModeActivatorBean bean;
    private final IMultiModeActivatorListener listener;
    private final Runnable onEnd;
    /**
     * Shared BLE controller; the run registers its status listener and its link under bean.uuid
     * and releases both in end().
     */
    private final ITuyaBleController controller = TuyaBleController.getInstance();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set when the device reports a joining status; being non-null also keeps a repeated status
     * report from starting a second cloud check.
     */
    private TokenDeviceChecker checker;
    /**
     * Becomes true in end() and is never reset; each step checks it so that callbacks arriving
     * after a timeout or stop do nothing.
     */
    private boolean ended;

    /**
     * Posted in start() and removed in end(); if it runs first, fail() ends the run, and a later
     * success is then dropped because end() returns false.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            fail(CODE_TIMEOUT, "the device did not come online before the timeout", null);
        }
    };

    /**
     * The report is posted so that onWifiResult runs on the main handler like the run's other
     * steps.
     */
    private final OnBleMultiModeDevStatusListener statusListener = new OnBleMultiModeDevStatusListener() {
        @Override
        public void onActivatorStatusChanged(final int typeValue) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    onWifiResult(typeValue);
                }
            });
        }
    };

    /**
     * Nothing happens until start(); onEnd is called exactly once, from end(), whether the run
     * succeeded, failed, timed out or was stopped.
     */
    MultiModeActivatorRun(MultiModeActivatorBean bean, IMultiModeActivatorListener listener, Runnable onEnd) {
        this.bean = bean;
        this.listener = listener;
        this.onEnd = onEnd;
    }

    void start() {
        // Missing fields fail through a post, so the listener is never called before start()
        // returns; no timeout is armed and no link is opened in that case.
        if (TextUtils.isEmpty(bean.uuid) || TextUtils.isEmpty(bean.address)
                || TextUtils.isEmpty(bean.ssid) || TextUtils.isEmpty(bean.token)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    fail(ThingBleActivatorSupport.CODE_PARAM, "uuid, address, ssid and token are required", null);
                }
            });
            return;
        }
        // The timeout is armed before the link, so it also bounds the BLE connect; e.g.
        // bean.timeout 0 or below gives 100000 ms, and bean.timeout 60000 gives 60 s.
        main.postDelayed(timeout, bean.timeout > 0 ? bean.timeout : 100 * 1000L);
        // Copies the bean's device fields into the controller's link request; the connect listener
        // set below moves the run on to the next step.
        BleControllerBean link = new BleControllerBean();
        link.uuid = bean.uuid;
        link.address = bean.address;
        link.mac = bean.mac;
        link.deviceType = bean.deviceType;
        link.productId = bean.productId;
        link.flag = bean.flag;
        link.homeId = bean.homeId;
        link.onBleConnectListener = new BleControllerBean.OnBleConnectListener() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        sendNetwork();
                    }
                });
            }

            @Override
            public void onFailure(final int code, final String msg, final Object error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        fail(code, msg, error);
                    }
                });
            }
        };
        // Returns at once; the result arrives through onBleConnectListener.
        controller.preConnect(link);
    }

    private void sendNetwork() {
        // The link can succeed after a timeout or stop; without this check the network would be
        // sent to a device whose link end() has already dropped.
        if (ended) {
            return;
        }
        // The status listener is registered before the network is sent, so the device's answer
        // cannot arrive before anything listens for it.
        controller.registerMultiModeDevStatusListener(bean.uuid, statusListener);
        Map<String, Object> network = new HashMap<>();
        network.put(BleDeviceController.TOKEN_KEY, bean.token);
        network.put(BleDeviceController.SSID_KEY, bean.ssid);
        // A null password becomes an empty string, so the map always carries all three keys.
        network.put(BleDeviceController.PWD_KEY, bean.pwd == null ? "" : bean.pwd);
        controller.sendChannel(bean.uuid, BleDeviceControllerImpl.CHANNEL_TYPE_SEND_DEVICE_MAP, network,
                new OnBleSendChannelListener() {
                    @Override
                    public void onSuccess() {
                        // the device answers with its Wi-Fi result
                    }

                    @Override
                    public void onFailure(final int code, final String msg) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                fail(code, msg, null);
                            }
                        });
                    }
                });
    }

    private void onWifiResult(int typeValue) {
        // checker != null drops every status report after the first one that started the cloud
        // check.
        if (ended || checker != null) {
            return;
        }
        // Any status other than 0 or 9 becomes the failure code itself; e.g. status 3 fails the
        // run with code 3.
        if (typeValue != 0 && typeValue != 9) {
            fail(typeValue, "the device could not join the network or the cloud", null);
            return;
        }
        checker = new TokenDeviceChecker(bean.token, new TokenDeviceChecker.DeviceFoundListener() {
            @Override
            public void onDevicesFound(List<JSONObject> devices) {
                for (JSONObject device : devices) {
                    // Only the device with this run's uuid ends the run; other devices online with
                    // the same token are skipped, and polling goes on until the timeout.
                    if (bean.uuid.equals(device.getString("uuid"))) {
                        succeed(JSON.toJavaObject(device, DeviceBean.class));
                        return;
                    }
                }
            }
        });
        checker.startSearch();
    }

    private void succeed(DeviceBean device) {
        // end() returns true only for the first ending, so the listener hears at most once even
        // when success, failure and the timeout race.
        if (end() && listener != null) {
            listener.onSuccess(device);
        }
    }

    private void fail(int code, String msg, Object handle) {
        if (end() && listener != null) {
            listener.onFailure(code, msg, handle);
        }
    }

    /**
     * Ends the run without telling the listener; onEnd still runs.
     */
    void stop() {
        end();
    }

    /** Ends the run once: its timeout, the cloud check and the BLE link; false when it had ended. */
    private boolean end() {
        if (ended) {
            return false;
        }
        ended = true;
        main.removeCallbacks(timeout);
        // checker stays null when the device never reported joining.
        if (checker != null) {
            checker.onDestroy();
        }
        // With an empty uuid start() stopped at its parameter check, so nothing was registered or
        // connected.
        if (!TextUtils.isEmpty(bean.uuid)) {
            controller.unregisterMultiModeDevStatusListener(bean.uuid, statusListener);
            controller.disconnectDevice(bean.uuid);
        }
        // Called last, so the owner removes the run only after its resources are released.
        onEnd.run();
        return true;
    }
}
