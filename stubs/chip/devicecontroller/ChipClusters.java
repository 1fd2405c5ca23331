// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The clusters of a connected device. Each reads and writes the state of the device behind its
 * pointer and answers on the callback thread; a pointer with no device gives onError.
 */
public class ChipClusters {

    /** Told that a command or write succeeded or failed. */
    public interface DefaultClusterCallback {
        void onSuccess();

        void onError(Exception error);
    }

    /** Told an integer attribute's value. */
    public interface IntegerAttributeCallback {
        void onSuccess(int value);

        void onError(Exception error);
    }

    /** Told a long attribute's value. */
    public interface LongAttributeCallback {
        void onSuccess(long value);

        void onError(Exception error);
    }

    /** A cluster on one endpoint of the device behind a pointer. */
    public abstract static class BaseChipCluster {
        protected final long chipClusterPtr;
        protected final int endpointId;

        public BaseChipCluster(long devicePtr, int endpointId) {
            this.chipClusterPtr = devicePtr;
            this.endpointId = endpointId;
        }

        /** Runs the action with the device on the callback thread, or reports that it is gone. */
        protected void withNode(NodeAction action, java.util.function.Consumer<Exception> onError) {
            ChipNode.CALLBACKS.execute(() -> {
                ChipNode node = ChipNode.byPointer(chipClusterPtr);
                if (node == null) {
                    onError.accept(new IllegalStateException("No device session for pointer " + chipClusterPtr));
                    return;
                }
                synchronized (node) {
                    action.run(node);
                }
            });
        }

        protected interface NodeAction {
            void run(ChipNode node);
        }

        protected void readInt(long cluster, long attribute, IntegerAttributeCallback callback) {
            withNode(node -> {
                Object v = node.read(endpointId, cluster, attribute);
                if (v instanceof Number) {
                    callback.onSuccess(((Number) v).intValue());
                } else {
                    callback.onError(new IllegalStateException("Unsupported attribute"));
                }
            }, callback::onError);
        }

        protected void readLong(long cluster, long attribute, LongAttributeCallback callback) {
            withNode(node -> {
                Object v = node.read(endpointId, cluster, attribute);
                if (v instanceof Number) {
                    callback.onSuccess(((Number) v).longValue());
                } else {
                    callback.onError(new IllegalStateException("Unsupported attribute"));
                }
            }, callback::onError);
        }
    }

    /** Access Control (0x001F): the ACL. */
    public static class AccessControlCluster extends BaseChipCluster {
        public static final long CLUSTER_ID = 0x001F;

        /** Told the ACL entries. */
        public interface AclAttributeCallback {
            void onSuccess(List<ChipStructs.AccessControlClusterAccessControlEntry> valueList);

            void onError(Exception error);
        }

        public AccessControlCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void readAclAttribute(AclAttributeCallback callback) {
            // This returns the entries of every fabric. The library reads this fabric-scoped list
            // fabric-filtered, so it gives only the reading fabric's entries.
            withNode(node -> callback.onSuccess(new ArrayList<>(node.acl)), callback::onError);
        }

        /** Replaces the ACL entries of the fabrics the written entries name. */
        public void writeAclAttribute(DefaultClusterCallback callback,
                                      ArrayList<ChipStructs.AccessControlClusterAccessControlEntry> value) {
            withNode(node -> {
                if (value == null) {
                    callback.onError(new IllegalArgumentException("No ACL"));
                    return;
                }
                for (ChipStructs.AccessControlClusterAccessControlEntry e : value) {
                    // Entries are matched by the fabric index they carry, and an entry with a null
                    // index removes nothing. A Matter device ignores the written index and
                    // replaces the entries of the fabric the session belongs to.
                    node.acl.removeIf(old -> old.fabricIndex != null && old.fabricIndex.equals(e.fabricIndex));
                }
                node.acl.addAll(value);
                callback.onSuccess();
            }, callback::onError);
        }
    }

    /** Administrator Commissioning (0x003C): the commissioning window. */
    public static class AdministratorCommissioningCluster extends BaseChipCluster {
        public static final long CLUSTER_ID = 0x003C;

        public AdministratorCommissioningCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        /** 0 closed, 1 open with a new passcode, 2 open (basic). */
        public void readWindowStatusAttribute(IntegerAttributeCallback callback) {
            readInt(CLUSTER_ID, 0x00, callback);
        }

        /** Closes the commissioning window (a timed command; the timeout is in ms). */
        public void revokeCommissioning(DefaultClusterCallback callback, int timedInvokeTimeoutMs) {
            // The timeout is ignored and this always succeeds. On a Matter device the command
            // fails with WindowNotOpen when no window is open.
            withNode(node -> {
                node.windowStatus = 0;
                callback.onSuccess();
            }, callback::onError);
        }
    }

    /** Basic Information (0x0028): vendor, product and software version. */
    public static class BasicCluster extends BaseChipCluster {
        public static final long CLUSTER_ID = 0x0028;

        /** Told the vendor id. */
        public interface VendorIDAttributeCallback {
            void onSuccess(Integer value);

            void onError(Exception error);
        }

