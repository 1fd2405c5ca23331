/*
 * Contract for a native component that has an integer id and is driven through doAction with a
 * context, an action id and a parameter.
 */
package com.calverex.smart.jsbridge.base.component;

import com.calverex.smart.jsbridge.runtime.HybridContext;

public interface INativeComponent<T extends HybridContext> {
    int getId();

    Object doAction(T context, int id, Object param);
}
