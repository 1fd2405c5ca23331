/*
 * Single callback: each edit of the country search box arrives as one CountrySelectEventModel.
 */
package com.calverex.smart.country.select.event;

/**
 * Receives the search text of the country list (posted on the SDK event bus).
 */
public interface CountrySelectEvent {
    void onEvent(CountrySelectEventModel event);
}
