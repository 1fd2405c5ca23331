/*
 * A connect creates or reuses one Link per MAC in links. The Link opens the GATT connection and
 * runs service discovery, with a timeout and a retry count for each stage, and only marks itself
 * CONNECTED once discovery succeeds; at that point it answers every waiting connect response and
 * tells the status listeners. Reads, writes, notify changes, RSSI reads and MTU requests are
 * accepted only on a ready link. They sit in a FIFO queue, and one at a time is handed to the
 * GATT; each stays current until its callback, moved onto the main-thread handler, is matched by
 * type in done(). The broadcast receiver is registered lazily, when the first system or adapter
 * listener arrives. An adapter-off broadcast closes every link.
 */
package com.tuya.sdk.blelib;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.blelib.connect.listener.BleConnectStatusListener;
import com.calverex.sdk.blelib.connect.listener.BluetoothStateListener;
import com.calverex.sdk.blelib.connect.options.BleConnectOptions;
import com.calverex.sdk.blelib.connect.response.BleConnectResponse;
import com.calverex.sdk.blelib.model.BleGattProfile;
import com.tuya.sdk.blelib.connect.response.BleMtuResponse;
import com.tuya.sdk.blelib.connect.response.BleNotifyResponse;
import com.tuya.sdk.blelib.connect.response.BleReadResponse;
import com.tuya.sdk.blelib.connect.response.BleReadRssiResponse;
import com.tuya.sdk.blelib.connect.response.BleUnnotifyResponse;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.sdk.blelib.model.BleGattCharacter;
import com.tuya.sdk.blelib.receiver.AbsBluetoothReceiver;
import com.tuya.sdk.blelib.receiver.BluetoothConnectStateReceiver;
import com.tuya.sdk.blelib.receiver.BluetoothStateReceiver;
import com.tuya.sdk.blelib.receiver.IReceiverDispatcher;
import com.tuya.sdk.blelib.receiver.listener.BleSystemConnectStatusListener;
import com.tuya.sdk.blelib.receiver.listener.BluetoothReceiverListener;
import com.tuya.sdk.blelib.utils.BluetoothLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The BLE client on Android's Bluetooth API: one BluetoothGatt per MAC address, its operations run
 * one at a time in order (each waits for its GATT callback), connect with retries and timeouts,
 * service discovery, notifications, and the system broadcasts (adapter on/off, ACL connect) handed
 * to the registered listeners. Callbacks arrive on the main thread.
 */
public final class BluetoothClientImpl implements IBluetoothClient, IReceiverDispatcher {

    /** Client characteristic configuration descriptor, written to switch notifications on. */
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile BluetoothClientImpl sInstance;

    /**
     * The application context is kept so the singleton does not hold on to an activity. With a
     * null context, adapter() falls back to the default adapter and the broadcast receiver is
     * never registered.
     */
    private final Context context;
    /**
     * GATT callbacks, timeouts and op completions all run through this main-looper handler, so
     * they run one after another.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Entries are added on first connect and never removed here, so a later connect to the same
     * MAC reuses the same Link, with its listeners and notify map.
     */
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lists let notifyStatus iterate while a listener unregisters itself from inside
     * its callback.
     */
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new ConcurrentHashMap<>();
    /**
     * Keyed by listener interface class; the receivers fetch their listeners through getListeners
     * with that same class.
     */
    private final Map<Class<?>, List<BluetoothReceiverListener>> receiverListeners = new ConcurrentHashMap<>();
    /**
     * Fixed in the constructor; their actions together make up the intent filter of the single
     * registered receiver.
     */
    private final List<AbsBluetoothReceiver> receivers = new ArrayList<>();
    private boolean receiverRegistered;

    /**
     * Each receiver gets this object as its dispatcher, which is how it reaches the listeners
     * registered here.
     */
    private BluetoothClientImpl(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        receivers.add(new BluetoothStateReceiver(this));
        receivers.add(BluetoothConnectStateReceiver.newInstance(this));
    }

