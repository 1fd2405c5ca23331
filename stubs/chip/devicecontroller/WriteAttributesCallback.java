// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.devicecontroller;

import chip.devicecontroller.model.ChipAttributePath;

/** Told the result of each attribute written, then that the write is done. */
public interface WriteAttributesCallback {
    void onError(ChipAttributePath attributePath, Exception e);

    default void onResponse(ChipAttributePath attributePath) {
    }

    default void onDone() {
    }
}
