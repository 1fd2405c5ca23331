/*
 * Builds the JS plugin components for a HybridContext by reflection. On first use it asks the
 * platform plugin manager for the hybrid plugin classes and keeps each class's HybridContext
 * constructor in a static set shared by all instances. It then drops plugins displaced by an
 * overriding plugin of the same name. Later calls only create new objects from that cached set.
 */
package com.calverex.smart.jsbridge.runtime.register;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.jsbridge.anno.ThingWebPlugin;
import com.calverex.smart.jsbridge.base.component.JSComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.xplatform.PlatformPluginManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JSComponentRegister {
    /**
     * Process-wide cache; while it stays empty, because no plugin had a usable constructor, every
     * call repeats the lookup.
     */
    private static Set<Constructor<JSComponent>> sConstructorSet = new HashSet<>();

    public List<JSComponent> getJSComponents(HybridContext context) {
        // The lookup reads getCurrentActivity(), so an activity must already be set on the context
        // when this branch runs.
        if (sConstructorSet.size() == 0) {
            //从插件管理器取得混合插件类，缓存其以HybridContext为参数的构造函数
            Set<Class> pluginClasses = PlatformPluginManager.instance(context.getCurrentActivity().getApplication()).getHybridPlugins();
            if (pluginClasses != null && pluginClasses.size() > 0) {
                for (Class clazz : pluginClasses) {
                    try {
                        // A class without a public constructor taking HybridContext is logged and
                        // left out.
                        Constructor<JSComponent> jsComponent = clazz.getConstructor(HybridContext.class);
                        sConstructorSet.add(jsComponent);
                    } catch (NoSuchMethodException e) {
                        L.e("JSComponentRegister", e.getMessage());
                    }
                }
            }
            replaceJSComponents();
        }
        if (sConstructorSet.size() > 0) {
            List<JSComponent> jsComponents = new ArrayList<>();
            // Each call yields fresh instances bound to the given context; a constructor that
            // throws is logged and skipped, so the list can be shorter than the set.
            for (Constructor constructor : sConstructorSet) {
                try {
                    JSComponent jsComponent = (JSComponent) constructor.newInstance(context);
                    jsComponents.add(jsComponent);
                } catch (InstantiationException e) {
                    L.e("JSComponentRegister", e.getMessage());
                } catch (IllegalAccessException e) {
                    L.e("JSComponentRegister", e.getMessage());
                } catch (InvocationTargetException e) {
                    L.e("JSComponentRegister", e.getMessage());
                }
            }
            return jsComponents;
        } else {
            return Collections.emptyList();
        }
    }


    /**
     * Example: plugins A and B are both named "x", A is marked canOverrideExistingComponent and B
     * is not, so B's constructor is collected and removed, leaving A. Two overriding plugins of
     * one name are both kept, and classes without the annotation are never removed. Removal waits
     * until both loops end so the set is not changed while being iterated.
     */
    private void replaceJSComponents() {
        if (sConstructorSet == null || sConstructorSet.size() == 0) {
            return;
        }
        List<Constructor<JSComponent>> removeList = new ArrayList<>();
        for (Constructor<JSComponent> constructor : sConstructorSet) {
            ThingWebPlugin extension = constructor.getDeclaringClass().getAnnotation(ThingWebPlugin.class);
            if (extension != null && extension.canOverrideExistingComponent()) {
                for (Constructor<JSComponent> cons : sConstructorSet) {
                    ThingWebPlugin componentExt = cons.getDeclaringClass().getAnnotation(ThingWebPlugin.class);
                    if (componentExt != null && componentExt.pluginName().equals(extension.pluginName()) && extension.canOverrideExistingComponent() && !componentExt.canOverrideExistingComponent()) {
                        removeList.add(cons);
                    }
                }
            }
        }
        sConstructorSet.removeAll(removeList);
    }
}
