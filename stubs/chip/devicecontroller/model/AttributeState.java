// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio: it keeps
// the nodes it commissions in memory and answers from them.
package chip.devicecontroller.model;

/** The value read for one attribute. */
public final class AttributeState {
    private final Object value;

    /**
     * Only the decoded value is kept here, unlike the Matter library's AttributeState, which also
     * carries the attribute's TLV bytes and JSON form.
     */
    public AttributeState(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
