// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller;

import java.util.ArrayList;

/** The structures that cluster attributes and commands carry. */
public class ChipStructs {

    /** One access control entry: who (subjects) may do what (privilege) on which fabric. */
    public static class AccessControlClusterAccessControlEntry {
        public Integer privilege;
        public Integer authMode;
        public ArrayList<Object> subjects;
        public ArrayList<Object> targets;
        public Integer fabricIndex;

        public AccessControlClusterAccessControlEntry(Integer privilege, Integer authMode, ArrayList<Object> subjects,
                                                      ArrayList<Object> targets, Integer fabricIndex) {
            this.privilege = privilege;
            this.authMode = authMode;
            this.subjects = subjects;
            this.targets = targets;
            this.fabricIndex = fabricIndex;
        }

        @Override
        public String toString() {
            // Leaves out targets, while the library's generated toString prints every field of the
            // struct.
            return "AccessControlEntry{privilege=" + privilege + ", authMode=" + authMode + ", subjects=" + subjects
                    + ", fabricIndex=" + fabricIndex + "}";
        }
    }

    /** One fabric a node belongs to. */
    public static class OperationalCredentialsClusterFabricDescriptor {
        public byte[] rootPublicKey;
        public Integer vendorId;
        public Long fabricId;
        public Long nodeId;
        public String label;
        public Integer fabricIndex;

        public OperationalCredentialsClusterFabricDescriptor(byte[] rootPublicKey, Integer vendorId, Long fabricId,
                                                             Long nodeId, String label, Integer fabricIndex) {
            this.rootPublicKey = rootPublicKey;
            this.vendorId = vendorId;
            this.fabricId = fabricId;
            this.nodeId = nodeId;
            this.label = label;
            this.fabricIndex = fabricIndex;
        }

        @Override
        public String toString() {
            // Leaves out rootPublicKey, while the library's generated toString prints every field
            // of the struct.
            return "FabricDescriptor{vendorId=" + vendorId + ", fabricId=" + fabricId + ", nodeId=" + nodeId
                    + ", label=" + label + ", fabricIndex=" + fabricIndex + "}";
        }
    }

    /** A network a node knows. */
    public static class NetworkCommissioningClusterNetworkInfo {
        public byte[] networkID;
        public Boolean connected;

        public NetworkCommissioningClusterNetworkInfo(byte[] networkID, Boolean connected) {
            this.networkID = networkID;
            this.connected = connected;
        }

        @Override
        public String toString() {
            return "NetworkInfo{networkID=" + new String(networkID) + ", connected=" + connected + "}";
        }
    }

    /** A Wi-Fi network a node saw in a scan. */
    public static class NetworkCommissioningClusterWiFiInterfaceScanResult {
        public Integer security;
        public byte[] ssid;
        public byte[] bssid;
        public Integer channel;
        public Integer wiFiBand;
        public Integer rssi;

        public NetworkCommissioningClusterWiFiInterfaceScanResult(Integer security, byte[] ssid, byte[] bssid,
                                                                  Integer channel, Integer wiFiBand, Integer rssi) {
            this.security = security;
            this.ssid = ssid;
            this.bssid = bssid;
            this.channel = channel;
            this.wiFiBand = wiFiBand;
            this.rssi = rssi;
        }
    }

    /** A Thread network a node saw in a scan. */
    public static class NetworkCommissioningClusterThreadInterfaceScanResult {
        public Integer panId;
        public Long extendedPanId;
        public String networkName;
        public Integer channel;
        public Integer version;
        public byte[] extendedAddress;
        public Integer rssi;
        public Integer lqi;

        public NetworkCommissioningClusterThreadInterfaceScanResult(Integer panId, Long extendedPanId, String networkName,
                                                                    Integer channel, Integer version, byte[] extendedAddress,
                                                                    Integer rssi, Integer lqi) {
            this.panId = panId;
            this.extendedPanId = extendedPanId;
            this.networkName = networkName;
            this.channel = channel;
            this.version = version;
            this.extendedAddress = extendedAddress;
            this.rssi = rssi;
            this.lqi = lqi;
        }
    }
}
