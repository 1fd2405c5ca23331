/*
 * A lazily created singleton holding the merged module configuration. Its constructor seeds the
 * framework's own service implementations, then reads every module-config.json found on the class
 * path, in the order the class loader returns them. Each file is merged by loadConfig, in which
 * single-valued maps take the later value and list-valued maps append new entries without
 * duplicates. The getters expose the live maps, so readers see the merged state and can change it.
 */
package com.calverex.smart.framework.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.logger.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The module configuration in name mode: which class implements each micro service, which
 * ModuleApp handles which route targets, which modules listen to which events, which page class
 * each page route opens, the start-up pipelines and their dependencies, and the route
 * interceptors.
 * <p>
 * It is read once, on first use, from every class path resource named {@link #CONFIG_RESOURCE}
 * (each module ships one; their entries are merged in class path order), on top of the
 * framework's own services. A config file looks like:
 * <pre>
 * {
 *   "services":          {"com.x.api.FooService": "com.x.FooServiceImpl"},
 *   "modules":           {"com.x.FooApp": ["foo", "fooDetail"]},
 *   "events":            {"login": [{"name": "com.x.FooApp", "thread": false}]},
 *   "pageRoutes":        {"fooPage": "com.x.FooActivity"},
 *   "pipeLines":         {"PIPE_LINE_APPLICATION_SYNC": ["com.x.FooPipeLine"]},
 *   "pipeLineDeps":      {"com.x.FooPipeLine": ["com.x.BarPipeLine"]},
 *   "routeInterceptors": {"com.x.FooInterceptor": ["foo"]}
 * }
 * </pre>
 */
public class ModuleConfigLoader {

    private static final String TAG = "ModuleConfigLoader";

    /**
     * Looked up with getResources, so every jar or module that ships a file at this path
     * contributes one document.
     */
    public static final String CONFIG_RESOURCE = "META-INF/thing/module-config.json";

    /**
     * Service interface name mapped to implementation class name. A later document's entry for the
     * same interface replaces the earlier one.
     */
    private final Map<String, String> serviceMap = new HashMap<>();
    /**
     * A LinkedHashMap keeps ModuleApps in the order they were first seen across documents, so
     * iteration follows class path order. routeInterceptors below relies on the same property.
     */
    private final Map<String, List<String>> moduleApps = new LinkedHashMap<>();
    /**
     * Unlike the mergeLists maps, these lists are not de-duplicated: a listener named in two
     * documents is added twice.
     */
    private final Map<String, List<EventModule>> eventMap = new HashMap<>();
    private final Map<String, PageRouteModel> pageRouteMap = new HashMap<>();
    private final Map<String, List<String>> pipeLineMap = new HashMap<>();
    private final Map<String, List<String>> pipeLineDepsMap = new HashMap<>();
    private final Map<String, List<String>> routeInterceptors = new LinkedHashMap<>();

    /**
     * The defaults are set before the resources are read, so a module's "services" entry can
     * replace a framework implementation.
     */
    private ModuleConfigLoader() {
        // the framework's own services
        serviceMap.put("com.calverex.smart.api.service.SchemeService", "com.calverex.smart.framework.router.SchemeServiceImpl");
        serviceMap.put("com.calverex.smart.api.service.PageRouteService", "com.calverex.smart.framework.router.PageRouteServiceImpl");
        serviceMap.put("com.calverex.smart.api.service.RedirectService", "com.calverex.smart.framework.service.RedirectServiceImpl");
        loadConfigResources();
    }

    /**
     * The holder class is initialised on the first call only. The JVM's class initialisation makes
     * that single construction thread-safe without locking.
     */
    public static ModuleConfigLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final ModuleConfigLoader INSTANCE = new ModuleConfigLoader();
    }

    private void loadConfigResources() {
        ClassLoader classLoader = ModuleConfigLoader.class.getClassLoader();
        // With no class loader there is nothing to scan, and only the framework defaults remain.
        if (classLoader == null) {
            return;
        }
        try {
            Enumeration<URL> urls = classLoader.getResources(CONFIG_RESOURCE);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // Each resource has its own try. A broken file is logged and skipped while the
                // rest still load. A parse error leaves the maps untouched, but an error later in
                // loadConfig keeps what was merged before it.
                try (InputStream in = url.openStream()) {
                    loadConfig(readAll(in));
                    LogUtil.d(TAG, "module config loaded: " + url);
                } catch (Exception e) {
                    LogUtil.e(TAG, "module config failed: " + url, e);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "module config lookup failed", e);
        }
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and decodes the whole as UTF-8.
     */
    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Merges one config document into the maps; list entries are appended, single values of a
     * later document replace earlier ones.
     */
    synchronized void loadConfig(String json) {
        // An empty document, or one whose top level is not an object, is skipped without error.
        JSONObject config = JSON.parseObject(json);
        if (config == null) {
            return;
        }
        JSONObject services = config.getJSONObject("services");
        if (services != null) {
            for (String key : services.keySet()) {
                serviceMap.put(key, services.getString(key));
            }
        }
        mergeLists(config.getJSONObject("modules"), moduleApps);
        mergeLists(config.getJSONObject("pipeLines"), pipeLineMap);
        mergeLists(config.getJSONObject("pipeLineDeps"), pipeLineDepsMap);
        mergeLists(config.getJSONObject("routeInterceptors"), routeInterceptors);
        JSONObject pages = config.getJSONObject("pageRoutes");
        if (pages != null) {
            for (String key : pages.keySet()) {
                pageRouteMap.put(key, new PageRouteModel(pages.getString(key)));
            }
        }
        JSONObject events = config.getJSONObject("events");
        if (events != null) {
            for (String key : events.keySet()) {
                JSONArray listeners = events.getJSONArray(key);
                if (listeners == null) {
                    continue;
                }
                List<EventModule> list = eventMap.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    eventMap.put(key, list);
                }
                for (int i = 0; i < listeners.size(); i++) {
                    JSONObject item = listeners.getJSONObject(i);
                    // A missing "thread" reads as false, so delivery stays on the main thread. A
                    // missing "name" is stored as null.
                    list.add(new EventModule(item.getString("name"), item.getBooleanValue("thread")));
                }
            }
        }
    }

    /**
     * Adds each key's array values to the target list, creating the list on first use. Keys whose
     * value is not an array are skipped.
     */
    private static void mergeLists(JSONObject source, Map<String, List<String>> target) {
        if (source == null) {
            return;
        }
        for (String key : source.keySet()) {
            JSONArray values = source.getJSONArray(key);
            if (values == null) {
                continue;
            }
            List<String> list = target.get(key);
            if (list == null) {
                list = new ArrayList<>();
                target.put(key, list);
            }
            for (int i = 0; i < values.size(); i++) {
                String value = values.getString(i);
                // Null entries and repeats are dropped. Example: "A": ["x", "y"] from one file and
                // "A": ["y", "z"] from the next give A = [x, y, z].
                if (value != null && !list.contains(value)) {
                    list.add(value);
                }
            }
        }
    }

    /**
     * Class name of the implementation of a micro service, or null when none is configured.
     */
    public String getServiceImplName(String serviceName) {
        // Null when neither the defaults nor any loaded document names this service.
        return serviceMap.get(serviceName);
    }

    /**
     * ModuleApp class name -> the route targets it handles.
     */
    public Map<String, List<String>> getModuleApps() {
        return moduleApps;
    }

    /**
     * Event name -> the modules that listen to it.
     */
    public Map<String, List<EventModule>> getEventMap() {
        return eventMap;
    }

    /**
     * Route target -> the page it opens.
     */
    public Map<String, PageRouteModel> getPageRouteMap() {
        return pageRouteMap;
    }

    /**
     * Pipeline name (PIPE_LINE_APPLICATION_SYNC, ...) -> class names of its tasks. The lists are
     * mutable: the compliance sorting appends deferred tasks to them.
     */
    public Map<String, List<String>> getPipeLineMap() {
        return pipeLineMap;
    }

    /**
     * Task class name -> class names of the tasks it waits for.
     */
    public Map<String, List<String>> getPipeLineDepsMap() {
        return pipeLineDepsMap;
    }

    /**
     * Interceptor class name -> the route targets it guards.
     */
    public Map<String, List<String>> getRouteInterceptors() {
        return routeInterceptors;
    }
}
