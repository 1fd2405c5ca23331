// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.platform;

/** Diagnostics the stack reports about this phone. */
public interface DiagnosticDataProvider {
    int getRebootCount();
}
