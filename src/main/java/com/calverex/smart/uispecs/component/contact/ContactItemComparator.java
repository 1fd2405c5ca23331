/*
 * Compares contact entries by index text with case ignored, for sorting a contact list before its
 * sections are built.
 */
package com.calverex.smart.uispecs.component.contact;

import java.util.Comparator;

/**
 * Orders contact entries by their index text, ignoring case; an entry without one comes first.
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {

    @Override
    public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
        String left = lhs.getItemForIndex();
        String right = rhs.getItemForIndex();
        // A null text sorts before any other; two nulls are equal.
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        return left.compareToIgnoreCase(right);
    }
}
