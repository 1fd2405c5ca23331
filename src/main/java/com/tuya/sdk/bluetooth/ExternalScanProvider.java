/*
 * A singleton chain of ScanParser objects, tried in the order they were added; parseDevice returns
 * the first bean that is not null. addParser and removeParser are package-private, so registration
 * goes through code in this package. A parser that throws a RuntimeException is logged and
 * skipped, so the remaining parsers still get the packet.
 */
package com.tuya.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.common.utils.L;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The third-party advertisement parsers that the config scanner asks first: each registered
 * parser (through {@link ThirdProtocolSupportImpl}) may claim a packet; the first that returns a
 * bean wins. With no parser registered nothing is claimed.
 */
public final class ExternalScanProvider {

    private static final String TAG = "tyble_ExternalScanProvider";

    private static final ExternalScanProvider INSTANCE = new ExternalScanProvider();

    /** A parser of another maker's advertisements. */
    public interface ScanParser {
        /** The device of this packet, or null when the packet is not of this protocol. */
        ScanDeviceBean parseDevice(BluetoothDevice device, String name, String address, int rssi, byte[] scanRecord);
    }

    /**
     * The list is copy-on-write, so a parser may be added or removed while a packet is being
     * matched.
     */
    private final List<ScanParser> parsers = new CopyOnWriteArrayList<>();

    private ExternalScanProvider() {
    }

    public static ExternalScanProvider getInstance() {
        return INSTANCE;
    }

    void addParser(ScanParser parser) {
        // Adding the same parser again keeps its first position in the order.
        if (parser != null && !parsers.contains(parser)) {
            parsers.add(parser);
        }
    }

    void removeParser(ScanParser parser) {
        parsers.remove(parser);
    }

    public ScanDeviceBean parseDevice(BluetoothDevice device, String name, String address, int rssi, byte[] scanRecord) {
        for (ScanParser parser : parsers) {
            try {
                ScanDeviceBean bean = parser.parseDevice(device, name, address, rssi, scanRecord);
                if (bean != null) {
                    return bean;
                }
            } catch (RuntimeException e) {
                L.e(TAG, "third protocol parser failed: " + e);
            }
        }
        return null;
    }
}
