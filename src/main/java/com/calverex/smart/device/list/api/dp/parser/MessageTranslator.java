/*
 * Single-method callback that turns an integer value into display text.
 */
package com.calverex.smart.device.list.api.dp.parser;

public interface MessageTranslator {
    String translate(int currentValue);
}
