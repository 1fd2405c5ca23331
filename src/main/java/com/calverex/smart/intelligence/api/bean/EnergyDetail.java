package com.calverex.smart.intelligence.api.bean;

/**
 * The detail of an energy card, parsed from the card's "detail" JSON; the card shows its title,
 * content and icon, and keeps the detail for the screen that it opens.
 */
public class EnergyDetail {
}
