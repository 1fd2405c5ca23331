// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves. No radio:
// the Matter devices on the network are kept here, by the address and port they answer on (what
// a device advertises over mDNS). The program's start or a test puts a device on the network; the
// device's own side (a button pressed on it) changes its attributes here.
package chip.devicecontroller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The Matter devices that the stand-in controllers can reach over IP. */
public final class ChipNetwork {

    private static final Map<String, ChipNode> DEVICES = new ConcurrentHashMap<>();

    private ChipNetwork() {
    }

    private static String key(String address, int port) {
        return address + "#" + port;
    }

    /**
     * Puts a commissionable device on the network: its Basic Information (vendor, product), its
     * setup passcode and discriminator, and its Network Commissioning features (bit 0 Wi-Fi, bit 1
     * Thread, 0 Ethernet). Its commissioning window is open.
     */
    public static void addDevice(String address, int port, int vendorId, int productId, long setupPinCode,
                                 int discriminator) {
        ChipNode node = new ChipNode(0);
        node.vendorId = vendorId;
        node.productId = productId;
        node.setupPinCode = setupPinCode;
        node.discriminator = discriminator;
        node.windowStatus = 2;
        DEVICES.put(key(address, port), node);
    }

    static ChipNode at(String address, int port) {
        return DEVICES.get(key(address, port));
    }

    /** The device changes an attribute itself (someone used it); subscribers hear of it. */
    public static boolean changeAttribute(String address, int port, int endpoint, long cluster, long attribute,
                                          Object value) {
        ChipNode node = at(address, port);
        if (node == null) {
            return false;
        }
        synchronized (node) {
            // A device's own change goes through the same write as a controller's, so here it is
            // refused for the standard attributes of endpoint 0, though a real Matter device can
            // change its own attributes in any cluster.
            return node.write(endpoint, cluster, attribute, value);
        }
    }

    /** The device's value of an attribute, or null. */
    public static Object attribute(String address, int port, int endpoint, long cluster, long attribute) {
        ChipNode node = at(address, port);
        if (node == null) {
            return null;
        }
        synchronized (node) {
            return node.read(endpoint, cluster, attribute);
        }
    }

    /** Takes the devices off the network (tests). */
    public static void clear() {
        DEVICES.clear();
    }
}