    /**
     * The context from the first call builds the instance; the context passed to any later call is
     * ignored.
     */
    public static BluetoothClientImpl getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BluetoothClientImpl.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothClientImpl(context);
                }
            }
        }
        return sInstance;
    }

    // ---------------------------------------------------------------- adapter

    BluetoothAdapter adapter() {
        // Uses the BluetoothManager adapter when the context provides one; otherwise, or with no
        // context, it falls back to the static default adapter, which may itself be null.
        if (context != null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null && manager.getAdapter() != null) {
                return manager.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    // ---------------------------------------------------------------- connect

    @Override
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        // A null options argument becomes a default-built BleConnectOptions, so Link can always
        // read timeouts and retry counts.
        if (options == null) {
            options = new BleConnectOptions.Builder().build();
        }
        // Reusing the Link means that a second connect while the first is in progress joins its
        // pending list instead of opening a second GATT.
        Link link = links.get(mac);
        if (link == null) {
            link = new Link(mac);
            links.put(mac, link);
        }
        link.connect(options, response);
    }

    public void connect(String mac, BleConnectResponse response) {
        connect(mac, null, response);
    }

    @Override
    public void disconnect(String mac) {
        // An unknown MAC is a no-op. Otherwise close fails the current and queued ops and any
        // pending connects with REQUEST_FAILED, and reports STATUS_DISCONNECTED only if the link
        // was fully connected.
        Link link = links.get(mac);
        if (link != null) {
            link.close(true);
        }
    }

    @Override
    public int getConnectStatus(String mac) {
        Link link = links.get(mac);
        // Reports Link.state, which reaches STATE_CONNECTED only after service discovery; a GATT
        // link that is up but still discovering reads as connecting.
        return link == null ? BluetoothProfile.STATE_DISCONNECTED : link.state;
    }

    @Override
    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        // A link that is not ready gets REQUEST_FAILED at once, on the caller's thread; nothing is
        // queued to wait for the connect to finish.
        Link link = readyLink(mac);
        if (link == null) {
            if (response != null) {
                response.onResponse(Constants.REQUEST_FAILED);
            }
            return;
        }
        link.enqueue(new WriteOp(service, character, value, response));
    }

    @Override
    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        Link link = readyLink(mac);
        if (link == null) {
            if (response != null) {
                response.onResponse(Constants.REQUEST_FAILED, null);
            }
            return;
        }
        link.enqueue(new ReadOp(service, character, response));
    }

    @Override
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        Link link = readyLink(mac);
        if (link == null) {
            if (response != null) {
                response.onResponse(Constants.REQUEST_FAILED);
            }
            return;
        }
        // The same op type handles both directions; only the notify response is set here, and the
        // unnotify path below sets only its own response.
        link.enqueue(new NotifyOp(service, character, true, response, null));
    }

    @Override
    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        Link link = readyLink(mac);
        if (link == null) {
            if (response != null) {
                response.onResponse(Constants.REQUEST_FAILED);
            }
            return;
        }
        link.enqueue(new NotifyOp(service, character, false, null, response));
    }

    @Override
    public void readRssi(String mac, BleReadRssiResponse response) {
        Link link = readyLink(mac);
        if (link == null) {
            if (response != null) {
                // A rejected RSSI or MTU request reports 0 as its value, together with
                // REQUEST_FAILED.
                response.onResponse(Constants.REQUEST_FAILED, 0);
            }
            return;
        }
        link.enqueue(new RssiOp(response));
    }

    @Override
    public void requestMtu(String mac, int mtu, BleMtuResponse response) {
        Link link = readyLink(mac);
        if (link == null) {
            if (response != null) {
                response.onResponse(Constants.REQUEST_FAILED, 0);
            }
            return;
        }
        link.enqueue(new MtuOp(mtu, response));
    }

    private Link readyLink(String mac) {
        // A link is ready only when it is CONNECTED, which means discovery has finished, and still
        // holds a GATT object. A null MAC is treated as not ready.
        Link link = mac == null ? null : links.get(mac);
        return link != null && link.state == BluetoothProfile.STATE_CONNECTED && link.gatt != null ? link : null;
    }

    // ---------------------------------------------------------------- listeners

    @Override
    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        // A null MAC or listener is ignored, and so is a listener already registered for that MAC,
        // so each registered listener gets every status once.
        if (mac == null || listener == null) {
            return;
        }
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            statusListeners.put(mac, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        // Removing a listener that was never registered does nothing.
        List<BleConnectStatusListener> list = mac == null ? null : statusListeners.get(mac);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    public void registerSystemConnectStateListener(BleSystemConnectStatusListener listener) {
        // Stored under the interface class, which is the key the system-connect receiver uses when
        // it dispatches.
        addReceiverListener(BleSystemConnectStatusListener.class, listener);
    }

    @Override
    public void unregisterSystemConnectStateListener(BleSystemConnectStatusListener listener) {
        removeReceiverListener(BleSystemConnectStatusListener.class, listener);
    }

    @Override
    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        addReceiverListener(BluetoothStateListener.class, listener);
    }

    @Override
    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        removeReceiverListener(BluetoothStateListener.class, listener);
    }

    /**
     * Registers the shared broadcast receiver on the first call. Removing listeners later never
     * unregisters it; it stays for the life of the process.
     */
    private void addReceiverListener(Class<?> clazz, BluetoothReceiverListener listener) {
        if (listener == null) {
            return;
        }
        List<BluetoothReceiverListener> list = receiverListeners.get(clazz);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            receiverListeners.put(clazz, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        registerReceiverOnce();
    }

    private void removeReceiverListener(Class<?> clazz, BluetoothReceiverListener listener) {
        List<BluetoothReceiverListener> list = receiverListeners.get(clazz);
        if (list != null) {
            list.remove(listener);
        }
    }

    @Override
    public List<BluetoothReceiverListener> getListeners(Class<?> clazz) {
        List<BluetoothReceiverListener> list = receiverListeners.get(clazz);
        // Returns a snapshot, so a receiver iterating it is unaffected by listeners added or
        // removed meanwhile; an unknown class gives an empty list.
        return list == null ? new ArrayList<BluetoothReceiverListener>() : new ArrayList<>(list);
    }

    /**
     * Synchronized, so two threads adding their first listeners cannot register two receivers. The
     * filter is the union of all receivers' actions, and each intent is handed to every receiver
     * that claims its action.
     */
    private synchronized void registerReceiverOnce() {
        if (receiverRegistered || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (AbsBluetoothReceiver receiver : receivers) {
            for (String action : receiver.getActions()) {
                filter.addAction(action);
            }
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                for (AbsBluetoothReceiver receiver : receivers) {
                    if (receiver.containsAction(intent.getAction())) {
                        receiver.onReceive(ctx, intent);
                    }
                }
                // When the adapter reports STATE_OFF, every link is closed: pending connects and
                // ops fail with REQUEST_FAILED, and links that were connected report
                // STATUS_DISCONNECTED. The values are copied first so the loop does not depend on
                // changes to the map.
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
                        && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                    for (Link link : new ArrayList<>(links.values())) {
                        link.close(false);
                    }
                }
            }
        }, filter);
        receiverRegistered = true;
    }

    /**
     * Runs on whatever thread changed the state; with the GATT callbacks here that is the main
     * thread.
     */
    private void notifyStatus(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            for (BleConnectStatusListener listener : list) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    // ---------------------------------------------------------------- scan by PendingIntent

    @Override
    public void startScan(List<ScanFilter> filters, ScanSettings settings, PendingIntent intent) {
        // When there is no adapter or no LE scanner (getBluetoothLeScanner returns null while
        // Bluetooth is off), this silently does nothing. A missing permission is logged and not
        // rethrown, so the caller cannot tell that no scan started.
        try {
            BluetoothAdapter adapter = adapter();
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.startScan(filters, settings, intent);
            }
        } catch (SecurityException e) {
            BluetoothLog.e("startScan: " + e.getMessage());
        }
    }

    @Override
    public void stopScan(PendingIntent intent) {
        try {
            BluetoothAdapter adapter = adapter();
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(intent);
            }
        } catch (SecurityException e) {
            BluetoothLog.e("stopScan: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- one GATT link

    private abstract static class Op {
        abstract boolean start(BluetoothGatt gatt);

        abstract void fail(int code);
    }

    /**
     * The Link is also the BluetoothGattCallback passed to connectGatt, so every callback it
     * receives belongs to this MAC.
     */
    private final class Link extends BluetoothGattCallback {
        final String mac;
        /**
         * Volatile because readyLink and getConnectStatus read it from caller threads while the
         * handler thread changes it.
         */
        volatile int state = BluetoothProfile.STATE_DISCONNECTED;
        BluetoothGatt gatt;
        BleConnectOptions options;
        /**
         * Every connect response waiting on the current attempt; all of them get the same final
         * code.
         */
        final List<BleConnectResponse> pending = new ArrayList<>();
        /**
         * Reopen attempts since the last fresh connect. With getConnectRetry() at 2, a device that
         * keeps failing is opened three times before finishConnect reports the error.
         */
        int connectTries;
        /**
         * Discovery retries within the current GATT attempt; reset on every reopen.
         */
        int discoverTries;
        /**
         * Waiting ops in FIFO order; current is the one issued to the GATT and waiting for its
         * callback, or null when idle.
         */
        final LinkedList<Op> queue = new LinkedList<>();
        Op current;
        /**
         * Keyed by key(service, character). Filled when a notify op starts and emptied when an
         * unnotify op starts; onCharacteristicChanged looks up its target here.
         */
        final Map<String, BleNotifyResponse> notifyResponses = new HashMap<>();
        /**
         * Posted when the GATT is opened and removed once the link-level connect succeeds, so it
         * bounds only the physical connect stage of each attempt.
         */
        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                retryOrFail(Constants.REQUEST_TIMEDOUT);
            }
        };
        /**
         * With getServiceDiscoverRetry() at 1, discovery is requested twice on the same GATT
         * before the whole connect goes through retryOrFail.
         */
        final Runnable discoverTimeout = new Runnable() {
            @Override
            public void run() {
                if (discoverTries < options.getServiceDiscoverRetry() && gatt != null) {
                    discoverTries++;
                    discover();
                } else {
                    retryOrFail(Constants.REQUEST_TIMEDOUT);
                }
            }
        };

        Link(String mac) {
            this.mac = mac;
        }

        void connect(BleConnectOptions options, BleConnectResponse response) {
            // Already connected: the response gets success with the current profile at once, and
            // no new connect is made.
            if (state == BluetoothProfile.STATE_CONNECTED && gatt != null) {
                if (response != null) {
                    response.onResponse(Constants.REQUEST_SUCCESS, profile());
                }
                return;
            }
            if (response != null) {
                pending.add(response);
            }
            // An attempt is already running, so this response just waits with the others; the
            // options passed to this later call are not used.
            if (state == BluetoothProfile.STATE_CONNECTING) {
                return;
            }
            // Stored before openGatt because the timeouts and retry limits of this attempt are
            // read from it.
            this.options = options;
            connectTries = 0;
            discoverTries = 0;
            openGatt();
        }

        private void openGatt() {
            BluetoothAdapter adapter = adapter();
            // Bluetooth is off: every pending response gets BLUETOOTH_DISABLED and the state is
            // left as it was.
            if (adapter == null || !adapter.isEnabled()) {
                finishConnect(Constants.BLUETOOTH_DISABLED);
                return;
            }
            try {
                BluetoothDevice device = adapter.getRemoteDevice(mac);
                // The state is set and the timeout armed before connectGatt, so the callbacks of
                // this attempt find the link CONNECTING, and a connectGatt that never calls back
                // still ends in retryOrFail.
                state = BluetoothProfile.STATE_CONNECTING;
                handler.postDelayed(connectTimeout, options.getConnectTimeout());
                // Direct connect (autoConnect false) over LE transport, with this Link receiving
                // the callbacks.
                gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            } catch (IllegalArgumentException | SecurityException e) {
                BluetoothLog.e("connect " + mac + ": " + e.getMessage());
                state = BluetoothProfile.STATE_DISCONNECTED;
                handler.removeCallbacks(connectTimeout);
                finishConnect(Constants.REQUEST_FAILED);
            }
        }

        /**
         * Tears down the failed GATT before any retry, so there is never more than one open GATT
         * per link. Reopening leaves the state CONNECTING, so callers keep waiting until the
         * retries run out.
         */
        private void retryOrFail(int code) {
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(discoverTimeout);
            closeGatt();
            if (connectTries < options.getConnectRetry()) {
                connectTries++;
                discoverTries = 0;
                openGatt();
            } else {
                state = BluetoothProfile.STATE_DISCONNECTED;
                finishConnect(code);
            }
        }

        /**
         * Re-arms the discovery timeout on every try. If the stack refuses to start discovery at
         * all, the timeout is cancelled and the connect goes through the retry path straight away.
         */
        private void discover() {
            handler.removeCallbacks(discoverTimeout);
            handler.postDelayed(discoverTimeout, options.getServiceDiscoverTimeout());
            if (!gatt.discoverServices()) {
                handler.removeCallbacks(discoverTimeout);
                retryOrFail(Constants.REQUEST_FAILED);
            }
        }

        /**
         * Copies and clears the list before calling out, so a response that calls connect again
         * starts a fresh pending list. Only success carries a profile; failures get null.
         */
        private void finishConnect(int code) {
            List<BleConnectResponse> responses = new ArrayList<>(pending);
            pending.clear();
            BleGattProfile profile = code == Constants.REQUEST_SUCCESS ? profile() : null;
            for (BleConnectResponse response : responses) {
                response.onResponse(code, profile);
            }
        }

        /**
         * A snapshot of each service's UUID and its characteristics' UUIDs and properties; with no
         * GATT it is an empty profile, not null.
         */
        BleGattProfile profile() {
            List<com.tuya.sdk.blelib.model.BleGattService> list = new ArrayList<>();
            if (gatt != null) {
                for (BluetoothGattService service : gatt.getServices()) {
                    List<BleGattCharacter> characters = new ArrayList<>();
                    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                        characters.add(new BleGattCharacter(c.getUuid(), c.getProperties()));
                    }
                    list.add(new com.tuya.sdk.blelib.model.BleGattService(service.getUuid(), characters));
                }
            }
            return new BleGattProfile(list);
        }

        /**
         * The state becomes DISCONNECTED before the GATT closes, so a later disconnect callback
         * for this GATT finds no CONNECTING or CONNECTED state and does nothing. The byUser flag
         * does not change what happens.
         */
        void close(boolean byUser) {
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(discoverTimeout);
            boolean wasConnected = state == BluetoothProfile.STATE_CONNECTED;
            state = BluetoothProfile.STATE_DISCONNECTED;
            closeGatt();
            failAll();
            // Closing in the middle of a connect fails the waiting connect responses with
            // REQUEST_FAILED.
            if (!pending.isEmpty()) {
                finishConnect(Constants.REQUEST_FAILED);
            }
            // Only a link that had fully connected reports a disconnect; a link that never
            // connected stays silent.
            if (wasConnected) {
                notifyStatus(mac, Constants.STATUS_DISCONNECTED);
            }
        }

        /**
         * disconnect and then close release the client connection. A permission error is ignored,
         * and the reference is cleared anyway, which stops next() from issuing further ops.
         */
        private void closeGatt() {
            if (gatt != null) {
                try {
                    gatt.disconnect();
                    gatt.close();
                } catch (SecurityException ignored) {
                }
                gatt = null;
            }
        }

        /**
         * Current and queue are detached before any fail callback runs, so those callbacks see an
         * idle, empty link.
         */
        private void failAll() {
            Op op = current;
            current = null;
            List<Op> rest = new ArrayList<>(queue);
            queue.clear();
            if (op != null) {
                op.fail(Constants.REQUEST_FAILED);
            }
            for (Op o : rest) {
                o.fail(Constants.REQUEST_FAILED);
            }
        }

        /**
         * Starts the op at once if the link is idle; otherwise it waits for the ops ahead of it to
         * complete.
         */
        void enqueue(Op op) {
            queue.add(op);
            next();
        }

        private void next() {
            // Keeps going while ops fail to start, failing each one right away, so one bad op (for
            // example a missing characteristic) does not stall those behind it. It stops when an
            // op is in flight or the GATT is gone.
            while (current == null && !queue.isEmpty() && gatt != null) {
                Op op = queue.poll();
                current = op;
                boolean started;
                try {
                    started = op.start(gatt);
                } catch (SecurityException e) {
                    started = false;
                }
                // The op is failed only if it is still current, so an op that already ended itself
                // inside start is not failed a second time.
                if (!started && current == op) {
                    current = null;
                    op.fail(Constants.REQUEST_FAILED);
                }
            }
        }

        /**
         * Completion is moved to the main thread and delivered only when the current op has the
         * expected type. A stray callback of another type is dropped, but next() still runs so the
         * queue keeps moving.
         */
        private void done(final Class<?> type, final OpResult result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Op op = current;
                    if (op != null && type.isInstance(op)) {
                        current = null;
                        result.deliver(op);
                    }
                    next();
                }
            });
        }

        // ---- GATT callbacks (any thread): moved to the main thread

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The link is up but the state stays CONNECTING until discovery succeeds, so
                    // ops are still refused until then. The connect timeout is cancelled here and
                    // the discovery timeout takes over.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        handler.removeCallbacks(connectTimeout);
                        gatt = g;
                        discover();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A drop during an attempt counts as a failed try and may reconnect. A
                        // drop after connecting closes the link and reports STATUS_DISCONNECTED.
                        // In the DISCONNECTED state it is ignored.
                        if (state == BluetoothProfile.STATE_CONNECTING) {
                            retryOrFail(Constants.REQUEST_FAILED);
                        } else if (state == BluetoothProfile.STATE_CONNECTED) {
                            close(false);
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(discoverTimeout);
                    // A result that arrives after a timeout, a close or a completed connect is
                    // ignored, so finishConnect runs once per attempt.
                    if (state != BluetoothProfile.STATE_CONNECTING) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        // CONNECTED is set before the responses run, so a response that writes or
                        // enables notify at once finds the link ready.
                        state = BluetoothProfile.STATE_CONNECTED;
                        finishConnect(Constants.REQUEST_SUCCESS);
                        notifyStatus(mac, Constants.STATUS_CONNECTED);
                    } else {
                        retryOrFail(Constants.REQUEST_FAILED);
                    }
                }
            });
        }

        /**
         * On failure the raw GATT status is passed through as the result code instead of
         * REQUEST_FAILED.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, final int status) {
            done(WriteOp.class, new OpResult() {
                @Override
                void deliver(Op op) {
                    ((WriteOp) op).finish(status == BluetoothGatt.GATT_SUCCESS ? Constants.REQUEST_SUCCESS : status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, final byte[] value, final int status) {
            done(ReadOp.class, new OpResult() {
                @Override
                void deliver(Op op) {
                    ((ReadOp) op).finish(status == BluetoothGatt.GATT_SUCCESS ? Constants.REQUEST_SUCCESS : status, value);
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Older stacks call this overload; it forwards the characteristic's current value to
            // the overload above, so both paths complete the op the same way.
            onCharacteristicRead(g, c, c.getValue(), status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, final int status) {
            done(NotifyOp.class, new OpResult() {
                @Override
                void deliver(Op op) {
                    ((NotifyOp) op).finish(status == BluetoothGatt.GATT_SUCCESS ? Constants.REQUEST_SUCCESS : status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, final BluetoothGattCharacteristic c, final byte[] value) {
            // The bytes are copied on the callback thread before posting, so the listener gets
            // this notification's value even if the source array changes afterwards.
            final byte[] copy = value == null ? null : Arrays.copyOf(value, value.length);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UUID service = c.getService() != null ? c.getService().getUuid() : null;
                    // A notification whose characteristic has no registered response, for instance
                    // after unnotify, is dropped.
                    BleNotifyResponse response = notifyResponses.get(key(service, c.getUuid()));
                    if (response != null) {
                        response.onNotify(service, c.getUuid(), copy);
                    }
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(g, c, c.getValue());
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, final int rssi, final int status) {
            // The RSSI value is passed on even on failure, next to the raw status code.
            done(RssiOp.class, new OpResult() {
                @Override
                void deliver(Op op) {
                    ((RssiOp) op).finish(status == BluetoothGatt.GATT_SUCCESS ? Constants.REQUEST_SUCCESS : status, rssi);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, final int mtu, final int status) {
            // Reports the MTU the stack actually agreed, which can differ from the one requested.
            done(MtuOp.class, new OpResult() {
                @Override
                void deliver(Op op) {
                    ((MtuOp) op).finish(status == BluetoothGatt.GATT_SUCCESS ? Constants.REQUEST_SUCCESS : status, mtu);
                }
            });
        }
    }

    /**
     * Deferred delivery, so that the type check in done() runs before any op is cast.
     */
    private abstract static class OpResult {
        abstract void deliver(Op op);
    }

    /**
     * For example, key(null, x) gives "null/" followed by x, so a characteristic without a service
     * still has a consistent key.
     */
    static String key(UUID service, UUID character) {
        return service + "/" + character;
    }

    /**
     * Returns null when either the service or the characteristic is missing; each op's start then
     * returns false.
     */
    static BluetoothGattCharacteristic find(BluetoothGatt gatt, UUID service, UUID character) {
        BluetoothGattService s = gatt.getService(service);
        return s == null ? null : s.getCharacteristic(character);
    }

    private static final class WriteOp extends Op {
        final UUID service;
        final UUID character;
        final byte[] value;
        final BleWriteResponse response;

        WriteOp(UUID service, UUID character, byte[] value, BleWriteResponse response) {
            this.service = service;
            this.character = character;
            this.value = value;
            this.response = response;
        }

        @Override
        @SuppressWarnings("deprecation")
        boolean start(BluetoothGatt gatt) {
            BluetoothGattCharacteristic c = find(gatt, service, character);
            // A missing characteristic or a null value makes start return false, which next()
            // turns into REQUEST_FAILED.
            if (c == null || value == null) {
                return false;
            }
            c.setValue(value);
            // WRITE_TYPE_DEFAULT is write-with-response, so onCharacteristicWrite comes only after
            // the device acknowledges the write.
            c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            return gatt.writeCharacteristic(c);
        }

        void finish(int code) {
            if (response != null) {
                response.onResponse(code);
            }
        }

        @Override
        void fail(int code) {
            finish(code);
        }
    }

    private static final class ReadOp extends Op {
        final UUID service;
        final UUID character;
        final BleReadResponse response;

        ReadOp(UUID service, UUID character, BleReadResponse response) {
            this.service = service;
            this.character = character;
            this.response = response;
        }

        @Override
        boolean start(BluetoothGatt gatt) {
            BluetoothGattCharacteristic c = find(gatt, service, character);
            // Completion comes through onCharacteristicRead, whichever overload the stack calls.
            return c != null && gatt.readCharacteristic(c);
        }

        void finish(int code, byte[] value) {
            if (response != null) {
                response.onResponse(code, value);
            }
        }

        @Override
        void fail(int code) {
            finish(code, null);
        }
    }

    /**
     * Not static, because start needs the client's links map and handler.
     */
    private final class NotifyOp extends Op {
        final UUID service;
        final UUID character;
        final boolean enable;
        final BleNotifyResponse notifyResponse;
        final BleUnnotifyResponse unnotifyResponse;
        Link link;

        NotifyOp(UUID service, UUID character, boolean enable, BleNotifyResponse notifyResponse, BleUnnotifyResponse unnotifyResponse) {
            this.service = service;
            this.character = character;
            this.enable = enable;
            this.notifyResponse = notifyResponse;
            this.unnotifyResponse = unnotifyResponse;
        }

        @Override
        @SuppressWarnings("deprecation")
        boolean start(BluetoothGatt gatt) {
            BluetoothGattCharacteristic c = find(gatt, service, character);
            if (c == null || !gatt.setCharacteristicNotification(c, enable)) {
                return false;
            }
            // Finds the owning Link by matching its GATT object, since an op does not hold its
            // link.
            for (Link l : links.values()) {
                if (l.gatt == gatt) {
                    link = l;
                }
            }
            if (link != null) {
                if (enable) {
                    // The response is registered when the op starts, before the descriptor write
                    // is confirmed.
                    link.notifyResponses.put(key(service, character), notifyResponse);
                } else {
                    link.notifyResponses.remove(key(service, character));
                }
            }
            BluetoothGattDescriptor descriptor = c.getDescriptor(CLIENT_CONFIG);
            // With no configuration descriptor there is no GATT callback to wait for, so
            // completion is posted to the handler. The check skips it if the op was failed or
            // replaced in the meantime.
            if (descriptor == null) {
                // No configuration descriptor: notifications are on as soon as the stack says so.
                final BluetoothGatt g = gatt;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (link != null && link.current == NotifyOp.this) {
                            link.current = null;
                            finish(Constants.REQUEST_SUCCESS);
                            link.next();
                        }
                    }
                });
                return true;
            }
            // Writes the standard enable or disable value; the op completes in onDescriptorWrite.
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }

        /**
         * Each public entry point sets exactly one of the two responses, so only one of these
         * calls fires.
         */
        void finish(int code) {
            if (notifyResponse != null) {
                notifyResponse.onResponse(code);
            }
            if (unnotifyResponse != null) {
                unnotifyResponse.onResponse(code);
            }
        }

        @Override
        void fail(int code) {
            finish(code);
        }
    }

    private static final class RssiOp extends Op {
        final BleReadRssiResponse response;

        RssiOp(BleReadRssiResponse response) {
            this.response = response;
        }

        @Override
        boolean start(BluetoothGatt gatt) {
            // Completes through onReadRemoteRssi; false means the stack refused to start the read.
            return gatt.readRemoteRssi();
        }

        void finish(int code, int rssi) {
            if (response != null) {
                response.onResponse(code, rssi);
            }
        }

        @Override
        void fail(int code) {
            finish(code, 0);
        }
    }

    private static final class MtuOp extends Op {
        final int mtu;
        final BleMtuResponse response;

        MtuOp(int mtu, BleMtuResponse response) {
            this.mtu = mtu;
            this.response = response;
        }

        @Override
        boolean start(BluetoothGatt gatt) {
            // Completes through onMtuChanged; false means the stack refused the request.
            return gatt.requestMtu(mtu);
        }

        void finish(int code, int value) {
            if (response != null) {
                response.onResponse(code, value);
            }
        }

        @Override
        void fail(int code) {
            finish(code, 0);
        }
    }
}
