/*
 * Keeps BLE scan filters grouped by setting id, plus a separate set of extra filters, and runs one
 * scan over all of them through the BLE operator, with results delivered as broadcasts through a
 * PendingIntent. Each change to the filters stops the running scan and schedules a restart on a
 * main-thread handler 1.5 to 2 seconds later. A newer schedule cancels any older pending one, so a
 * burst of changes ends in a single restart. handleScanIntent takes such a broadcast Intent,
 * converts its first result and passes it to every registered listener. One shared instance is
 * reached through getInstance.
 */
package com.tuya.sdk.bluetooth;

import android.app.PendingIntent;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tuya.sdk.os.TuyaOSBLE;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.common.utils.L;
import com.tuya.smart.ble.bs.beacon.BeaconScanFilterReceiver;
import com.tuya.smart.bluet.api.BeaconFilterSetting;
import com.tuya.smart.bluet.api.BeaconScanFilterReceiveListener;
import com.tuya.smart.bluet.api.IBeaconFilterManager;
import com.tuya.smart.bluet.api.ScanDeviceResult;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * @des Beacon注册与管理类
 */

public class BeaconScanManager implements IBeaconFilterManager {
    public static final String LOG_TAG = "blue_BeaconRegister";
    /**
     * Stays null below Android O, where addFilters refuses to add filters, so no scan is started
     * with it there.
     */
    public ScanSettings scanSettings = null;
    public PendingIntent scanPendingIntent;

    /**
     * Maps each setting id to its distinct filters, compared by equals; removeFilter drops an id
     * whose list becomes empty.
     */
    public Map<String, List<ScanFilter>> scanFilterMap;
    /**
     * Merged into every scan, but these filters can't start one alone, because startScan needs
     * scanFilterMap to be non-empty.
     */
    public Set<ScanFilter> extraFilters; // 额外添加的ScanFilter
    public IThingBleOperator bleOperator;
    /**
     * Bound to the main looper, so delayed scan starts run on the main thread; scheduleScan clears
     * its whole queue before posting.
     */
    public Handler handler;
    /**
     * Plain ArrayList; both notify methods iterate over a copy of it.
     */
    public List<BeaconScanFilterReceiveListener> receiveListeners;

    public BeaconScanManager() {
        scanFilterMap = new ConcurrentHashMap<>();
        extraFilters = new CopyOnWriteArraySet<>();
        bleOperator = TuyaOSBLE.operator();
        handler = new Handler(Looper.getMainLooper());

        // The explicit receiver class and package keep the scan broadcasts inside this app.
        Intent i = new Intent(ThingBaseSdk.getApplication().getApplicationContext(), BeaconScanFilterReceiver.class);
        i.setAction("ACTION_SCAN_FILTER_RECEIVE");
        i.setPackage(ThingBaseSdk.getApplication().getPackageName());

        // With FLAG_UPDATE_CURRENT and the fixed request code 1, every construction gets the same
        // PendingIntent, so stopScan(scanPendingIntent) matches the scan that startScan began.
        int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        // Android S and later require the mutability of a PendingIntent to be stated; the intent
        // stays mutable so the system can fill in the scan results.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlags |= PendingIntent.FLAG_MUTABLE;
        }
        scanPendingIntent = PendingIntent.getBroadcast(
                ThingBaseSdk.getApplication().getApplicationContext(), 1, i, pendingIntentFlags);

        receiveListeners = new ArrayList<>();

