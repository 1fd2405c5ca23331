package com.calverex.smart.uispec.list.bean;

/**
 * One row of a spec list; each list delegate picks the rows of its own bean type.
 */
public interface IUIItemBean {
}
