// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.platform;

import android.content.Context;

/** Diagnostics of this phone: nothing is counted, so reboot count is 0. */
public class DiagnosticDataProviderImpl implements DiagnosticDataProvider {
    private final Context context;

    public DiagnosticDataProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public int getRebootCount() {
        return 0;
    }
}
