/*
 * Looks up native components by integer id and forwards actions to them together with the owning
 * HybridContext.
 */
package com.calverex.smart.jsbridge.runtime.manager;

import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;

public class NativeComponentManager {
    private HashMap<Integer, INativeComponent> mComponents;
    private HybridContext mContext;

    public NativeComponentManager(HybridContext context) {
        this.mComponents = new HashMap<>();
        this.mContext = context;
    }

    public void registryComponent(INativeComponent component) {
        // A component whose id is already present replaces the earlier one.
        mComponents.put(component.getId(), component);
    }

    public INativeComponent getComponent(int id) {

        return mComponents.get(id);
    }

    /**
     * Returns null for an unknown id, and callers cannot tell that case apart from a component
     * that itself returned null.
     */
    public Object doAction(int id, int action, Object data) {
        INativeComponent component = getComponent(id);
        if (component != null) {
            return component.doAction(mContext, action, data);
        }

        return null;
    }
}
