// Stand-in for the app's gateway (a Wi-Fi gateway paired over Bluetooth, with a Bluetooth radio for
// its sub-devices), which is not rebuilt. Waiting to be paired it advertises as a protocol 4
// Wi-Fi device (BleAdvParser's frame of company 2000: capability Wi-Fi, its uuid encrypted with the
// key of its service data, which carries its product id) and speaks the secure protocol 4 of
// StandInBleDevice; its first frames (security flag 1) use the key the cloud hands the app for it
// (MD5 of its uuid and auth key; the cloud learns both when it is made, ActivatorCloudApis.made).
// Handed the network and the pairing token (code 33: JSON {token, ssid, pwd}) it acks, joins the
// router when the SSID and password are the router's, comes online in the stand-in cloud with the
// token as a Wi-Fi device (ActivatorCloudApis.deviceOnline) and reports the result (code 34: 0
// online, 2 no such network, 3 wrong password, 6 the cloud refused the token). Online, it keeps a
// link to the cloud: told to take sub-devices, it adds each device waiting near it (near) to the
// home under its id (ActivatorCloudApis.subDeviceOnline; node id: the device's address).
package com.calverex.smart.ble.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.ActivatorCloudApis;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StandInBleGateway extends StandInBleDevice {

    /** Manufacturer id of the protocol 4 advertisement. */
    public static final int COMPANY_ID_V4 = 2000;
    /** The gateways' product category in the cloud. */
    public static final String CATEGORY = "wg2";
    /** Its Wi-Fi result codes (code 34). */
    public static final int RESULT_ONLINE = 0;
    public static final int RESULT_NO_NETWORK = 2;
    public static final int RESULT_WRONG_PASSWORD = 3;
    public static final int RESULT_CLOUD_REFUSED = 6;

    private final String authKey;
    private final String routerSsid;
    private final String routerPassword;
    private final Map<Integer, String> firmware = new LinkedHashMap<>();
    private final List<StandInBleDevice> near = new ArrayList<>();
    private volatile String devId;

    /**
     * @param authKey        32 ASCII characters
     * @param routerSsid     the network it can join, and its password
     * @param mainVersion    its main (Wi-Fi) firmware, type 0
     * @param bleVersion     its Bluetooth module's firmware, type 1
     */
    public StandInBleGateway(String mac, String productKey, String uuid, String authKey,
                             String routerSsid, String routerPassword, String mainVersion, String bleVersion) {
        super(mac, productKey, uuid, null, authKey);
        this.authKey = authKey;
        this.routerSsid = routerSsid;
        this.routerPassword = routerPassword;
        firmware.put(0, mainVersion);
        firmware.put(1, bleVersion);
        ActivatorCloudApis.made(uuid, authKey);
    }

    /** Its device id in the cloud once it came online; null before. */
    public String getDevId() {
        return devId;
    }

    /** A sub-device waiting near it to be taken in. */
    public synchronized void near(StandInBleDevice subDevice) {
        near.add(subDevice);
    }

    /**
     * Flags, then the manufacturer data (company 2000, frame 0, capability Wi-Fi, config 0, its
     * encrypted uuid) and the service data (uuid FD50, frame control: protocol 4 with a product id,
     * then product id type 0, length and id).
     */
    @Override
    public byte[] scanRecord() {
        byte[] pid = getProductKey().getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream service = new ByteArrayOutputStream();
        service.write(0x50);
        service.write(0xFD);
        service.write(0x41);
        service.write(0x00);
        service.write(0);
        service.write(pid.length);
        service.write(pid, 0, pid.length);
        byte[] serviceData = service.toByteArray();
        byte[] key = md5(java.util.Arrays.copyOfRange(serviceData, 2, serviceData.length));
        byte[] id = aes(key, getUuid().getBytes(StandardCharsets.US_ASCII));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(1 + 2 + 1 + 2 + 1 + id.length);
        out.write(0xFF);
        out.write(COMPANY_ID_V4 & 0xff);
        out.write((COMPANY_ID_V4 >> 8) & 0xff);
        out.write(0);
        out.write(0x00);
        out.write(0x04);
        out.write(0x00);
        out.write(id, 0, id.length);
        out.write(1 + serviceData.length);
        out.write(0x16);
        out.write(serviceData, 0, serviceData.length);
        return out.toByteArray();
    }

    /** Flag 1: the cloud's key for it; 4 and 5 need a login key, which it has not got. */
    @Override
    protected byte[] key(int flag) {
        if (flag == 1) {
            return md5((getUuid() + authKey).getBytes(StandardCharsets.US_ASCII));
        }
        if (flag == 4 || flag == 5) {
            return null;
        }
        return super.key(flag);
    }

    @Override
    protected List<byte[]> answerOther(int flag, int sn, int code, byte[] data) {
        List<byte[]> out = new ArrayList<>();
        if (code != 33) {
            return out;
        }
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        JSONObject config;
        try {
            config = JSON.parseObject(new String(data, 0, end, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            config = null;
        }
        out.addAll(secureFrame(flag, sn, 33, new byte[]{(byte) (config == null ? 1 : 0)}));
        if (config != null) {
            out.addAll(secureFrame(flag, 0, 34, new byte[]{(byte) join(config)}));
        }
        return out;
    }

    /** Joins the router and comes online with the token; its result code. */
    private int join(JSONObject config) {
        if (!routerSsid.equals(config.getString("ssid"))) {
            return RESULT_NO_NETWORK;
        }
        if (!routerPassword.equals(config.getString("pwd"))) {
            return RESULT_WRONG_PASSWORD;
        }
        String id = ActivatorCloudApis.deviceOnline(config.getString("token"), getUuid(), getProductKey(),
                "Gateway", CATEGORY, firmware);
        if (id == null) {
            return RESULT_CLOUD_REFUSED;
        }
        devId = id;
        ActivatorCloudApis.gatewayOnline(id, this::takeSubDevices);
        return RESULT_ONLINE;
    }

    private synchronized void takeSubDevices(String gwId) {
        for (StandInBleDevice device : new ArrayList<>(near)) {
            String nodeId = device.getMac().replace(":", "").toLowerCase();
            if (ActivatorCloudApis.subDeviceOnline(gwId, nodeId, device.getUuid(), device.getProductKey(),
                    "Device " + device.getProductKey()) != null) {
                near.remove(device);
            }
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES-128/CBC with the key as IV, no padding (16 bytes in, 16 out). */
    private static byte[] aes(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
