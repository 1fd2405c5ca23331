package com.calverex.smart.commonbiz.bean;

/**
 * A data point of a device parsed for display (on a card shortcut or in a dialog); the kinds of
 * data point each have their own sub-interface.
 */
public interface IDpParseBean {
}
