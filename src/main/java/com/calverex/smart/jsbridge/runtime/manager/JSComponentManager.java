/*
 * Keeps the JS components of one HybridContext in a map keyed by component name.
 */
package com.calverex.smart.jsbridge.runtime.manager;

import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

public class JSComponentManager {
    private HashMap<String, JSComponent> mAllComponents;
    private HybridContext mContext;

    public JSComponentManager(HybridContext context) {
        this.mAllComponents = new HashMap<>();
        this.mContext = context;
    }

    public void registerJSComponent(JSComponent component) {
        // A component whose name is already present replaces the earlier one.
        mAllComponents.put(component.getName(), component);
    }

    /**
     * Returns the live map itself, so callers see later registrations and can change it.
     */
    public Map<String, JSComponent> getAllComponent() {
        return mAllComponents;
    }
}
