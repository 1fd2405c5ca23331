/*
 * Keeps one Matter device controller per fabric ID in a concurrent map and builds controllers on
 * demand. getController builds the main controller from the stored FabricInfo the first time it is
 * asked for, generating the NOC locally from the ICAC. getShareController instead builds a
 * controller from a complete NOC chain it is given, and marks it shared so that a later main build
 * for the same fabric replaces it. setFabricInfo must be called before getController, otherwise it
 * logs an error and returns null. The CHIP platform is loaded once, from the private constructor,
 * and kept in a static field.
 */
package com.calverex.sdk.matterlib;

import android.content.Context;
import android.util.Base64;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ControllerParams;
import chip.platform.AndroidBleManager;
import chip.platform.AndroidChipPlatform;
import chip.platform.ChipMdnsCallbackImpl;
import chip.platform.DiagnosticDataProviderImpl;
import chip.platform.PreferencesConfigurationManager;

import com.calverex.sdk.matter.bean.FabricInfo;
import com.calverex.sdk.matter.discover.NsdManagerInstance;
import com.calverex.sdk.matter.discover.nsd.NsdResolver;
import com.calverex.sdk.matter.presenter.MatterNocChainIssuer;
import com.calverex.sdk.matter.presenter.ThingMatterCredentials;
import com.calverex.sdk.matter.util.IntermediateKeypairDelegate;
import com.calverex.sdk.matter.util.OperationalKeypairDelegate;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.NocChainInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChipDeviceControllerManager {

    public static final String LOG_TAG = "thing_matter  _ChipDeviceControllerManager";
    /**
     * The same byte array is passed as the IPK to every controller built here, both main and
     * shared.
     */
    public static final byte[] IPK_SECRET = {'I', 'P', 'K', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_'};
    private static final int VENDOR_ID = 0x125D;

    /**
     * Keyed by fabric ID, so each fabric has at most one entry, either main or shared. The map is
     * public, so code outside this class can also add or remove entries.
     */
    public Map<Long, ControllerEntry> controllers = new ConcurrentHashMap<>();

    private FabricInfo fabricInfo;

    /**
     * This class only stores and returns this value; it is 0 until setCommissioningNodeId is
     * called.
     */
    private long commissioningNodeId = 0;

    /**
     * Makes fabricInfo the current fabric, then builds its main controller and stores it under its
     * fabric ID. Any failure, such as bad Base64 or a native error, is caught and logged, so the
     * caller just finds no entry.
     */
    private void createMainController(FabricInfo fabricInfo) {
        try {
            this.fabricInfo = fabricInfo;
            long fabricId = fabricInfo.fabricId;
            long nodeId = fabricInfo.nodeId;
            L.i(LOG_TAG, "Create main controller fabricId is: " + fabricId + " ,nodeId is: " + nodeId);

            ControllerEntry entry = controllers.get(fabricId);
            // An existing main entry is kept as it is; only a shared entry is dropped, so that the
            // block below rebuilds it as a main controller.
            if (entry != null) {
                // 已存在的共享控制器由主控制器替换
                if (entry.shared) {
                    controllers.remove(fabricId);
                    entry = null;
                }
            }

            if (entry == null) {
                // 构建主控制器 ControllerParams
                ControllerParams.Builder controllerParamsBuilder = ControllerParams.newBuilder();
                String rcac = fabricInfo.rcac;
                // The ICAC is decoded once because it is needed twice: it goes into generateNOC
                // and is also set on the builder. The RCAC is used exactly as fabricInfo holds it.
                byte[] icac = Base64.decode(fabricInfo.icac, Base64.NO_WRAP);
                // generateNOC receives the fabric and node IDs and the same
                // OperationalKeypairDelegate that is set below as the controller's keypair
                // delegate; it returns Base64 text, which is decoded when it is set.
                String noc = ThingMatterCredentials.INSTANCE.generateNOC(IntermediateKeypairDelegate.INSTANCE, OperationalKeypairDelegate.INSTANCE, icac, fabricId, nodeId);

                controllerParamsBuilder.setKeypairDelegate(OperationalKeypairDelegate.INSTANCE);
                controllerParamsBuilder.setRootCertificate(Base64.decode(rcac, Base64.NO_WRAP));
                controllerParamsBuilder.setIntermediateCertificate(icac);
                controllerParamsBuilder.setOperationalCertificate(Base64.decode(noc, Base64.NO_WRAP));
                controllerParamsBuilder.setIpk(IPK_SECRET);
                controllerParamsBuilder.setFabricId(fabricId);
                // The controller's own node ID is also used as its admin subject.
                controllerParamsBuilder.setAdminSubject(nodeId);
                controllerParamsBuilder.setControllerVendorId(VENDOR_ID);

                ChipDeviceController controller = new ChipDeviceController(controllerParamsBuilder.build());
                // Only the main controller gets a NOC chain issuer; shared controllers are built
                // without one.
                controller.setNOCChainIssuer(MatterNocChainIssuer.INSTANCE);

                // The compressed fabric ID is read once, at creation, and kept in the entry so
                // that getCompressedFabricId can answer without calling the controller.
                controllers.put(fabricId, new ControllerEntry(false, controller.getCompressedFabricId(), controller));
                L.i(LOG_TAG, "Main Controller create success.");
            } else {
                L.i(LOG_TAG, "Main Controller already created.");
            }
        } catch (Throwable t) {
            L.e(LOG_TAG, "Create main device controller exception" + t);
        }
    }

    /**
     * 自身的构造，初始化 CHIP 平台
     */
    private ChipDeviceControllerManager() {
        // The platform is built only if ThingSmartSdk.getApplication() returns non-null; otherwise
        // it stays null until getChipPlatform is called with a context.
        getChipPlatform(ThingSmartSdk.getApplication());
    }

    public static class ControllerManagerHolder {
        /**
         * The JVM creates this instance the first time the holder class is used, which gives lazy,
         * thread-safe singleton creation without locking.
         */
        private static ChipDeviceControllerManager INSTANCE = new ChipDeviceControllerManager();
        private ControllerManagerHolder() {
        }

        public static ChipDeviceControllerManager getInstance() {
            return INSTANCE;
        }
    }


    /**
     * 获取单例
     */
    public static ChipDeviceControllerManager getInstance() {
        return ControllerManagerHolder.getInstance();
    }

    /**
     * 获取设备控制器初始化的必要参数
     */
    public FabricInfo getFabricInfo() {
        return fabricInfo;
    }

    /**
     * Only swaps the stored info. A controller already built for an earlier fabric stays in the
     * map, and getController then looks up the entry for the new fabric ID.
     */
    public void setFabricInfo(FabricInfo fabricInfo) {
        this.fabricInfo = fabricInfo;
    }



    /**
     * 获取当前 fabric 的主设备控制器，不存在时创建
     */
    public synchronized ChipDeviceController getController() {
        // Synchronized so that two callers cannot both find no entry and each build a main
        // controller for the same fabric. Returns null when fabricInfo is unset, or when creation
        // failed, because createMainController swallows its errors.
        ChipDeviceController controller = null;
        ControllerEntry controllerEntry = null;
        if (this.fabricInfo != null) {
            controllerEntry = controllers.get(fabricInfo.fabricId);
            // A shared entry for this fabric counts as present, so it is returned as it is and is
            // not upgraded to a main controller here.
            if (controllerEntry == null) {
                createMainController(fabricInfo);
                controllerEntry = controllers.get(fabricInfo.fabricId);
            }
        } else {
            L.e(LOG_TAG, "Must initialize first.");
        }
        if (controllerEntry != null) {
            controller = controllerEntry.controller;
        }

        return controller;
    }

    public long getFabricId() {
        // Returns 0 when no fabric info is set, so a result of 0 cannot be told apart from a real
        // fabric ID of 0.
        return null != fabricInfo ? fabricInfo.fabricId : 0L;
    }

    public long getNodeId() {
        return null != fabricInfo ? fabricInfo.nodeId : 0L;
    }

    /**
     * A plain lookup: it never builds a controller and returns null when none exists for fabricId.
     */
    public ChipDeviceController getControllerByFabric(long fabricId) {
        ChipDeviceController controller = null;
        ControllerEntry controllerEntry = null;
        controllerEntry = controllers.get(fabricId);
        if (controllerEntry != null) {
            controller = controllerEntry.controller;
        }
        return controller;
    }

    public ChipDeviceController getShareController(NocChainInfo nocChainInfo) {
        ChipDeviceController controller = null;
        ControllerEntry controllerEntry = null;
            // If any entry, main or shared, already exists for this fabric, it is returned and the
            // chain in nocChainInfo is ignored.
            controllerEntry = controllers.get(nocChainInfo.fabricId);
            if (controllerEntry == null) {
                createShareController(nocChainInfo);
                controllerEntry = controllers.get(nocChainInfo.fabricId);
            }
        if (controllerEntry != null) {
            controller = controllerEntry.controller;
        }
        return controller;
    }

    public void setCommissioningNodeId(long nodeId) {
        commissioningNodeId = nodeId;
    }

    public long getCommissioningPointer(long devicePointer) {
        // Uses the current fabric's main controller, building it if needed, and returns 0 when no
        // controller can be obtained.
        ChipDeviceController controller = getController();
        if (controller == null) {
            return 0L;
        }
        return getController().getDeviceBeingCommissionedPointer(devicePointer);
    }

    public long getCommissioningNodeId() {
        return commissioningNodeId;
    }

    public long getCompressedFabricId(long fabricId) {
        ControllerEntry controller = controllers.get(fabricId);
        // Returns 0 when no entry exists for fabricId.
        return controller != null ? controller.compressedFabricId : 0L;
    }

    /**
     * Builds a controller directly from the Base64 RCAC, ICAC and NOC in nocChainInfo and stores
     * it marked as shared. Unlike the main controller, it turns on Thread and Wi-Fi network scans
     * and gets no NOC chain issuer. Errors are caught and logged as warnings, leaving no entry.
     */
    private void createShareController(NocChainInfo nocChainInfo) {
        try {
            long fabricId = nocChainInfo.fabricId;
            long nodeId = nocChainInfo.nodeId;
            L.i(LOG_TAG, "Create share controller, fabricId is: " + fabricId + " ,nodeId is: "
                    + nodeId);

            String rcac = nocChainInfo.rcac;
            String icac = nocChainInfo.icac;
            String noc = nocChainInfo.noc;

            // 构建共享控制器 ControllerParams
            ControllerParams.Builder controllerParamsBuilder = ControllerParams.newBuilder();
            controllerParamsBuilder.setRootCertificate(Base64.decode(rcac, Base64.NO_WRAP));
            controllerParamsBuilder.setIntermediateCertificate(Base64.decode(icac, Base64.NO_WRAP));
            controllerParamsBuilder.setOperationalCertificate(Base64.decode(noc, Base64.NO_WRAP));
            controllerParamsBuilder.setKeypairDelegate(OperationalKeypairDelegate.INSTANCE);
            controllerParamsBuilder.setIpk(IPK_SECRET);
            controllerParamsBuilder.setFabricId(fabricId);
            controllerParamsBuilder.setAdminSubject(nodeId);
            controllerParamsBuilder.setControllerVendorId(VENDOR_ID);
            controllerParamsBuilder.setAttemptNetworkScanThread(true);
            controllerParamsBuilder.setAttemptNetworkScanWiFi(true);

            ChipDeviceController controller = new ChipDeviceController(controllerParamsBuilder.build());

            controllers.put(fabricId, new ControllerEntry(true, controller.getCompressedFabricId(), controller));
            L.i(LOG_TAG, "Create share controller success.");
        } catch (Throwable t) {
            L.w(LOG_TAG, "Create share device controller exception" + t);
        }
    }

    public static class ControllerEntry {
        /**
         * True for controllers built from a supplied NOC chain; createMainController replaces
         * entries marked this way.
         */
        public boolean shared;
        public long compressedFabricId;
        public ChipDeviceController controller;

        public ControllerEntry(boolean shared, long compressedFabricId, ChipDeviceController controller) {
            this.shared = shared;
            this.compressedFabricId = compressedFabricId;
            this.controller = controller;
        }
    }

    /**
     * 清空controller
     */
    public void clearControllers() {
        if (controllers != null && !controllers.isEmpty()) {
            for (Map.Entry<Long, ControllerEntry> entry : controllers.entrySet()) {
                try {
                    // Each controller's commissioning is shut down on its own, and its errors are
                    // ignored, so one failing controller does not stop the others before the map
                    // is cleared.
                    entry.getValue().controller.shutdownCommissioning();
                } catch (Throwable e) {
                    // 忽略单个控制器关闭时的异常
                }
            }
            controllers.clear();
        }
        // With fabricInfo cleared, getController returns null until setFabricInfo is called again.
        this.fabricInfo = null;
    }

    /**
     * Static, so all callers share one platform. Only the first call with a non-null context
     * builds it; later calls ignore their context argument.
     */
    private static AndroidChipPlatform chipPlatform;

    public AndroidChipPlatform getChipPlatform(Context context) {
        if (chipPlatform == null && context != null) {
            // The JNI library is loaded before AndroidChipPlatform and its helpers are
            // constructed.
            ChipDeviceController.loadJni();
            chipPlatform = new AndroidChipPlatform(new AndroidBleManager(),
                    MatterKeyValueStore.getInstance(),
                    new PreferencesConfigurationManager(context),
                    NsdResolver.getInstance(),
                    NsdManagerInstance.INSTANCE.getNsdManagerServiceBrowser(context),
                    new ChipMdnsCallbackImpl(),
                    new DiagnosticDataProviderImpl(context)
            );
        }

        return chipPlatform;
    }

    public void cleanAllSessions() {
        try {
            L.i(LOG_TAG, "clean  all session of controller.");
            // Works only on the current fabric's entry; controllers of other fabrics are
            // untouched, and the entry is left in the map.
            if (this.fabricInfo != null) {
                ControllerEntry controllerEntry = controllers.get(fabricInfo.fabricId);
                if (controllerEntry != null) {
                    L.d(LOG_TAG, "start clear session");
                    controllerEntry.controller.cleanSession();
                    controllerEntry.controller.close();
                }
            }

            L.i(LOG_TAG, "clean all session success.");
        } catch (Throwable t) {
            L.e(LOG_TAG, "clean all session failed.", t);
        }
    }
}
