// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A device as this stand-in keeps it: what it was commissioned with and the state its clusters
 * read and write. Devices are found by the pointer handed out for a session.
 */
final class ChipNode {
    static final Map<Long, ChipNode> BY_POINTER = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_POINTER = new AtomicLong(0x1000);
    /** Callbacks arrive on this thread, as they would from the native stack. */
    static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chip-stand-in");
        t.setDaemon(true);
        return t;
    });

    /** The node id the controller gives it (set when a session for commissioning is made). */
    volatile long nodeId;
    final long pointer;
    /** The device's operational key (its CSR asks a certificate for it). */
    final java.security.KeyPair operationalKey = ChipCertificates.newKeyPair();
    /** On the network (a device reached over IP): its setup passcode and discriminator; else 0 / -1. */
    long setupPinCode;
    int discriminator = -1;
    /** The certificates each fabric gave it, by fabric id: rcac, icac, noc. */
    final Map<Long, byte[][]> credentials = new ConcurrentHashMap<>();
    /** Told each attribute value that changes (subscriptions). */
    final List<AttributeListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    int vendorId;
    int productId;
    long softwareVersion = 1;
    final List<ChipStructs.OperationalCredentialsClusterFabricDescriptor> fabrics = new ArrayList<>();
    final List<ChipStructs.AccessControlClusterAccessControlEntry> acl = new ArrayList<>();
    final List<ChipStructs.NetworkCommissioningClusterNetworkInfo> networks = new ArrayList<>();
    int currentFabricIndex;
    int windowStatus;
    String networkName;
    boolean thread;
    /** Manufacturer-specific attributes written to the device, by "endpoint/cluster/attribute". */
    final Map<String, Object> vendorAttributes = new ConcurrentHashMap<>();

    ChipNode(long nodeId) {
        this.nodeId = nodeId;
        this.pointer = NEXT_POINTER.incrementAndGet();
        BY_POINTER.put(pointer, this);
    }

    /** Told an attribute's new value. */
    interface AttributeListener {
        void onChanged(int endpoint, long cluster, long attribute, Object value);
    }

    static ChipNode byPointer(long pointer) {
        return BY_POINTER.get(pointer);
    }

    void joinNetwork(NetworkCredentials credentials) {
        networks.clear();
        if (credentials != null && credentials.getWiFiCredentials() != null) {
            networkName = credentials.getWiFiCredentials().getSsid();
            thread = false;
        } else if (credentials != null && credentials.getThreadCredentials() != null) {
            networkName = "thread";
            thread = true;
        }
        if (networkName != null) {
            networks.add(new ChipStructs.NetworkCommissioningClusterNetworkInfo(networkName.getBytes(StandardCharsets.UTF_8), true));
        }
    }

    /** Adds the controller's fabric and makes it the current one; gives its fabric index. */
    int addFabric(long fabricId, long nodeIdOnFabric, int controllerVendorId, byte[] rootKey, long adminSubject) {
        int index = 1;
        for (ChipStructs.OperationalCredentialsClusterFabricDescriptor f : fabrics) {
            if (f.fabricId == fabricId) {
                currentFabricIndex = f.fabricIndex;
                return f.fabricIndex;
            }
            index = Math.max(index, f.fabricIndex + 1);
        }
        fabrics.add(new ChipStructs.OperationalCredentialsClusterFabricDescriptor(rootKey, controllerVendorId, fabricId,
                nodeIdOnFabric, "", index));
        ArrayList<Object> subjects = new ArrayList<>();
        subjects.add(adminSubject);
        acl.add(new ChipStructs.AccessControlClusterAccessControlEntry(5, 2, subjects, null, index));
        currentFabricIndex = index;
        return index;
    }

    boolean removeFabric(int fabricIndex) {
        boolean removed = fabrics.removeIf(f -> f.fabricIndex == fabricIndex);
        acl.removeIf(e -> e.fabricIndex != null && e.fabricIndex == fabricIndex);
        return removed;
    }

    ChipStructs.OperationalCredentialsClusterFabricDescriptor fabric(long fabricId) {
        for (ChipStructs.OperationalCredentialsClusterFabricDescriptor f : fabrics) {
            if (f.fabricId == fabricId) {
                return f;
            }
        }
        return null;
    }

    /** Manufacturer-specific clusters (ids xxxx_FC00 to xxxx_FFFE) take any value. */
    static boolean isVendorCluster(long cluster) {
        long id = cluster & 0xFFFF;
        return id >= 0xFC00 && id <= 0xFFFE;
    }

    /**
     * Writes a manufacturer-specific attribute, or an attribute of an application endpoint (1 and
     * up, e.g. On/Off); false for the standard ones of endpoint 0 (read-only here). Subscribers
     * hear of the change.
     */
    boolean write(int endpoint, long cluster, long attribute, Object value) {
        // Unlike a real Matter device, which accepts writes to its writable standard attributes
        // (Basic Information's NodeLabel, for one), this stub refuses every write to a standard
        // cluster on endpoint 0.
        if (!isVendorCluster(cluster) && endpoint == 0) {
            return false;
        }
        Object old = vendorAttributes.put(endpoint + "/" + cluster + "/" + attribute, value);
        if (!java.util.Objects.deepEquals(old, value)) {
            for (AttributeListener l : listeners) {
                l.onChanged(endpoint, cluster, attribute, value);
            }
        }
        return true;
    }

    /** The value of an attribute, or null when this node has no such attribute. */
    Object read(int endpoint, long cluster, long attribute) {
        if (isVendorCluster(cluster) || endpoint != 0) {
            return vendorAttributes.get(endpoint + "/" + cluster + "/" + attribute);
        }
        if (cluster == 0x0028) { // Basic Information
            if (attribute == 0x02) return vendorId;
            if (attribute == 0x04) return productId;
            if (attribute == 0x09) return softwareVersion;
        } else if (cluster == 0x003E) { // Operational Credentials
            if (attribute == 0x01) return new ArrayList<>(fabrics);
            if (attribute == 0x02) return 5;
            if (attribute == 0x03) return fabrics.size();
            if (attribute == 0x05) return currentFabricIndex;
        } else if (cluster == 0x001F) { // Access Control
            if (attribute == 0x00) return new ArrayList<>(acl);
        } else if (cluster == 0x0031) { // Network Commissioning
            if (attribute == 0x01) return new ArrayList<>(networks);
            // The feature map here has only two values: 2 once Thread credentials were joined, and
            // 1 otherwise, so a node that never joined a network also answers 1.
            if (attribute == 0xFFFC) return thread ? 2L : 1L;
        } else if (cluster == 0x003C) { // Administrator Commissioning
            if (attribute == 0x00) return windowStatus;
        }
        // An attribute this stub does not model reads as null, where a real device answers with an
        // UnsupportedAttribute status.
        return null;
    }
}
