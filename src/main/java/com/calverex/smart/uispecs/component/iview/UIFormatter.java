/*
 * A single-method hook that maps a value's text to its display text.
 */
package com.calverex.smart.uispecs.component.iview;

/**
 * Turns the text of a value into the text shown for it (adds a unit, a sign, ...).
 */
public interface UIFormatter {
    String format(String value);
}
