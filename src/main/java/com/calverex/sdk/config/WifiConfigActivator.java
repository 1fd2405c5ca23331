/*
 * Runs one pairing session. start checks the inputs, creates one daemon worker thread, and either
 * sends the network settings once over a TCP connection (AP) or sends them as a UDP datagram every
 * second (EZ; QR sends nothing), while a TokenDeviceChecker watches for devices that joined with
 * the token. Devices it reports go through onFound to the builder's listener. The timeout and the
 * AP answer are posted to the main looper. The running flag, guarded by the object's monitor,
 * gates every delayed callback, and stop clears it, stops the checker and shuts the worker down,
 * which also cancels the pending timeout and the EZ repeats.
 */
package com.calverex.sdk.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Pairs Wi-Fi devices in EZ or AP mode. The device gets the router's SSID and password and the
 * pairing token: in EZ mode by datagrams sent again every second while the run lasts (any device
 * waiting in EZ mode may take them), in AP mode over one connection to the device's own access
 * point, which answers whether it took them. A device that joined the router comes online in the
 * cloud with the token and is bound to the token's home; the run asks the cloud for such devices
 * (TokenDeviceChecker) and tells the listener of each: onStep("device_find", devId),
 * onStep("device_bind_success", bean), onActiveSuccess(bean). An AP run ends with its device; an EZ
 * run of several devices (multi) goes on until its timeout. A run that finds no device by then
 * gets error 1006. In QR mode (THING_QR: a camera reads the network and token from a code that the
 * app shows, CameraQrActivator) the run sends nothing and only waits for the device.
 * <p>
 * Where the device listens is a setting (system properties): host {@link #HOST_PROPERTY}, EZ
 * datagram port {@link #EZ_PORT_PROPERTY}, AP port {@link #AP_PORT_PROPERTY}.
 */
public class WifiConfigActivator implements IThingActivator {
    private static final String TAG = "WifiConfigActivator";

    /**
     * Read on every send through host() and port(), so a changed system property takes effect with
     * the next datagram or connection.
     */
    public static final String HOST_PROPERTY = "thing.activator.host";
    public static final String EZ_PORT_PROPERTY = "thing.activator.ez.port";
    public static final String AP_PORT_PROPERTY = "thing.activator.ap.port";
    public static final String DEFAULT_HOST = "127.0.0.1";
    public static final int DEFAULT_EZ_PORT = 6669;
    public static final int DEFAULT_AP_PORT = 6668;

    public static final String STEP_DEVICE_FIND = "device_find";
    public static final String STEP_DEVICE_BIND_SUCCESS = "device_bind_success";
    /**
     * onTimeout reports this only while found is still zero; ERROR_PARAM comes from the input
     * check in start, and ERROR_DEVICE_LINK from an AP attempt that got no readable answer.
     */
    public static final String ERROR_TIMEOUT = "1006";
    public static final String ERROR_PARAM = "PARAM_ILLEGAL";
    public static final String ERROR_DEVICE_LINK = "DEVICE_CONNECT_FAILED";

    private final ActivatorBuilder builder;
    /**
     * Forced to false in AP mode by the constructor, so an AP run always stops after its first
     * device.
     */
    private final boolean multi;
    /**
     * Main-looper handler: the timeout and the AP answer reach the listener through it rather than
     * on the worker thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A new executor on each start and null after stop, because shutdownNow leaves the old one
     * unusable.
     */
    private ScheduledExecutorService worker;
    /**
     * Replaced on each start and kept after stop, so onDestroy can still release the last one.
     */
    private TokenDeviceChecker checker;
    /**
     * volatile because resumeAPConfigWifi writes these on the caller's thread while config() reads
     * them on the worker thread.
     */
    private volatile String ssid;
    private volatile String password;
    /**
     * Devices reported in the current run; start resets it to 0 and onTimeout reads it to decide
     * on error 1006.
     */
    private int found;
    /**
     * Read and written only under the object's monitor, through start, stop and isRunning; every
     * delayed callback checks it, so nothing reaches the listener after stop.
     */
    private boolean running;

    /**
     * @param multi true: several devices may join in one run (EZ), which then lasts until its timeout
     */
    public WifiConfigActivator(ActivatorBuilder builder, boolean multi) {
        this.builder = builder;
        this.multi = multi && builder.getActivatorModel() != ActivatorModelEnum.THING_AP;
        this.ssid = builder.getSsid();
        this.password = builder.getPassword() == null ? "" : builder.getPassword();
    }

    private boolean isAp() {
        return builder.getActivatorModel() == ActivatorModelEnum.THING_AP;
    }

    @Override
    public synchronized void start() {
        // A second start during a run is ignored, so the timers and the checker are never doubled.
        if (running) {
            return;
        }
        // Checked before anything is created: a bad call leaves running false and reports
        // ERROR_PARAM at once on the caller's thread.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(builder.getToken())) {
            error(ERROR_PARAM, "ssid and token are required");
            return;
        }
        running = true;
        found = 0;
        // Daemon thread, so a run left going does not keep the process alive; with a single
        // thread, sends, AP attempts and the timeout never overlap.
        worker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "wifi-config-activator");
            t.setDaemon(true);
            return t;
        });
        checker = new TokenDeviceChecker(builder.getToken(), new TokenDeviceChecker.DeviceFoundListener() {
            @Override
            public void onDevicesFound(List<JSONObject> devices) {
                onFound(devices);
            }
        });
        // AP mode starts the search only after the device accepts the settings (see sendOverAp);
        // EZ and QR start it at once.
        if (isAp()) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    sendOverAp();
                }
            });
        } else {
            if (builder.getActivatorModel() != ActivatorModelEnum.THING_QR) {
                // No initial delay: the first datagram goes out right away, and each later one a
                // second after the previous send finished.
                worker.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        sendEz();
                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
            checker.startSearch();
        }
        // A builder timeout of zero or less means 100 seconds; for example getTimeOut() of 0 ends
        // the run 100 s after start.
        long timeoutSeconds = builder.getTimeOut() > 0 ? builder.getTimeOut() : 100;
        // Scheduled on the worker, so shutdownNow in stop cancels it; when it fires it only posts
        // to the main thread, where onTimeout checks running again.
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onTimeout();
                    }
                });
            }
        }, timeoutSeconds, TimeUnit.SECONDS);
    }

    /** What the device is handed: {ssid, passwd, token} (and the security settings, if any). */
    JSONObject config() {
        // The true argument makes the object ordered, so the text keeps ssid, passwd, token and
        // security in the order they are put.
        JSONObject o = new JSONObject(true);
        o.put("ssid", ssid);
        o.put("passwd", password);
        o.put("token", builder.getToken());
        // Without security settings the key is left out altogether rather than sent as null.
        if (builder.getSecurityConfig() != null) {
            o.put("security", builder.getSecurityConfig());
        }
        return o;
    }

    private static String host() {
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    /**
     * A property that is not a number falls back; for example "abc" gives the fallback, and a
     * missing property parses the fallback's own text.
     */
    private static int port(String property, int fallback) {
        try {
            return Integer.parseInt(System.getProperty(property, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void sendEz() {
        // Rebuilt on every tick from the current fields. Each send opens and closes its own
        // socket, and the catch matters: an exception escaping a scheduleWithFixedDelay task would
        // cancel every later send.
        byte[] data = config().toJSONString().getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host()), port(EZ_PORT_PROPERTY, DEFAULT_EZ_PORT)));
        } catch (Exception e) {
            L.w(TAG, "ez send failed: " + e.getMessage());
        }
    }

    /** Hands the network to the device over its access point; its answer decides whether the run goes on. */
    private void sendOverAp() {
        JSONObject answer;
        try (Socket socket = new Socket()) {
            // Five seconds to connect and ten to wait for the answer line; an exception from
            // either limit counts the same as no answer.
            socket.connect(new InetSocketAddress(host(), port(AP_PORT_PROPERTY, DEFAULT_AP_PORT)), 5000);
            socket.setSoTimeout(10000);
            OutputStream out = socket.getOutputStream();
            // The settings go as one newline-ended line, and the device's answer is read back as
            // one line.
            out.write((config().toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            // End of stream before any line gives null, the same as a failed link; a line that is
            // not JSON throws and is caught below.
            answer = line == null ? null : JSON.parseObject(line);
        } catch (Exception e) {
            L.w(TAG, "ap link failed: " + e.getMessage());
            answer = null;
        }
        final JSONObject result = answer;
        // Handled on the main thread, where the run may have stopped meanwhile (timeout or stop);
        // the answer is then dropped.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!isRunning()) {
                    return;
                }
                if (result == null) {
                    error(ERROR_DEVICE_LINK, "the device's access point did not answer");
                } else if (!result.getBooleanValue("success")) {
                    error(result.getString("errorCode"), result.getString("errorMsg"));
                } else {
                    checker.startSearch();
                }
            }
        });
    }

    /**
     * Each device becomes a DeviceBean and is reported with three calls in this order. With multi
     * false, the first device stops the run, and the running check at the top of the loop then
     * drops the rest of the list.
     */
    private void onFound(List<JSONObject> devices) {
        IThingSmartActivatorListener listener = builder.getListener();
        for (JSONObject device : devices) {
            if (!isRunning()) {
                return;
            }
            DeviceBean bean = JSON.toJavaObject(device, DeviceBean.class);
            // Counted even when there is no listener, so a found device still prevents the timeout
            // error.
            found++;
            if (listener != null) {
                listener.onStep(STEP_DEVICE_FIND, bean.getDevId());
                listener.onStep(STEP_DEVICE_BIND_SUCCESS, bean);
                listener.onActiveSuccess(bean);
            }
            if (!multi) {
                stop();
            }
        }
    }

    /**
     * Stops before reporting, so the checker and the worker have ended first; a run that found any
     * device ends without an error.
     */
    private void onTimeout() {
        if (!isRunning()) {
            return;
        }
        stop();
        if (found == 0) {
            error(ERROR_TIMEOUT, "no device came online before the timeout");
        }
    }

    private void error(String code, String msg) {
        if (builder.getListener() != null) {
            builder.getListener().onError(code, msg);
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    @Override
    public synchronized void stop() {
        // The flag is cleared first, so callbacks already posted to the main thread see the run as
        // over.
        running = false;
        if (checker != null) {
            checker.stopSearch();
        }
        if (worker != null) {
            // shutdownNow interrupts a send in progress and drops the pending repeats and the
            // timeout; setting null lets a later start build a new executor.
            worker.shutdownNow();
            worker = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops first, so no timer or search is left running against a released checker.
        stop();
        if (checker != null) {
            checker.onDestroy();
        }
    }

    /** AP mode: hands the device another network (after a pause) and goes on with the run. */
    @Override
    public void resumeAPConfigWifi(ApHandlerBean apHandlerBean) {
        // Ignored outside AP mode or without a bean; the new ssid and password are stored before
        // the send, so config() on the worker reads them.
        if (!isAp() || apHandlerBean == null) {
            return;
        }
        ssid = apHandlerBean.getSsid();
        password = apHandlerBean.getPassword() == null ? "" : apHandlerBean.getPassword();
        // The worker is read under the monitor and used outside it; when the run has stopped
        // (worker null) nothing is sent.
        ScheduledExecutorService w;
        synchronized (this) {
            w = worker;
        }
        if (w != null) {
            w.execute(new Runnable() {
                @Override
                public void run() {
                    sendOverAp();
                }
            });
        }
    }
}