        // setLegacy needs Android O. The scan uses balanced power, aggressive matching, a report
        // for every matching advertisement, and legacy advertisements only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ScanSettings.Builder builder = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                    .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setLegacy(true);
            scanSettings = builder.build();
        }

    }

    public static BeaconScanManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * register to receive messages through intent
     *
     * @param listener 对应的listener
     */
    @Override
    public void registerBeaconReceiveOnApplicationCreate(BeaconScanFilterReceiveListener listener) {
        // Null listeners and listeners already present (by equals) are ignored, so each listener
        // receives a result once.
        if (listener == null) return;
        if (!receiveListeners.contains(listener)) {
            receiveListeners.add(listener);
        }
    }

    @Override
    public void addBeaconScanFilterMonitor(List<BeaconFilterSetting> beaconFilterSettingList) {
        addFilters(beaconFilterSettingList);
    }

    @Override
    public void removeBeaconScanFilterMonitor(List<BeaconFilterSetting> beaconFilterSettingList) {
        removeFilters(beaconFilterSettingList);
    }

    /**
     * remove all beacon filters
     */
    @Override
    public void removeAllFilterMonitor() {
        scanFilterMap.clear();
        stopScan();
    }

    /**
     * restart beacon monitor
     */
    @Override
    public void restartBeaconMonitor() {
        // The stop always happens, but the restart happens only when id filters exist, because
        // scheduleScan returns on an empty map.
        stopScan();
        scheduleScan(2000);
    }

    public void restartMonitor(boolean enableUmeng) {
        // Acts only when the flag is true and at least one filter is registered; otherwise the
        // running scan is left as it is.
        if (!enableUmeng) return;
        if (!scanFilterMap.isEmpty()) {
            stopScan();
            scheduleScan(2000);
        }
    }

    private void startScan() {
        // Nothing starts with no filters or with Bluetooth off, so a delayed run after every
        // filter was removed does nothing. Null lists are skipped, and duplicates across ids are
        // kept.
        if (scanFilterMap.size() > 0 && bleOperator.isBluetoothOpened()) {
            List<ScanFilter> scanFilters = new ArrayList<>();
            for (Map.Entry<String, List<ScanFilter>> entry : scanFilterMap.entrySet()) {
                List<ScanFilter> value = entry.getValue();
                if (value != null) {
                    scanFilters.addAll(value);
                }
            }
            // 合并额外添加的 scanFilters
            scanFilters.addAll(extraFilters);
            L.d(LOG_TAG, "startScan: scanFilters.size() = " + scanFilters.size());
            // Passing the PendingIntent makes the results arrive as broadcasts rather than as
            // callbacks.
            bleOperator.startScan(scanFilters, scanSettings, scanPendingIntent);
        }
    }

    public void handleScanIntent(Intent intent) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
            // If EXTRA_ERROR_CODE is present, the scan failed and the intent is dropped; -1 is the
            // default that marks it as absent.
            int errCode = intent.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1);
            if (errCode != -1) {
                return;
            }
            ArrayList<ScanResult> results = intent.getParcelableArrayListExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT);
            // Only the first result of a batch is used. An empty or missing list is ignored.
            if (results != null && results.size() > 0) {
                ScanResult scanResult = results.get(0);
                L.i(LOG_TAG, "findShow: result = " + scanResult.getDevice());
                // The converter is tried first. A null result falls back to an iBeacon UUID from
                // manufacturer data, and if neither yields anything, nothing is reported. Any
                // exception is caught, so handling a broadcast never throws.
                ScanDeviceResult deviceDeviceResult = ScanResultConverter.toScanDeviceResult(scanResult);
                if (deviceDeviceResult != null) {
                    notifyDeviceFound(deviceDeviceResult);
                } else {
                    String uuid = extractIBeaconUuid(scanResult);
                    if (!TextUtils.isEmpty(uuid)) {
                        notifyIBeaconFound(uuid, scanResult.getRssi());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyDeviceFound(ScanDeviceResult deviceDeviceResult) {
        // Iterating a copy keeps the loop stable if the listener list changes during dispatch.
        List<BeaconScanFilterReceiveListener> copy = new ArrayList<>(receiveListeners);
        for (BeaconScanFilterReceiveListener listener : copy) {
            listener.onTuyaDeviceFound(deviceDeviceResult);
        }
    }

    private void stopScan() {
        L.d(LOG_TAG, "stopScan: ");
        // The stop call is skipped entirely while Bluetooth is off.
        if (bleOperator.isBluetoothOpened()) {
            bleOperator.stopScan(scanPendingIntent);
        }
    }

    private void notifyIBeaconFound(String iBeaconUUID, int rssi) {
        L.i(LOG_TAG, "notifyIBeaconFound: uuid = " + iBeaconUUID);
        // Carries only the UUID and RSSI, built with 0 where ScanResultConverter uses 1.
        ScanDeviceResult deviceResult = new ScanDeviceResult(0);
        deviceResult.setUuid(iBeaconUUID);
        deviceResult.setRssi(rssi);
        List<BeaconScanFilterReceiveListener> copy = new ArrayList<>(receiveListeners);
        for (BeaconScanFilterReceiveListener listener : copy) {
            listener.onTuyaDeviceFound(deviceResult);
        }
    }

    private String extractIBeaconUuid(ScanResult scanResult) {
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord != null) {
            SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
            // Uses manufacturer id 76, the same id buildScanFilter matches on. The result is null
            // when the record has no such entry; otherwise BeaconUuidCodec.toUuid turns the bytes
            // into the string.
            byte[] data = manufacturerData.get(76);
            if (data == null) return null;
            String uuid = BeaconUuidCodec.toUuid(data);
            L.d(LOG_TAG, "getDeviceName uuid:" + uuid);
            return uuid;
        }
        return null;
    }

    /**
     * 添加额外的 scanFilters
     *
     * @param extraScanFilters 需要添加的 scanFilters 列表
     */
    public void addExtraScanFilters(List<ScanFilter> extraScanFilters) {
        // Null or empty input changes nothing and causes no restart.
        if (extraScanFilters == null || extraScanFilters.isEmpty()) {
            return;
        }
        // No restart happens when every given filter is already present. For example, with {A,B}
        // stored, adding [A] does nothing, while adding [A,C] stores C and restarts in 2000 ms.
        if (extraFilters.containsAll(extraScanFilters)) return;
        extraFilters.addAll(extraScanFilters);
        stopScan();
        scheduleScan(2000);
    }

    /**
     * 移除额外的 scanFilters
     *
     * @param extraScanFilters 需要移除的 scanFilters 列表
     */
    public void removeExtraScanFilters(List<ScanFilter> extraScanFilters) {
        if (extraScanFilters == null || extraScanFilters.isEmpty()) {
            return;
        }
        // Removal happens only when all given filters are present. For example, with {A} stored,
        // removing [A,C] removes nothing, even A.
        if (!extraFilters.containsAll(extraScanFilters)) return;
        extraFilters.removeAll(extraScanFilters);
        stopScan();
        scheduleScan(2000);
    }

    // handler 用来定义定时器任务
    private void scheduleScan(long delayMillis) {
        L.d(LOG_TAG, "startBeaconFilterTask called.scanFilterMap.size = " + scanFilterMap.size());
        if (scanFilterMap.isEmpty()) return;
        // Debounces restarts. For example, addFilters followed 500 ms later by removeFilters
        // leaves one start, 2000 ms after the second call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        }, delayMillis);
    }

    private void addFilters(List<BeaconFilterSetting> settingList) {
        L.d(LOG_TAG, "addBeaconFilterTask() called with:  setting = [" + settingList + "]");
        // Set only when a new filter is actually stored, so repeating known settings causes no
        // restart.
        boolean changed = false;
        if (settingList == null || settingList.size() == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            L.e(LOG_TAG, "addBeaconFilterTask: not support");
            return;
        }
        for (BeaconFilterSetting setting : settingList) {
            // Settings without an id are skipped, since the map is keyed by id.
            if (TextUtils.isEmpty(setting.getId())) {
                continue;
            }
            ScanFilter scanFilter = buildScanFilter(setting);
            if (scanFilter == null) {
                continue;
            }
            // A list is created on the first valid filter for an id, so no empty lists are stored
            // here.
            List<ScanFilter> filters = scanFilterMap.get(setting.getId());
            if (filters == null) {
                filters = new ArrayList<>();
                scanFilterMap.put(setting.getId(), filters);
            }
            // Equal filters under the same id are stored once.
            if (filters.contains(scanFilter)) {
                continue;
            }
            changed = true;
            filters.add(scanFilter);
        }
        if (changed) {
            stopScan();
            scheduleScan(1500);
        }
    }

    private void removeFilters(List<BeaconFilterSetting> settingList) {
        L.d(LOG_TAG, "cancelBeaconFilterTask called with settings = " + settingList);
        if (settingList == null || settingList.size() == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            L.e(LOG_TAG, "cancelBeaconFilterTask: not support");
            return;
        }
        boolean canelled = false;
        for (BeaconFilterSetting setting : settingList) {
            // A non-empty id drops the whole list for that id. An empty id rebuilds the filter and
            // removes an equal one stored under some other id, since addFilters never stores
            // filters under an empty id.
            if (!TextUtils.isEmpty(setting.getId())) {
                List<ScanFilter> remove = scanFilterMap.remove(setting.getId());
                if (remove != null) {
                    canelled = true;
                }
            } else {
                ScanFilter scanFilter = buildScanFilter(setting);
                boolean removed = removeFilter(scanFilter);
                if (removed) {
                    canelled = true;
                }
            }
        }
        if (canelled) {
            stopScan();
            scheduleScan(2000);
        }
    }

    private ScanFilter buildScanFilter(BeaconFilterSetting setting) {
        // Returns null below Lollipop or for invalid settings; both callers skip null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        if (setting.isInvalid()) {
            return null;
        }
        ScanFilter.Builder builder = new ScanFilter.Builder();
        // Each criterion is set only when its value is non-empty. The UUID is encoded by
        // BeaconUuidCodec.fromUuid as data for manufacturer id 76.
        if (!TextUtils.isEmpty(setting.getIBeaconUuid())) {
            builder.setManufacturerData(76, BeaconUuidCodec.fromUuid(setting.getIBeaconUuid()));
        }
        if (!TextUtils.isEmpty(setting.getDeviceAddress())) {
            builder.setDeviceAddress(setting.getDeviceAddress());
        }
        return builder.build();
    }

    private boolean removeFilter(ScanFilter that) {
        List<ScanFilter> ret = null;
        // Lists are searched in map order, and only the first list holding the filter loses it; an
        // equal copy under another id stays.
        for (List<ScanFilter> values : scanFilterMap.values()) {
            if (values.contains(that)) {
                ret = values;
                break;
            }
        }
        if (ret != null) {
            // An emptied list is taken out of the map, so no scan runs with an empty filter list.
            ret.remove(that);
            if (ret.isEmpty()) {
                scanFilterMap.values().remove(ret);
            }
        }
        return ret != null;
    }

    /**
     * The holder class is initialised once, on first use, so concurrent first calls to getInstance
     * all get the same instance.
     */
    public static final class SingletonHolder {

        /**
         * Made when the holder class is first loaded, which needs the application from ThingBaseSdk
         * to be available by then.
         */
        public static final BeaconScanManager INSTANCE = new BeaconScanManager();

        public static BeaconScanManager getInstance() {
            return INSTANCE;
        }
    }
}
