// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller;

/** Decides whether commissioning goes on after the device's attestation. */
public interface DeviceAttestationDelegate {

    /** Told the attestation result; commissioning waits for continueCommissioning. */
    interface DeviceAttestationCompletionCallback extends DeviceAttestationDelegate {
        void onDeviceAttestationCompleted(long deviceControllerPtr, long devicePtr, AttestationInfo attestationInfo, int errorCode);
    }
}
