package com.calverex.stencil.event.type;

/**
 * Posted when the user's personal information changed; it carries nothing.
 */
public class PersonalInfoEventModel {
}
