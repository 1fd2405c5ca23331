// Stand-in for a Wi-Fi device of the app (a gateway, a bottle warmer) waiting to be paired, which
// is not rebuilt. In EZ mode it listens for the datagrams the SDK's WifiConfigActivator sends, in
// AP mode it is the device's access point: one connection, one line of JSON in ({ssid, passwd,
// token}), one line out ({success, errorCode, errorMsg}). With the router's right SSID and
// password it joins the network and comes online in the stand-in cloud with the token
// (ActivatorCloudApis.deviceOnline); with a wrong one it stays offline (AP mode answers error 3,
// the wrong-password code). Both listen on loopback only; start points the SDK's settings at them.
// A camera also reads the pairing QR code that the app shows (see: the same JSON, decoded with
// zxing) and joins with it.
package com.calverex.smart.wifi.standin;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tuya.smart.android.demo.cloud.ActivatorCloudApis;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class StandInWifiDevice {

    public static final String HOST_PROPERTY = "thing.activator.host";
    public static final String EZ_PORT_PROPERTY = "thing.activator.ez.port";
    public static final String AP_PORT_PROPERTY = "thing.activator.ap.port";

    private final String productId;
    private final String uuid;
    private final String name;
    private final String routerSsid;
    private final String routerPassword;
    private DatagramSocket ez;
    private ServerSocket ap;
    private volatile String devId;
    private volatile int configsReceived;

    public StandInWifiDevice(String productId, String uuid, String name, String routerSsid, String routerPassword) {
        this.productId = productId;
        this.uuid = uuid;
        this.name = name;
        this.routerSsid = routerSsid;
        this.routerPassword = routerPassword;
    }

    /** Waits in EZ mode. */
    public synchronized void startEz() throws Exception {
        ez = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        System.setProperty(HOST_PROPERTY, "127.0.0.1");
        System.setProperty(EZ_PORT_PROPERTY, String.valueOf(ez.getLocalPort()));
        final DatagramSocket socket = ez;
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    take(JSON.parseObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    // closed, or not a config: keep waiting
                }
            }
        }, "standin-wifi-ez");
        t.setDaemon(true);
        t.start();
    }

    /** Waits in AP mode (its own access point). */
    public synchronized void startAp() throws Exception {
        ap = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        System.setProperty(HOST_PROPERTY, "127.0.0.1");
        System.setProperty(AP_PORT_PROPERTY, String.valueOf(ap.getLocalPort()));
        final ServerSocket server = ap;
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    String line = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    JSONObject answer = new JSONObject(true);
                    boolean joined = line != null && take(JSON.parseObject(line));
                    answer.put("success", joined);
                    if (!joined) {
                        answer.put("errorCode", "3");
                        answer.put("errorMsg", "wrong Wi-Fi password");
                    }
                    OutputStream out = client.getOutputStream();
                    out.write((answer.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception e) {
                    // closed: stop
                }
            }
        }, "standin-wifi-ap");
        t.setDaemon(true);
        t.start();
    }

    /**
     * A camera's lens on the phone's screen: reads the QR code in the picture and joins with it;
     * true when it could.
     */
    public boolean see(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
            return take(JSON.parseObject(code));
        } catch (Exception e) {
            return false; // no code in the picture, or not a config
        }
    }

    /** Joins the router with the config it was handed; true when it could (it then comes online). */
    private boolean take(JSONObject config) {
        if (config == null) {
            return false;
        }
        configsReceived++;
        if (!routerSsid.equals(config.getString("ssid")) || !routerPassword.equals(config.getString("passwd"))) {
            return false;
        }
        String id = ActivatorCloudApis.deviceOnline(config.getString("token"), uuid, productId, name);
        if (id != null) {
            devId = id;
        }
        return true;
    }

    /** The device id the cloud gave it when it came online; null while it is not paired. */
    public String getDevId() {
        return devId;
    }

    /** How many network configs it was handed. */
    public int getConfigsReceived() {
        return configsReceived;
    }

    public synchronized void stop() {
        if (ez != null) {
            ez.close();
        }
        if (ap != null) {
            try {
                ap.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
    }
}
