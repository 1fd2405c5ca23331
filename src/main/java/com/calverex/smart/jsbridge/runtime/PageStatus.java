/*
 * Three page states that carry no data of their own.
 */
package com.calverex.smart.jsbridge.runtime;

/** State of the page in its host: loaded, shown, hidden. */
public enum PageStatus {
    ON_LOAD,
    ON_SHOW,
    ON_HIDE
}
