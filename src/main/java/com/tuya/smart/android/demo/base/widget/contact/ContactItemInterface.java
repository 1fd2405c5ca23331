package com.tuya.smart.android.demo.base.widget.contact;

/**
 * An entry of a contact-style list (the country list); CountryViewBean is the one kind there is.
 */
public interface ContactItemInterface {
}
