package com.calverex.smart.uispecs.component.contact;

/**
 * An entry of a contact-style list (names sorted and indexed by their first letter).
 */
public interface ContactItemInterface {

    /** The text that the list is sorted and indexed by (a name or its spelling). */
    String getItemForIndex();

    /** The text shown for the entry. */
    String getDisplayInfo();
}
