/*
 * Finds a nearby device that advertises the mesh provisioning service, connects to it, raises the
 * MTU, and enables provisioning notifications before it reports the device as connected. Control
 * runs from startSearchAndConnect through the searcher's callbacks (onDeviceFound with a matcher,
 * or onDevicesFound with a list), then connectDevice, onConnectSuccess, prepareMtu,
 * prepareNotifications, and finally onConnected. Failed or timed-out connects go through
 * retryAfterConnectFail, which moves along the search results by retryIndex. Delayed steps share
 * one main-looper handler. enableRetries is one budget shared by the MTU and notification retries.
 * onDestroy must be called to tear down the connector, the searcher and the state listener.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.sdk.blelib.BluetoothClient;
import com.calverex.sdk.blelib.connect.listener.BluetoothStateListener;
import com.tuya.sdk.blelib.model.BleGattService;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.util.List;
import java.util.UUID;

public class SigMeshConnectModule implements BatchConnectListener, ConnectEventListener, SearchListener {
    public static final String TAG = "tymesh_SigMeshConnectModule";
    /**
     * retryIndex starts at 0 and must stay below this limit, so at most two candidates are tried:
     * index 0 first, then index 1 after one failure; a second failure reports onError.
     */
    public static final int RETRY_LIMIT = 2;
    /**
     * Used both as the default search timeout and as the per-attempt connect watchdog delay.
     */
    public static final int CONNECT_TIMEOUT_MS = 30_000;

    public interface ConnectCallback {
        void onConnected(SearchDeviceBean device);

        void onError(String code, String msg);
    }

    public interface DataCallback {
        void onDataReceived(byte[] data);

        void onFinished();

        void onMtuChanged(int mtu);
    }

    private ConnectCallback connectCallback;
    private DataCallback dataCallback;

    private final BluetoothClient bluetoothClient;
    /**
     * Every delayed step is posted here, so removeCallbacksAndMessages(null) cancels the connect
     * timeout, the search restart and any pending MTU or notify step at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UUID[] serviceUuids = {MeshUuids.PROVISION_SERVICE_UUID};

    private MeshConnector connector;
    private DeviceSearcher searcher;
    private SigMeshSearchDeviceBean currentDevice;
    private List<SigMeshSearchDeviceBean> searchResults;
    private int connectMode;

    private long searchTimeout;
    /**
     * Set on connect success and cleared on failure, on a Bluetooth state change and on destroy;
     * while it and connector are both non-null, startSearchAndConnect reconnects directly instead
     * of scanning.
     */
    private SearchDeviceBean proxyDevice = null;

    /**
     * Set by onDestroy and cleared again by onDevicesFound; while true, retryAfterConnectFail does
     * not try another candidate.
     */
    private boolean isStopped = false;
    private int retryIndex = 0;

    private DeviceMatcher deviceMatcher;
    private GattNotifier notifyEnabler;

    /**
     * Reset to 1 when a search starts and after MTU success, so notification setup gets its own
     * single retry.
     */
    private int enableRetries = 1;
    /**
     * Starts at the BLE default ATT MTU; the notifier is given mtu - 3 to allow for the ATT
     * header, e.g. 20 by default or 514 if 517 is granted.
     */
    private int mtu = 23;

    public SigMeshConnectModule(DataCallback dataCb) {
        this.dataCallback = dataCb;
        bluetoothClient = BluetoothClientHolder.getInstance().getClient();
    }

    /**
     * A timeout counts as a failed connect and moves on to the next candidate.
     */
    private final Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            retryAfterConnectFail("error", "connect timeout");
        }
    };

    @Override
    public void onDestroy() {
        L.i(TAG, "onDestroy");
        isStopped = true;
        proxyDevice = null;
        // Drops every pending delayed step so none of them runs after teardown.
        handler.removeCallbacksAndMessages(null);

        if (connector != null) {
            connector.close();
            connector = null;
        }

        if (searcher != null) {
            searcher.stopSearch();
            searcher = null;
        }

        connectCallback = null;
        dataCallback = null;
        bluetoothClient.unregisterBluetoothStateListener(bluetoothStateListener);
    }

    @Override
    public void onSearchCanceled() {
        L.d(TAG, "SearchCancel...");
    }

    /**
     * Restarts scanning after Bluetooth comes back on; if onDestroy has already cleared the
     * searcher, it does nothing.
     */
    private final Runnable discoverTask = new Runnable() {
        @Override
        public void run() {
            if (searcher != null) {
                searcher.startSearch(new UUID[]{MeshUuids.PROVISION_SERVICE_UUID}, searchTimeout, SigMeshConnectModule.this);
            }
        }
    };

    private final BluetoothStateListener bluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            // Any adapter state change invalidates the proxy, so the next startSearchAndConnect
            // scans again.
            proxyDevice = null;
            if (openOrClosed) {
                if (connector != null) {
                    connector.resume();
                }
                handler.postDelayed(discoverTask, 2000);
            }
        }
    };


    @Override
    public void onServicesFound(List<BleGattService> services) {
        // Services are filed under currentDevice, the bean most recently passed to connectDevice.
        GattServiceCache.getInstance().addGattService(currentDevice.macAdress, services);
        L.d(TAG, "onServerFound: ");
    }

    private void startListening() {
        // Runs on every connectDevice, so the same listener may be registered more than once.
        bluetoothClient.registerBluetoothStateListener(bluetoothStateListener);
    }

    private void prepareMtu(String address) {
        // Trace with a budget of 1: the first failure re-enters (1) and drops to 0, the second
        // re-enters (0) and drops to -1, and the third re-enters at -1 and finishes. That makes
        // three MTU attempts in all.
        if (enableRetries < 0) {
            if (dataCallback != null) {
                dataCallback.onFinished();
            }
            return;
        }

        MtuRequest mtuRequest = new MtuRequest(address, 517, new MtuRequest.MtuCallback() {
            @Override
            public void onSuccess(Integer mtuValue) {
                L.i(TAG, "----prepare2----mtuConfig  mtu = " + mtuValue);
                mtu = mtuValue;
                enableRetries = 1;
                if (dataCallback != null) {
                    dataCallback.onMtuChanged(mtuValue);
                }
                prepareNotifications();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // the retry budget is only checked when prepareMtu is entered again
                prepareMtu(address);
                enableRetries--;
            }
        });

        // The MTU request is sent 500 ms after prepareMtu, giving the fresh connection time to
        // settle.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mtuRequest.execute();
            }
        }, 500);
    }

    public void setDeviceMatcher(DeviceMatcher matcher) {
        deviceMatcher = matcher;
    }

    public void setConnectCallback(ConnectCallback callback) {
        connectCallback = callback;
    }

    @Override
    public void startSearchAndConnect(long timeout) {
        // The direct reconnect keeps the earlier searchTimeout and does not reset enableRetries.
        if (proxyDevice != null && connector != null) {
            connector.connect(proxyDevice);
            L.d(TAG, "mesh is already connected,proxy node mac is:" + proxyDevice.getMacAdress());
            return;
        }

        // A zero or negative timeout falls back to 30000 ms.
        searchTimeout = timeout > 0 ? timeout : CONNECT_TIMEOUT_MS;

        if (searcher == null) {
            searcher = new DeviceSearcher(ThingBaseSdk.getApplication());
        }

        searcher.startSearch(new UUID[]{MeshUuids.PROVISION_SERVICE_UUID}, searchTimeout, this);
        L.i(TAG, "----startSearchAndConnect ---- searchDeviceUnConnect timeout : " + searchTimeout);
        enableRetries = 1;
    }

    @Override
    public void onDevicesFound(List<SigMeshSearchDeviceBean> beans) {
        isStopped = false;
        searchResults = beans;
        // A null or empty list reports onError and connects nothing.
        if (searchResults == null || searchResults.size() == 0) {
            if (connectCallback != null) {
                connectCallback.onError("error", "device list is empty");
            }
            return;
        }
        // Each new result list restarts the walk through the candidates at the first one.
        retryIndex = 0;
        connectDevice(searchResults.get(0));
    }

    private void prepareNotifications() {
        // Needs proxyDevice to be set, which onConnectSuccess does before the MTU step that leads
        // here.
        notifyEnabler = new GattNotifier(proxyDevice.getMacAdress(), new GattNotifier.NotifyCallback() {
            @Override
            public void onNotifyEnabled(String notifyType) {
                L.i(TAG, "----prepare4----enableNotificationSuccess: type = " + notifyType);
                // Only the provisioning notification completes the connect. Clearing the handler
                // first cancels the connect timeout, so a late timeout can't trigger a retry.
                if (TextUtils.equals(notifyType, GattNotifier.TYPE_PROVISION)) {
                    handler.removeCallbacksAndMessages(null);
                    if (connectCallback != null) {
                        connectCallback.onConnected(proxyDevice);
                    }
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onDataReceived(byte[] data) {
                if (dataCallback != null) {
                    dataCallback.onDataReceived(data);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                enableNotifyWithRetry(notifyEnabler);
            }
        });

        // Notifications are enabled 1 s after the MTU result, using the payload size derived from
        // mtu.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "----prepare3----enableProvisionNotification");
                notifyEnabler.requestMtu(mtu - 3);
            }
        }, 1000);
    }


    @Override
    public void onDevicesFoundWithMode(List<SigMeshSearchDeviceBean> list, int mode) {
        // The mode is stored before onDevicesFound so that connectDevice's category check sees it.
        connectMode = mode;
        onDevicesFound(list);
    }

    private void retryAfterConnectFail(String errorCode, String errorMsg) {
        // With no candidates this ends through dataCallback.onFinished, not
        // connectCallback.onError.
        if (searchResults == null || searchResults.size() == 0) {
            if (dataCallback != null) {
                dataCallback.onFinished();
            }
            return;
        }

        L.d(TAG, "retryAfterConnectFail() called with: code = [" + errorCode + "], msg = [" + errorMsg + "] , offsetIndex = " + retryIndex);
        // The index is advanced before the bounds check, so the retry targets the next candidate
        // in the list.
        retryIndex++;
        if (!isStopped && retryIndex < RETRY_LIMIT && searchResults != null && searchResults.size() > retryIndex) {
            connectDevice(searchResults.get(retryIndex));
        } else {
            // Pending tasks are cleared before the error is reported, so no timeout fires
            // afterwards.
            handler.removeCallbacksAndMessages(null);
            if (connectCallback != null) {
                connectCallback.onError(errorCode, errorMsg);
            }
        }
    }

    private void connectDevice(SigMeshSearchDeviceBean bean) {
        // devices of a blocked category are only connected in mode 2
        if (MeshCategoryChecker.isBlocked(bean.getCategory()) && (connectMode != 2)) {
            retryAfterConnectFail("error", "device category not allowed in this connect mode");
            return;
        }

        currentDevice = bean;

        // Clearing the handler removes any earlier candidate's timeout before the new 30 s
        // watchdog is armed.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(connectTimeoutTask, CONNECT_TIMEOUT_MS);

        // The earlier connector is closed so that only one MeshConnector is active and reporting
        // to this module.
        if (connector != null) {
            connector.close();
            connector = null;
        }

        connector = new MeshConnector(this);
        connector.setListener(this);
        L.d(TAG, "startConnectDevice:bean  = " + bean.getMacAdress());
        connector.connect(bean);
        startListening();
    }

    @Override
    public void onConnectStep(SearchDeviceBean searchDeviceBean, String stepCode) {
        L.d(TAG, "onStep() address = [" + searchDeviceBean.getMacAdress() + "], stepCode = [" + stepCode + "]");
    }

    @Override
    public void onConnectSuccess(SearchDeviceBean searchDeviceBean, boolean isReConnect) {
        L.i(TAG, "----prepare1----connectDevice: onSuccess = " + searchDeviceBean.getMacAdress() + ", isReConnect = " + isReConnect);
        proxyDevice = searchDeviceBean;
        prepareMtu(searchDeviceBean.getMacAdress());
    }


    @Override
    public void onConnectFail(SearchDeviceBean searchDeviceBean, String errorCode, String errorMsg) {
        // Clearing the proxy forces the next startSearchAndConnect to scan instead of reconnecting
        // directly.
        proxyDevice = null;
        L.e(TAG, "onFail() called with: searchDeviceBean = [" + searchDeviceBean.getMacAdress() + "], errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
        retryAfterConnectFail(errorCode, errorMsg);
    }

    public void onTypeChanged(String newType) {

    }

    private void enableNotifyWithRetry(GattNotifier notifyEnabler) {
        // While budget remains, this uses one retry, calls enableNotify on the connector, and 2 s
        // later re-enables with a callback that repeats the notifier request. With no budget left
        // it finishes instead.
        if (enableRetries > 0) {
            L.e(TAG, "try enable notify");
            enableRetries--;
            connector.enableNotify();
            handler.postDelayed(new EnableNotifyTask(this, notifyEnabler), 2000);
        } else {
            if (dataCallback != null) {
                dataCallback.onFinished();
            }
        }
    }

    /**
     * A static class that holds an explicit reference to the module instead of being an inner
     * class.
     */
    private static class EnableNotifyTask implements Runnable {
        private final SigMeshConnectModule outer;
        private final GattNotifier notifier;

        public EnableNotifyTask(SigMeshConnectModule outer, GattNotifier notifier) {
            this.outer = outer;
            this.notifier = notifier;
        }

        @Override
        public void run() {
            // Reads outer.connector when the task runs, so it acts on whatever connector is
            // current at that moment.
            outer.connector.enableNotify(new EnableNotifyCallback(this));
        }
    }

    private static class EnableNotifyCallback implements BaseCommandSender.OperationCallback {
        private final EnableNotifyTask task;

        public EnableNotifyCallback(EnableNotifyTask task) {
            this.task = task;
        }

        @Override
        public void onSuccess() {
            // On success the notifier request is repeated with the current mtu minus 3.
            task.notifier.requestMtu(task.outer.mtu - 3);
        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            // A failure here ends the flow with onFinished; no further retry follows.
            if (task.outer.dataCallback != null) {
                task.outer.dataCallback.onFinished();
            }
        }
    }

    @Override
    public void onDeviceFound(SearchDeviceBean searchDeviceBean) {
        // The cast assumes the searcher delivers SigMeshSearchDeviceBean instances.
        SigMeshSearchDeviceBean bean = (SigMeshSearchDeviceBean) searchDeviceBean;

        byte[] scanData = AddressUtil.extractServiceData(bean.getScanRecordBean(), serviceUuids[0]);
        // Without a matcher, this per-device path never connects; only onDevicesFound does.
        if (deviceMatcher != null && deviceMatcher.match(scanData, searchDeviceBean)) {
            L.i(TAG, "found target and prepare connect: " + searchDeviceBean.getMacAdress());
            connectDevice(bean);

            // Scanning stops once a connect to the matched device has started.
            if (searcher != null) {
                searcher.stopSearch();
            }
        }
    }

    @Override
    public void onSearchNothing() {
        L.d(TAG, "SearchNothing...");
    }


}
