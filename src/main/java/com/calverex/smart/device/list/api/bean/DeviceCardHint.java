/*
 * Base for a serializable card hint: subclasses name the hint kind, while the base stores the hint
 * text and defines equality on it.
 */
package com.calverex.smart.device.list.api.bean;

import java.io.Serializable;
import java.util.Objects;

public abstract class DeviceCardHint implements Serializable {

    private String hint;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public abstract String getName();

    @Override
    public boolean equals(Object o) {
        // Equal only for the same runtime class with both hints null or equal strings. hashCode
        // hashes the same field, so a null hint still hashes consistently.
        if (o == null || getClass() != o.getClass()) return false;
        boolean result = false;
        DeviceCardHint that = (DeviceCardHint) o;
        if (hint == null && that.hint == null) {
            result = true;
        }
        if (hint != null && hint.equals(that.hint)) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(hint);
    }

}
