/*
 * Holds a single string constant whose value equals its own name.
 */
package com.calverex.stencil.config;

@Deprecated
public class CommonConfig {
    public static final String THING_LANG = "THING_LANG";
}
