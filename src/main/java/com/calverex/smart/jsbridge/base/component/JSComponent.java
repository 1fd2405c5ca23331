/*
 * Root of the bridge component hierarchy. It keeps the HybridContext given at construction and
 * requires subclasses to supply a name. Its overridable defaults wrap return values in a JS
 * callback object and mark the component as not Fossil.
 */
package com.calverex.smart.jsbridge.base.component;

import com.calverex.smart.jsbridge.runtime.HybridContext;

public abstract class JSComponent<T extends HybridContext> {

    /**
     * Typed as HybridContext rather than T, so the type parameter does not narrow the stored
     * context.
     */
    protected HybridContext mContext;

    public JSComponent(HybridContext context) {
        this.mContext = context;
    }

    public abstract String getName();

    /**
     * Returns true if the component's return value is wrapped in a JS callback object.
     *
     * @return true if wrapped in a JS callback object, otherwise false.
     */
    public boolean isWrap() {
        return true;
    }

    /**
     * If component is Fossil type then return true,otherwise return false
     */
    public boolean isFossil() {
        return false;
    }

}