        public BasicCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void readVendorIDAttribute(VendorIDAttributeCallback callback) {
            withNode(node -> callback.onSuccess(node.vendorId), callback::onError);
        }

        public void readProductIDAttribute(IntegerAttributeCallback callback) {
            readInt(CLUSTER_ID, 0x04, callback);
        }

        public void readSoftwareVersionAttribute(LongAttributeCallback callback) {
            readLong(CLUSTER_ID, 0x09, callback);
        }
    }

    /** Network Commissioning (0x0031): the networks the device knows and sees. */
    public static class NetworkCommissioningCluster extends BaseChipCluster {
        public static final long CLUSTER_ID = 0x0031;

        /** Told the networks the device is set up for. */
        public interface NetworksAttributeCallback {
            void onSuccess(List<ChipStructs.NetworkCommissioningClusterNetworkInfo> valueList);

            void onError(Exception error);
        }

        /** Told the result of a network scan. */
        public interface ScanNetworksResponseCallback {
            void onSuccess(Integer networkingStatus, Optional<String> debugText,
                           Optional<ArrayList<ChipStructs.NetworkCommissioningClusterWiFiInterfaceScanResult>> wiFiScanResults,
                           Optional<ArrayList<ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult>> threadScanResults);

            void onError(Exception error);
        }

        public NetworkCommissioningCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        /** Bit 0 Wi-Fi, bit 1 Thread. */
        public void readFeatureMapAttribute(LongAttributeCallback callback) {
            readLong(CLUSTER_ID, 0xFFFC, callback);
        }

        public void readNetworksAttribute(NetworksAttributeCallback callback) {
            withNode(node -> callback.onSuccess(new ArrayList<>(node.networks)), callback::onError);
        }

        /** Scans; with no radio here the device sees no networks (status 0, empty lists). */
        public void scanNetworks(ScanNetworksResponseCallback callback, Optional<byte[]> ssid, Optional<Long> breadcrumb) {
            withNode(node -> callback.onSuccess(0, Optional.of(""),
                    Optional.of(new ArrayList<ChipStructs.NetworkCommissioningClusterWiFiInterfaceScanResult>()),
                    Optional.of(new ArrayList<ChipStructs.NetworkCommissioningClusterThreadInterfaceScanResult>())),
                    callback::onError);
        }
    }

    /** Operational Credentials (0x003E): the fabrics the device belongs to. */
    public static class OperationalCredentialsCluster extends BaseChipCluster {
        public static final long CLUSTER_ID = 0x003E;

        /** Told the result of a fabric command. */
        public interface NOCResponseCallback {
            void onSuccess(Integer statusCode, Optional<Integer> fabricIndex, Optional<String> debugText);

            void onError(Exception error);
        }

        /** Told the fabrics. */
        public interface FabricsAttributeCallback {
            void onSuccess(List<ChipStructs.OperationalCredentialsClusterFabricDescriptor> valueList);

            void onError(Exception error);
        }

        public OperationalCredentialsCluster(long devicePtr, int endpointId) {
            super(devicePtr, endpointId);
        }

        public void readFabricsAttribute(FabricsAttributeCallback callback) {
            withNode(node -> callback.onSuccess(new ArrayList<>(node.fabrics)), callback::onError);
        }

        public void readCommissionedFabricsAttribute(IntegerAttributeCallback callback) {
            readInt(CLUSTER_ID, 0x03, callback);
        }

        /** Reports the number of fabrics now; the value is only read once here. */
        public void subscribeCommissionedFabricsAttribute(IntegerAttributeCallback callback, int minInterval, int maxInterval) {
            readInt(CLUSTER_ID, 0x03, callback);
        }

        public void readSupportedFabricsAttribute(IntegerAttributeCallback callback) {
            readInt(CLUSTER_ID, 0x02, callback);
        }

        public void readCurrentFabricIndexAttribute(IntegerAttributeCallback callback) {
            readInt(CLUSTER_ID, 0x05, callback);
        }

        /** Removes a fabric; status 0 on success, 11 (invalid fabric index) if there is none. */
        public void removeFabric(NOCResponseCallback callback, Integer fabricIndex) {
            withNode(node -> {
                boolean removed = fabricIndex != null && node.removeFabric(fabricIndex);
                callback.onSuccess(removed ? 0 : 11, Optional.ofNullable(fabricIndex), Optional.<String>empty());
            }, callback::onError);
        }

        /** Sets the label of the current fabric. */
        public void updateFabricLabel(NOCResponseCallback callback, String label) {
            withNode(node -> {
                // Nothing checks the label's length or whether it is unique, and the status is
                // always 0. A Matter device refuses a label longer than 32 characters, and answers
                // LabelConflict when another fabric already uses that label.
                for (ChipStructs.OperationalCredentialsClusterFabricDescriptor f : node.fabrics) {
                    if (f.fabricIndex == node.currentFabricIndex) {
                        f.label = label;
                    }
                }
                callback.onSuccess(0, Optional.of(node.currentFabricIndex), Optional.<String>empty());
            }, callback::onError);
        }
    }
}
