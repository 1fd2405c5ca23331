/*
 * Immutable-from-outside holder of one converted configuration change: new value, old value and
 * change type.
 */
package com.calverex.smart.android.tangram.api;

import com.calverex.smart.android.tangram.model.ChangeType;

public class ValueChangeEvent<T> {
    private T oldValue;
    private T newValue;
    private ChangeType type;

    /**
     * Package-private, so only code in this package creates or edits events; the new value comes
     * before the old one in the arguments.
     */
    ValueChangeEvent(T newValue, T oldValue, ChangeType type) {
        this.newValue = newValue;
        this.oldValue = oldValue;
        this.type = type;
    }

    public T getOldValue() {
        return oldValue;
    }

    public T getNewValue() {
        return newValue;
    }

    public ChangeType getType() {
        return type;
    }

    void setOldValue(T oldValue) {
        this.oldValue = oldValue;
    }

    void setNewValue(T newValue) {
        this.newValue = newValue;
    }

    void setType(ChangeType type) {
        this.type = type;
    }
}
