/*
 * Contract for pushing an externally received value into a content view.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import com.calverex.smart.commonbiz.bean.IDpParseBean;

public interface IShortcutUpdator {
     void setData(Object object, IDpParseBean fBean);
}
