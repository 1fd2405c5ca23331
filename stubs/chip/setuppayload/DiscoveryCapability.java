// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers.
package chip.setuppayload;

/** How a device can be found for commissioning (bits 0, 1 and 2 of the QR code field). */
public enum DiscoveryCapability {
    SOFT_AP, BLE, ON_NETWORK
}
