/*
 * Holds static maps of classes for modules, services, route interceptors, events, page routes and
 * pipelines, behind a lazily created singleton. As shown, the maps start empty, initConfigData
 * loads nothing and useClassCache() returns false, so ModuleAppManager takes its class-name path.
 */
package com.calverex.smart.framework.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleConfigClazzCache {

    // 模块
    private static Map<String, Class<?>> moduleMap;
    // Manager
    private static Map<String, Class<?>> serviceMap;
    private static Map<String, Class<?>> routeInterceptorMap;
    // 事件
    private static Map<String, List<EventModuleModel>> eventMap;
    // 页面路由
    private static Map<String, RoutePageModel> pageRouteMap;
    // 管线
    private static Map<String, List<Class<?>>> pipeLineMap;
    private static Map<Class<?>, List<Class<?>>> pipeLineDeps;


    /**
     * The instance constructor assigns the static fields, so they belong to the class, and the
     * getters return these same live maps.
     */
    private ModuleConfigClazzCache() {
        this.moduleMap = new HashMap<>();
        this.serviceMap = new HashMap<>();
        this.routeInterceptorMap = new HashMap<>();
        this.eventMap = new HashMap<>();
        this.pageRouteMap = new HashMap<>();
        this.pipeLineMap = new HashMap<>();
        this.pipeLineDeps = new HashMap<>();
        initConfigData();
    }

    public void initConfigData() {
        // 默认不加载任何配置数据
    }

    /**
     * The holder class is initialised on the first getInstance() call, which makes creation lazy
     * and thread-safe through class initialisation.
     */
    private static final class InstanceHolder {
        private static final ModuleConfigClazzCache INSTANCE = new ModuleConfigClazzCache();
    }

    public static ModuleConfigClazzCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Map<String, Class<?>> getModuleMap() {
        return moduleMap;
    }

    public Map<String, Class<?>> getServiceMap() {
        return serviceMap;
    }

    public Map<String, Class<?>> getRouteInterceptorMap() {
        return routeInterceptorMap;
    }

    public Map<String, List<EventModuleModel>> getEventMap() {
        return eventMap;
    }

    public Map<String, RoutePageModel> getPageRouteMap() {
        return pageRouteMap;
    }

    public Map<String, List<Class<?>>> getPipeLineMap() {
        return pipeLineMap;
    }

    public Map<Class<?>, List<Class<?>>> getPipeLineDep() {
        return pipeLineDeps;
    }

    /**
     * Because this is false, ModuleAppManager never reads moduleMap or eventMap from here.
     */
    public boolean useClassCache() {
        return false;
    }
}
