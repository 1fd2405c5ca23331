package com.calverex.smart.intelligence.api.bean;

/**
 * The detail of a weather card, parsed from the card's "detail" JSON; the card shows its title,
 * content and icon, and keeps the detail for the screen that it opens.
 */
public class WeatherDetail {
}
