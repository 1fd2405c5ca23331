/*
 * Uses the builder pattern: the nested Builder collects values through chained setters, and
 * build() hands the Builder to the private constructor, which copies everything into final fields.
 * The two UUID lists are copied and wrapped as unmodifiable. As a result, later calls on the
 * Builder, or reuse of it for another build, do not change a ConnectBuilder that already exists.
 * The delegate and listener references are shared, not copied. Nothing is checked at build time:
 * the address may be null, the lists empty and the timeout 0.
 */
package com.tuya.smart.android.ble.connect;

import com.tuya.smart.android.ble.connect.api.INotifyDelegate;
import com.tuya.smart.android.ble.connect.api.OnBleConnectStatusChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a protocol delegate asks BleConnectManager to connect: the device address, the
 * characteristics it writes to and those it wants notifications of, who gets the notifications
 * and the link status, the timeout and the MTU to ask for (23 asks for none).
 */
public class ConnectBuilder {
    public final String address;
    public final List<ConnectOptions.TuyaUUID> communicationServices;
    public final List<ConnectOptions.TuyaUUID> notificationServices;
    public final INotifyDelegate notifyDelegate;
    public final OnBleConnectStatusChangeListener statusChangedListener;
    public final boolean autoConnect;
    public final long timeout;
    public final int mtu;

    private ConnectBuilder(Builder builder) {
        address = builder.address;
        // Copying before wrapping matters. Wrapping the Builder's own list would let additions
        // made after build() show up here.
        communicationServices = Collections.unmodifiableList(new ArrayList<>(builder.communicationServices));
        notificationServices = Collections.unmodifiableList(new ArrayList<>(builder.notificationServices));
        notifyDelegate = builder.notifyDelegate;
        statusChangedListener = builder.statusChangedListener;
        autoConnect = builder.autoConnect;
        timeout = builder.timeout;
        mtu = builder.mtu;
    }

    public static class Builder {
        private String address;
        private final List<ConnectOptions.TuyaUUID> communicationServices = new ArrayList<>();
        private final List<ConnectOptions.TuyaUUID> notificationServices = new ArrayList<>();
        private INotifyDelegate notifyDelegate;
        private OnBleConnectStatusChangeListener statusChangedListener;
        /**
         * False unless setAutoConnect is called.
         */
        private boolean autoConnect;
        private long timeout;
        /**
         * 23 is the smallest ATT MTU that BLE allows, the size every link starts with.
         */
        private int mtu = 23;

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        /**
         * Appends, so the same UUID added twice is listed twice; the order of the calls is kept.
         */
        public Builder addCommunicationService(ConnectOptions.TuyaUUID uuid) {
            communicationServices.add(uuid);
            return this;
        }

        public Builder addNotificationService(ConnectOptions.TuyaUUID uuid) {
            notificationServices.add(uuid);
            return this;
        }

        public Builder setNotifyDelegate(INotifyDelegate notifyDelegate) {
            this.notifyDelegate = notifyDelegate;
            return this;
        }

        public Builder setStatusChangedListener(OnBleConnectStatusChangeListener listener) {
            this.statusChangedListener = listener;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setMtu(int mtu) {
            this.mtu = mtu;
            return this;
        }

        /**
         * May be called more than once; each result gets its own copy of the lists as they stand
         * at that moment.
         */
        public ConnectBuilder build() {
            return new ConnectBuilder(this);
        }
    }
}
