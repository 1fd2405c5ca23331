/*
 * Message-only exception that the foreground transformer throws for color keys it cannot resolve.
 */
package com.calverex.smart.theme.config.exception

class UnsupportedConfigException : Exception {
    constructor(msg: String): super(msg)
}
