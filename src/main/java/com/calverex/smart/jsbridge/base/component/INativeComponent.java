package com.calverex.smart.jsbridge.base.component;

import com.calverex.smart.jsbridge.runtime.HybridContext;

public interface INativeComponent {
    int getId();

    Object doAction(HybridContext context, int id, Object param);
}
