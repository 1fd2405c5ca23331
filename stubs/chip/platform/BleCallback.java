// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.platform;

/** Told when the stack is done with a BLE connection. */
public interface BleCallback {
    void onCloseBleComplete(int connId);

    void onNotifyChipConnectionClosed(int connId);
}
