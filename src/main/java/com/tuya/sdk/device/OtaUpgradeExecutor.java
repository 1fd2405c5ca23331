/*
 * Runs a device's firmware upgrade as a queue of upgrade entries, one at a time.
 * startFirmwareUpdate keeps the entries whose status is 1 and has createTask pick a concrete
 * OtaTask from the device kind. After its checks pass, it starts the head of tuyaUpgradeList, with
 * taskCallback as the task's listener. Task callbacks go through callbackStatus, which sends
 * analytics events, updates or tears down the task, and forwards a ThingDevUpgradeStatusBean to
 * the IDevOTAListener. Each success removes the finished entry and calls startFirmwareUpdate again
 * for the rest; when none remain, the executor removes its devId from the shared registry map.
 */
package com.tuya.sdk.device;

import android.text.TextUtils;

import com.calverex.sdk.device.enums.DevFirmwareMethodEnum;
import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import com.tuya.sdk.device.enums.UpgradeModeEnum;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.sdk.api.IDevOTAListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OtaUpgradeExecutor {
    public IDevOTAListener listener;
    public String devId;
    public String groupId;
    /**
     * Task for the current entry; createTask replaces it on every start and clearTask sets it to
     * null.
     */
    public OtaTask task;
    public UpgradeInfoBean currentUpgradeInfo;
    /**
     * Set when a task fails with code "5005"; confirmWarningUpgradeTask then resumes the task
     * instead of destroying it.
     */
    public boolean pause = false;
    /**
     * Size of the ready list when a batch starts; it is not reset on later rounds, so failure
     * reports can count finished entries against it.
     */
    public int totalCount = 0;
    /**
     * Registry map read at each start; isBleOrMeshBusy scans it and onSuccess removes this devId
     * from it.
     */
    public Map<String, OtaUpgradeExecutor> executors;
    /**
     * Ordered entries the current task will run; startFirmwareUpdate removes the head before
     * starting it.
     */
    public List<UpgradeInfoBean> tuyaUpgradeList;
    /**
     * Entries still left in the batch; it is only built when null or empty, so a list passed in
     * while entries remain is ignored.
     */
    public List<UpgradeInfoBean> upgradeList;
    /**
     * Last progress value from the task, sent with failure reports.
     */
    public int currentProgress = 0;
    /**
     * Message of the first entry that is refused, used as the error text for code 5013.
     */
    public String remind;
    /**
     * Start time of the latest entry; it is shared with the task and used in the duration events.
     */
    public long startTime;

    public OtaUpgradeExecutor(String devId) {
        this.devId = devId;
    }

    public OtaTask getTask() {
        return task;
    }

    public UpgradeInfoBean getCurrentUpgradeInfo() {
        return currentUpgradeInfo;
    }

    /**
     * Fallback that runs the whole list on a generic DeviceOtaTask, ordered by firmware type.
     */
    private void filterList(List<UpgradeInfoBean> tastMode) {

        task = new DeviceOtaTask(devId);
        sortList(tastMode);
        // The same list object is kept, not a copy, so removing its head also removes that entry
        // from the caller's list.
        tuyaUpgradeList = tastMode;
    }

    public synchronized void startFirmwareUpdate(List<UpgradeInfoBean> tastMode) {
        try {
            // Only entries with upgrade status 1 go on; a null or empty input gives an empty list.
            List<UpgradeInfoBean> upgradeInfoBeans = filterReadyUpgrades(tastMode);
            // A batch is built once; calls made from onSuccess pass upgradeList itself, and this
            // branch then keeps it.
            if (upgradeList == null || upgradeList.size() == 0) {
                upgradeList = new CopyOnWriteArrayList<>(upgradeInfoBeans);
                totalCount = upgradeList.size();
            }

            executors = getExecutorMap();

            if (upgradeList != null && upgradeList.size() != 0) {
                // Chooses the task type and fills tuyaUpgradeList; if no device bean is found,
                // both stay as they were.
                createTask(upgradeList);
                // An empty list means the chosen builder kept no entry. Type -1 tells
                // callbackStatus to skip firmware analytics.
                if (tuyaUpgradeList != null && tuyaUpgradeList.size() == 0) {
                    L.d(TAG, "method = " + (task != null ? task.getMethod() : null) + " No need to upgrade the firmware ");
                    callbackStatus(-1, DevUpgradeStatusEnum.FAILURE, 0, "5000", "No need to upgrade the firmware", "", "", null);
                    return;
                }
                if (task == null) {
                    L.i(TAG, "startFirmwareUpdate tyOtaTaskProtocol == null");
                    return;
                }
                // Needs an executor registered under this devId in the shared registry; without
                // one the call ends with no status callback.
                OtaUpgradeExecutor tuyaOTAExecutor = findExecutor();
                if (tuyaOTAExecutor == null) {
                    L.w(TAG, "There are no executors in the current cache");
                    return;
                }
                // Only one Bluetooth or mesh upgrade may run across all devices, so a second one
                // is refused with 5002.
                if (isBleOrMeshBusy()) {
                    L.d(TAG, "The currently upgraded device type already exists");
                    callbackStatus(-1, DevUpgradeStatusEnum.FAILURE, 0, "5002", "Bluetooth and Mesh only support 1 device upgrade at the same time", "", "", null);
                    return;
                }
                // Any entry that is explicitly marked as not upgradable stops the whole batch, and
                // its remind text becomes the error message.
                if (!checkUpgradeConditions(tuyaUpgradeList)) {
                    L.d(TAG, "method = " + (task != null ? task.getMethod() : null) + " Does not meet the dp update conditions ");
                    callbackStatus(-1, DevUpgradeStatusEnum.FAILURE, 0, "5013", remind, "", "", null);
                    return;
                }
                reportUpgradeStart();
                // Removing the head before starting means the next round starts with the next
                // entry.
                UpgradeInfoBean upgradeInfoBean = tuyaUpgradeList.remove(0);
                currentUpgradeInfo = upgradeInfoBean;
                if (upgradeInfoBean != null) {
                    // LOCALPREPARE with progress 0 reaches the listener before the task gets any
                    // work.
                    callbackStatus(upgradeInfoBean.getType(), DevUpgradeStatusEnum.LOCALPREPARE, 0, "", "", "", "", currentUpgradeInfo.getUpgradeMode());
                    // The listener is set before start so that any callback fired during start
                    // reaches taskCallback.
                    task.setOtaListener(taskCallback);
                    L.d(TAG, "current task: " + task.getClass().getName() + " ota type: " + currentUpgradeInfo.getType());
                    task.setUpgradeMode(currentUpgradeInfo.getUpgradeMode());
                    startTime = System.currentTimeMillis();
                    task.startTime = startTime;
                    reportFirmwareInfo();
                    task.start(currentUpgradeInfo);
                }
            } else {
                L.d(TAG, "No need to upgrade the firmware ");
                callbackStatus(-1, DevUpgradeStatusEnum.FAILURE, 0, "5000", "No need to upgrade the firmware", "", "", null);
            }
        } catch (Exception e) {
            // Any exception thrown while choosing or starting a task ends in a single failure
            // callback with code 5099.
            L.w(TAG, "startFirmwareUpdate Exception : " + e.toString());
            callbackStatus(-1, DevUpgradeStatusEnum.FAILURE, 0, "5099", "firmware update fail", "", "", null);
        }
    }

    /**
     * 检查是否可以升级
     */
    private boolean checkUpgradeConditions(List<UpgradeInfoBean> tastMode) {
        // A null or empty list passes. A null canUpgrade counts as allowed, and only an explicit
        // false refuses the batch.
        if (tastMode != null && tastMode.size() > 0) {
            for (UpgradeInfoBean dev : tastMode) {
                L.d(TAG, "type = " + dev.getUpgradeType() + "---current=" + dev.getCurrentVersion() + "--version=" + dev.getVersion() + "---status=" + dev.getUpgradeStatus());
                if (dev.getCanUpgrade() != null && !dev.getCanUpgrade()) {
                    remind = dev.getRemind();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 设置升级监听
     */
    public void setListener(IDevOTAListener listener) {
        // Without a listener, callbackStatus still sends analytics but returns before clearing or
        // updating the task.
        this.listener = listener;
    }

    /**
     * 确认升级
     */
    public void confirmWarningUpgradeTask() {
        // A paused task is resumed and the flag is cleared; otherwise the call destroys the
        // current task.
        if (task == null) {
            L.i(TAG, "confirmWarningUpgradeTask tyOtaTaskProtocol is null");
            return;
        }
        if (pause) {
            pause = false;
            ((DeviceOtaTask) task).resume();
        } else {
            L.d(TAG, "task is not suspend devId");
            clearTask();
        }

    }

    public void clearTask() {
        // Destroys the task and drops the reference; calling it again with no task does nothing.
        if (task != null) {
            L.i(TAG, task.getClass().getName() + " task clear");
            task.onDestroy();
            task = null;
        }
    }

    /**
     * 寻找对应的执行器
     */
    private OtaUpgradeExecutor findExecutor() {
        // Returns whatever executor is registered for devId, which may be a different instance; it
        // returns null if the map is empty or has no entry.
        Map<String, OtaUpgradeExecutor> tuyaOTAExecutors = getExecutorMap();
        if (tuyaOTAExecutors != null && tuyaOTAExecutors.size() > 0) {
            OtaUpgradeExecutor tuyaOTAExecutor = tuyaOTAExecutors.get(devId);
            return tuyaOTAExecutor;
        }
        return null;
    }

    /**
     * 过滤状态为1的升级包
     */
    private List<UpgradeInfoBean> filterReadyUpgrades(List<UpgradeInfoBean> tastMode) {
        // Builds a new list, so the input is never changed; the order of the kept entries is
        // preserved.
        List<UpgradeInfoBean> devvBean = new ArrayList<>();
        if (tastMode != null && tastMode.size() > 0) {

            for (UpgradeInfoBean dev : tastMode) {
                L.d(TAG, "type = " + dev.getUpgradeType() + "---current=" + dev.getCurrentVersion() + "--version=" + dev.getVersion() + "---status=" + dev.getUpgradeStatus());
                //只处理状态为1的升级包
                if (dev.getUpgradeStatus() != 1) continue;
                devvBean.add(dev);
            }
        }
        return devvBean;
    }

    /**
     * 判断是否存在正在执行升级的设备，判断的方式是该设备存在蓝牙或者MESH有关的升级类型
     */
    private boolean isBleOrMeshBusy() {

        // Only checked when this device will use BleOtaTask or MeshOtaSubTask; other task types
        // never count as busy.
        if (!(task instanceof BleOtaTask) && !(task instanceof MeshOtaSubTask)) {
            return false;
        }
        Map<String, OtaUpgradeExecutor> tuyaOTAExecutors = executors;
        if (tuyaOTAExecutors != null && tuyaOTAExecutors.size() > 0) {
            Collection<OtaUpgradeExecutor> values = tuyaOTAExecutors.values();
            Iterator<OtaUpgradeExecutor> iterator = values.iterator();
            while (iterator.hasNext()) {
                OtaUpgradeExecutor next = iterator.next();
                OtaTask tyOtaTaskProtocol = next.getTask();
                if (tyOtaTaskProtocol != null) {
                    // Tasks of this same devId are skipped, so only another device's BLE, BLE mesh
                    // or SIG mesh task blocks this one.
                    if (!TextUtils.equals(devId, tyOtaTaskProtocol.getDevId())) {
                        DevFirmwareMethodEnum method = tyOtaTaskProtocol.getMethod();
                        if (method == null) continue;
                        if (method == DevFirmwareMethodEnum.OTA_METHOD_BLE || method == DevFirmwareMethodEnum.OTA_METHOD_BLE_MESH || method == DevFirmwareMethodEnum.OTA_METHOD_SIG_MESH) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * Central status sink: i is progress, s the error code, s1 the message, and s2 and s3 the
     * title and text. Analytics come first, so they are sent even when no listener is set.
     */
    private synchronized void callbackStatus(int type, DevUpgradeStatusEnum devUpgradeStatusEnum, int i, String s, String s1, String s2, String s3, UpgradeModeEnum upgradeModeEnum) {
        if (devUpgradeStatusEnum == DevUpgradeStatusEnum.SUCCESS) {
            reportSuccess(type, upgradeModeEnum);
        } else if (devUpgradeStatusEnum == DevUpgradeStatusEnum.FAILURE && type != -1) {
            // Type -1 marks a refusal before any firmware started, so no failure event is sent for
            // it. Code "5005" is a pause and is left out of the failure-with-progress event.
            reportFailure(type, s, s1, upgradeModeEnum);
            if (!"5005".equals(s)) {
                reportFailureWithProgress(type, s, s1, upgradeModeEnum);
            }
        }
        if (listener == null) {
            L.w(TAG, "No listening available");
            return;
        }
        ThingDevUpgradeStatusBean upgradeStatusBean = new ThingDevUpgradeStatusBean();
        upgradeStatusBean.setDevId(devId);
        upgradeStatusBean.setFirmwareType(type);
        upgradeStatusBean.setStatus(devUpgradeStatusEnum);
        upgradeStatusBean.setProgress(i);
        upgradeStatusBean.setErrorCode(s);
        upgradeStatusBean.setErrorMsg(s1);
        upgradeStatusBean.setStatusTitle(s2);
        upgradeStatusBean.setStatusText(s3);
        upgradeStatusBean.setUpgradeModelEnum(upgradeModeEnum);
        // A Wi-Fi task that succeeds or reports "10202" is cleared, and the listener is not called
        // for it.
        if (shouldClearWifiTask(devUpgradeStatusEnum, s)) {
            L.i(TAG, "clear wifi task");
            clearTask();
            return;
        }
        // SUCCESS and FAILURE end the task, except a "5005" pause. Example: onFailure("5005")
        // gives b false, so onStatusChanged records the status and the task stays for
        // confirmWarningUpgradeTask.
        boolean releaseResource = devUpgradeStatusEnum == DevUpgradeStatusEnum.FAILURE || devUpgradeStatusEnum == DevUpgradeStatusEnum.SUCCESS;
        boolean b = releaseResource && !s.equals("5005");

        if (b) {
            if (task instanceof BleOtaTask) {

                if (tuyaUpgradeList != null || tuyaUpgradeList.size() == 0) {
                    L.d(TAG, "tyOtaTaskProtocol instanceof TuyaOTABLETask");
                    // A Bluetooth task also gives back the device's BLE resource before the task
                    // is destroyed.
                    BluetoothUtils2.releaseBleTask(devId);
                }


            }
            clearTask();
        } else {

            // Non-final states are copied into the task so it reflects the latest status, type and
            // progress.
            onStatusChanged(type, devUpgradeStatusEnum, i);
        }
        // The listener is told last, after any task teardown.
        listener.firmwareUpgradeStatus(upgradeStatusBean);
    }

    /**
     * Success event with device, firmware and method details; analytics exceptions are swallowed
     * so they never stop the upgrade.
     */
    private void reportSuccess(int type, UpgradeModeEnum upgradeModeEnum) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("pid", DeviceConfigHelper.getPid(devId) == null ? "" : DeviceConfigHelper.getPid(devId));
            map.put("device_id", devId);
            map.put("firmwareType", type);
            if (currentUpgradeInfo != null) {
                map.put("firmwareVersion", currentUpgradeInfo.getVersion());
            }
            if (upgradeModeEnum != null) {
                map.put("upgradeMode", upgradeModeEnum.getMode());
            }
            if (task != null && task.getMethod() != null) {
                map.put("upgradeMethod", task.getMethod().getMethodType());
            }
            map.put("starttime", startTime);
            map.put("endTime", System.currentTimeMillis());
            DevEventLogger.reportEvent("ty_e832lpxc4e56pjnp3fy3s6uyuuws28eg", map);
        } catch (Exception e) {
        }
    }

    /**
     * Failure event for the batch. When both lists exist, the tuyaUpgradeList count overwrites
     * successNum: with totalCount 3 and one entry left, successNum is 2.
     */
    private void reportFailure(int type, String s, String s1, UpgradeModeEnum upgradeModeEnum) {
        try {
            Map<String, Object> map = new HashMap<>();
            if (DeviceConfigHelper.getPid(devId) != null) {
                map.put("pid", DeviceConfigHelper.getPid(devId));
            }
            map.put("device_id", devId);
            map.put("total", totalCount);
            if (upgradeList != null) {
                map.put("successNum", totalCount - upgradeList.size());
            }
            if (tuyaUpgradeList != null) {
                map.put("successNum", totalCount - tuyaUpgradeList.size());
            }
            map.put("firmwareType", type);
            if (currentUpgradeInfo != null) {
                map.put("firmwareVersion", currentUpgradeInfo.getVersion());
            }
            if (upgradeModeEnum != null) {
                map.put("upgradeMode", upgradeModeEnum.getMode());
            }
            if (task != null && task.getMethod() != null) {
                map.put("upgradeMethod", task.getMethod().getMethodType());
            }
            map.put("errorCode", s);
            map.put("errorMsg", s1);
            map.put("starttime", startTime);
            map.put("endTime", System.currentTimeMillis());
            DevEventLogger.reportEvent("ty_m0mgxrqpjizfm6dglulhsyba1yyo0ebw", map);
        } catch (Exception e) {
        }
    }

    /**
     * Same failure details plus currentProgress, the last value the task reported before failing.
     */
    private void reportFailureWithProgress(int type, String s, String s1, UpgradeModeEnum upgradeModeEnum) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("pid", DeviceConfigHelper.getPid(devId) == null ? "" : DeviceConfigHelper.getPid(devId));
            map.put("device_id", devId);
            map.put("firmwareType", type);
            if (currentUpgradeInfo != null) {
                map.put("firmwareVersion", currentUpgradeInfo.getVersion());
            }
            if (upgradeModeEnum != null) {
                map.put("upgradeMode", upgradeModeEnum.getMode());
            }
            map.put("progress", currentProgress);
            if (task != null && task.getMethod() != null) {
                map.put("upgradeMethod", task.getMethod().getMethodType());
            }
            map.put("errorCode", s);
            map.put("errorMsg", s1);
            map.put("starttime", startTime);
            map.put("endTime", System.currentTimeMillis());
            DevEventLogger.reportEvent("ty_xrlntvxjpox9e8z2lbay6je4uwtgg29z", map);
        } catch (Exception e) {
        }
    }

    /**
     * Applies only to a task whose method is Wi-Fi.
     */
    private boolean shouldClearWifiTask(DevUpgradeStatusEnum devUpgradeStatusEnum, String s) {
        return task != null && task.getMethod() == DevFirmwareMethodEnum.OTA_METHOD_WIFI &&
                (devUpgradeStatusEnum == DevUpgradeStatusEnum.SUCCESS || "10202".equals(s));
    }

    /**
     * Does nothing when the task was already cleared.
     */
    private void onStatusChanged(int type, DevUpgradeStatusEnum devUpgradeStatusEnum, int i) {
        if (task == null) return;
        task.setStatus(devUpgradeStatusEnum.status);
        task.setFirmwareType(type);
        task.setProgress(i);
    }

    /**
     * Listener handed to every task; it maps task events onto callbackStatus, using the current
     * entry's mode or OTA if there is no entry.
     */
    public OtaListener taskCallback = new OtaListener() {
        // A failure always reports progress 0; code "5005" first marks the executor as paused.
        @Override
        public void onFailure(int firmwareType, String s, String s1) {
            if (TextUtils.equals(s, "5005")) {
                pause = true;
            }
            UpgradeModeEnum upgradeModeEnum = UpgradeModeEnum.OTA;
            if (currentUpgradeInfo != null) {
                upgradeModeEnum = currentUpgradeInfo.getUpgradeMode();
            }
            callbackStatus(firmwareType, DevUpgradeStatusEnum.FAILURE, 0, s, "", "", "", upgradeModeEnum);
        }

        // Stores the progress for later failure reports, then forwards it as UPGRADING.
        @Override
        public void onProgress(int firmwareType, int s) {
            currentProgress = s;
            UpgradeModeEnum upgradeModeEnum = UpgradeModeEnum.OTA;
            if (currentUpgradeInfo != null) {
                upgradeModeEnum = currentUpgradeInfo.getUpgradeMode();
            }
            callbackStatus(firmwareType, DevUpgradeStatusEnum.UPGRADING, s, "", "", "", "", upgradeModeEnum);
        }

        // A PID-type result is forwarded as its own status and does not advance the queue. Any
        // other success removes the entry and starts the next one.
        @Override
        public void onSuccess(int type) {
            L.d(TAG, "firmware upgraded success");
            UpgradeModeEnum upgradeModeEnum = UpgradeModeEnum.OTA;
            if (currentUpgradeInfo != null) {
                upgradeModeEnum = currentUpgradeInfo.getUpgradeMode();
            }
            if (type == DevUpgradeStatusEnum.OTA_DEVICE_PID_TYPE.status) {
                callbackStatus(type, DevUpgradeStatusEnum.OTA_DEVICE_PID_TYPE, -1, "", "", "", "", upgradeModeEnum);
                return;
            }
            callbackStatus(type, DevUpgradeStatusEnum.SUCCESS, -1, "", "", "", "", upgradeModeEnum);
            upgradeList.remove(currentUpgradeInfo);

            if (upgradeList != null && upgradeList.size() > 0) {
                // startFirmwareUpdate is synchronized and reentrant, so it can run again on the
                // callback's thread.
                startFirmwareUpdate(upgradeList);
            } else {
                L.d(TAG, "all firmwares upgraded");
                if (executors != null && executors.size() > 0) {
                    // With no entries left, this device leaves the shared map and the next call
                    // starts a new batch.
                    executors.remove(devId);
                }
                upgradeList = null;
            }
            // Duration runs from the start time of the last entry that was started.
            reportUpgradeDuration();
        }
    };

    /**
     * Decision tree: gateway uses the whole list; BLE-capable paths use buildUpgradeList with
     * BleOtaTask or MeshOtaSubTask; plain mesh uses the SIG or private mesh task; the rest use
     * SigMeshOtaTask or DeviceOtaTask.
     */
    public void createTask(List<UpgradeInfoBean> list) {
        DeviceBean deviceBean = BluetoothUtils2.getDeviceBean(devId);
        if (deviceBean == null) return;
        if (DeviceConfigHelper.isGatewayDevice(devId)) {
            //sub device gateway Logic
            tuyaUpgradeList = list;
            task = new GatewayOtaTask(devId);

            return;
        }
        //bt mesh ext
        if (deviceBean.isBluetooth() && BluetoothUtils2.isBleMeshDevice(deviceBean)) {
            //如果存在在线的蓝牙设备
            if (deviceBean.getIsLocalOnline()) {//bt online
                // 设备类型判断，如果存在ble设备类型 则构建 ble升级工程
                if (BluetoothUtils2.hasBleUpgradeable(list)) {
                    // Only an online Bluetooth mesh device with BLE-type entries goes through the
                    // BLE builder; otherwise the generic task runs everything.
                    tuyaUpgradeList = buildUpgradeList(list);
                    task = new BleOtaTask(devId, groupId);
                } else {
                    filterList(list);
                }
            } else {
                filterList(list);
            }
        } else if (deviceBean.isSingleBle()) {
            tuyaUpgradeList = buildUpgradeList(list);
            task = new BleOtaTask(devId, groupId);
        } else if (deviceBean.isSigMesh() && !deviceBean.isSigMeshWifi() || deviceBean.isBlueMesh() && !deviceBean.isBlueMeshWifi()) {
            sortList(list);
            tuyaUpgradeList = list;
            if (DeviceConfigHelper.isSigMeshDevice(deviceBean)) {
                task = new SigMeshOtaTask(devId);
            } else {
                task = new MeshOtaSubTask(devId);
            }
        } else {
            //mesh ble gateway
            if (deviceBean.isBlueMeshWifi()) {
                // A private mesh gateway with BLE-type entries runs them through MeshOtaSubTask.
                if (BluetoothUtils2.hasBleUpgradeable(list)) {
                    tuyaUpgradeList = buildUpgradeList(list);
                    task = new MeshOtaSubTask(devId);
                    L.i(TAG, "private mesh gateway");
                } else {
                    filterList(list);
                }
            } else {
                sortList(list);
                tuyaUpgradeList = list;
                if (DeviceConfigHelper.isSigMeshDevice(deviceBean)) {
                    task = new SigMeshOtaTask(devId);
                } else {
                    task = new DeviceOtaTask(devId);
                }
            }
        }
    }

    /**
     * Sorts in place by ascending firmware type, and the sort keeps equal types in their order;
     * lists of zero or one entry are left alone.
     */
    private void sortList(List<UpgradeInfoBean> list) {
        Comparator<UpgradeInfoBean> comparator = new Comparator<UpgradeInfoBean>() {
            @Override
            public int compare(UpgradeInfoBean o1, UpgradeInfoBean o2) {
                return o1.getType() - o2.getType();
            }
        };
        if (list != null && list.size() > 1) {
            // For a CopyOnWriteArrayList a copy is sorted and then written back into the list.
            if (list instanceof CopyOnWriteArrayList) {
                List<UpgradeInfoBean> sorted = new ArrayList<>(list);
                Collections.sort(sorted, comparator);
                list.clear();
                list.addAll(sorted);
            } else {
                Collections.sort(list, comparator);
            }
        }
    }

    /**
     * 从升级中心获取的数据结构构建升级工单
     *
     * @param list 升级中心获取到的升级信息
     * @return 创建OTA任务所需的升级工单
     */
    private List<UpgradeInfoBean> buildUpgradeList(List<UpgradeInfoBean> list) {
        // Null input gives null. Order: the first type-9 entry, then BLE types 10 to 19, then the
        // first type-1 entry. Each is kept only at status 1 or 2, and every other type is dropped.
        if (list == null) {
            return null;
        }

        //分类升级信息
        List<UpgradeInfoBean> extendModuleUpgreadeList = new ArrayList<>();
        List<BLEUpgradeBean> bleUpgradeList = filterBleUpgrades(list);
        for (UpgradeInfoBean upgradeInfoBean : list) {
            // Only the first type-9 entry is looked at; a second one is ignored even when the
            // first is not ready.
            if (upgradeInfoBean.getType() == 9) {
                if (upgradeInfoBean.getUpgradeStatus() == 1 || upgradeInfoBean.getUpgradeStatus() == 2) {
                    extendModuleUpgreadeList.add(upgradeInfoBean);
                }
                break;
            }
        }

        if (bleUpgradeList != null && bleUpgradeList.size() != 0) {
            extendModuleUpgreadeList.addAll(bleUpgradeList);
        }
        for (UpgradeInfoBean upgradeInfoBean : list) {
            if (upgradeInfoBean.getType() == 1) {
                if (upgradeInfoBean.getUpgradeStatus() == 1 || upgradeInfoBean.getUpgradeStatus() == 2) {
                    extendModuleUpgreadeList.add(upgradeInfoBean);
                }
                break;
            }
        }
        return extendModuleUpgreadeList;
    }

    /**
     * The range 10 to 19 is inclusive. Entries of those types must be BLEUpgradeBean instances, or
     * the cast throws.
     */
    private List<BLEUpgradeBean> filterBleUpgrades(List<UpgradeInfoBean> list) {
        List<BLEUpgradeBean> filterResult = new ArrayList<>();
        for (UpgradeInfoBean bean : list) {
            if (bean.getType() < 10 || bean.getType() > 19) {
                continue;
            }
            if (bean.getUpgradeStatus() == 1 || bean.getUpgradeStatus() == 2) {
                filterResult.add((BLEUpgradeBean) bean);
            }
        }
        return filterResult;
    }

    /**
     * Log tag used by every log call here.
     */
    public final static String TAG = "TuyaOTAExecutor";

    /**
     * Process-wide registry shared by all executors.
     */
    private Map<String, OtaUpgradeExecutor> getExecutorMap() {
        return OtaExecutorRegistry.getInstance().getExecutors();
    }

    /**
     * Sent on each start that passes the checks, so once for each entry of a batch.
     */
    private void reportUpgradeStart() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("pid", DeviceConfigHelper.getPid(devId) == null ? "" : DeviceConfigHelper.getPid(devId));
            map.put("device_id", devId);
            map.put("total", totalCount);
            DevEventLogger.reportEvent("ty_jm48x1p6tz3mjb2fb3ii000p40k5mfh2", map);
        } catch (Exception e) {
        }
    }

    /**
     * Sent after every success, with the batch total.
     */
    private void reportUpgradeDuration() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("pid", DeviceConfigHelper.getPid(devId) == null ? "" : DeviceConfigHelper.getPid(devId));
            map.put("device_id", devId);
            map.put("total", totalCount);
            map.put("starttime", startTime);
            map.put("endTime", System.currentTimeMillis());
            DevEventLogger.reportEvent("ty_0t1xtp2f8ibl7fvlx0yu23wpn2obi9al", map);
        } catch (Exception e) {
        }
    }

    /**
     * Without a current entry the call returns before sending anything.
     */
    private void reportFirmwareInfo() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("pid", DeviceConfigHelper.getPid(devId) == null ? "" : DeviceConfigHelper.getPid(devId));
            map.put("device_id", devId);
            if (currentUpgradeInfo == null) return;
            map.put("firmwareType", currentUpgradeInfo.getType());
            if (currentUpgradeInfo.getVersion() != null) {
                map.put("firmwareVersion", currentUpgradeInfo.getVersion());
            }
            if (currentUpgradeInfo.getUpgradeMode() != null) {
                map.put("upgradeMode", currentUpgradeInfo.getUpgradeMode().getMode());
            }
            if (task != null && task.getMethod() != null) {
                map.put("upgradeMethod", task.getMethod().getMethodType());
            }
            DevEventLogger.reportEvent("ty_w31f84b3t1xu8g4gntksbvyr7oqjt84r", map);
        } catch (Exception e) {
        }
    }

    /**
     * Must be set before createTask, because BleOtaTask takes groupId when it is built.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
