/*
 * Base class for bridge components marked as Fossil. It reports true from isFossil, and its
 * execute method handles no method by default and returns false until a subclass overrides it.
 */
package com.calverex.smart.jsbridge.base.component;

import com.calverex.smart.jsbridge.runtime.HybridContext;

/**
 * FossilJSComponent - base class for components of the Fossil type
 */

public abstract class FossilJSComponent extends JSComponent {

    public FossilJSComponent(HybridContext context) {
        super(context);
    }

    /**
     * 执行指定的方法，默认不处理
     *
     * @return 默认返回 false
     */
    public boolean execute(String methodName, String param) {
        return false;
    }

    @Override
    public boolean isFossil() {
        return true;
    }

}
