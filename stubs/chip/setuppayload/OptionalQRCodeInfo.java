// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers.
package chip.setuppayload;

/** An extra tagged value carried in a QR code. */
public class OptionalQRCodeInfo {

    /** The kind of the value. */
    public enum OptionalQRCodeInfoType {
        TYPE_UNKNOWN, TYPE_STRING, TYPE_INT32, TYPE_INT64, TYPE_UINT32, TYPE_UINT64
    }

    public int tag;
    public OptionalQRCodeInfoType type = OptionalQRCodeInfoType.TYPE_UNKNOWN;
    public String data;
    public int int32;

    @Override
    public String toString() {
        return "OptionalQRCodeInfo{tag=" + tag + ", type=" + type + ", data=" + data + ", int32=" + int32 + "}";
    }
}
