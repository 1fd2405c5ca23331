// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller;

/** Holder of the callback of ChipDeviceController.getConnectedDevicePointer. */
public class GetConnectedDeviceCallbackJni {

    /** Told the connected device's pointer, or why there is no connection. */
    public interface GetConnectedDeviceCallback {
        void onDeviceConnected(long devicePointer);

        void onConnectionFailure(long nodeId, Exception error);
    }
}
