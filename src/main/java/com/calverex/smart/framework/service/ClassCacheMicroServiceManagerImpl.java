/*
 * Keeps one MicroService instance per interface name, created on first lookup from the Class map
 * in ModuleConfigClazzCache through a no-arg constructor. When redirect is enabled, each lookup
 * except the one for RedirectService first asks the cached RedirectService for a replacement, and
 * falls back to the normal lookup when it returns null. With autoCreate, a new uncached instance
 * is returned on every call. Each failed creation is reported to all registered
 * ServiceEventListeners and returns null.
 */
package com.calverex.smart.framework.service;

import android.text.TextUtils;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.ServiceEventListener;
import com.calverex.smart.framework.config.ModuleConfigClazzCache;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The micro service registry in class mode: like {@link MicroServiceManagerImpl}, but the
 * implementation classes come from {@link ModuleConfigClazzCache#getServiceMap()} as Class
 * objects.
 */
public class ClassCacheMicroServiceManagerImpl extends MicroServiceManager {

    private static final String TAG = "MicroServiceManager2";

    /**
     * Volatile so the double-checked creation in getInstance hands every thread a fully built
     * instance.
     */
    private static volatile ClassCacheMicroServiceManagerImpl sInstance;

    /**
     * Keyed by interface name; the check-and-create steps lock this map so each key gets only one
     * instance.
     */
    private final Map<String, MicroService> services = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lets create iterate while another thread registers a listener.
     */
    private final List<ServiceEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Off by default, so lookups skip the redirect step until it is enabled.
     */
    private volatile boolean enableRedirect;

    private ClassCacheMicroServiceManagerImpl() {
    }

    public static MicroServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (ClassCacheMicroServiceManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new ClassCacheMicroServiceManagerImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public <T extends MicroService> T findServiceByInterface(String klass) {
        return findServiceByInterface(klass, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends MicroService> T findServiceByInterface(String klass, boolean autoCreate) {
        if (TextUtils.isEmpty(klass)) {
            return null;
        }
        // Leaving out RedirectService itself means looking up the redirect service never passes
        // through redirect.
        if (enableRedirect && !RedirectService.class.getName().equals(klass)) {
            MicroService redirect;
            // The redirect service is cached in the same map as other services, under its own
            // interface name.
            synchronized (services) {
                redirect = services.get(RedirectService.class.getName());
                if (redirect == null) {
                    redirect = create(RedirectService.class.getName());
                    if (redirect != null) {
                        services.put(RedirectService.class.getName(), redirect);
                    }
                }
            }
            if (redirect instanceof RedirectService) {
                // A null answer falls through to the normal lookup below.
                MicroService redirected = ((RedirectService) redirect).findService(klass);
                if (redirected != null) {
                    return (T) redirected;
                }
            }
        }
        // Each call makes a new instance that is never cached, and a failure is not remembered
        // either.
        if (autoCreate) {
            return (T) create(klass);
        }
        synchronized (services) {
            MicroService service = services.get(klass);
            // A failed creation is not cached, so every later lookup tries again and notifies the
            // listeners again.
            if (service == null) {
                service = create(klass);
                if (service != null) {
                    services.put(klass, service);
                }
            }
            return (T) service;
        }
    }

    private MicroService create(String klass) {
        // The service map is used without a null check, so ModuleConfigClazzCache must always
        // return one.
        Class<?> impl = ModuleConfigClazzCache.getInstance().getServiceMap().get(klass);
        if (impl != null) {
            try {
                Object instance = impl.newInstance();
                // An instance that is not a MicroService falls through to the listener notice and
                // returns null.
                if (instance instanceof MicroService) {
                    return (MicroService) instance;
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "create service failed: " + impl, e);
            }
        } else {
            LogUtil.w(TAG, "no service registered for: " + klass);
        }
        // Listeners hear of every failure: a missing mapping, a constructor that throws, or the
        // wrong type.
        for (ServiceEventListener listener : listeners) {
            listener.onFaild(klass);
        }
        return null;
    }

    @Override
    public void registerServiceEventListener(ServiceEventListener listener) {
        // A listener that is already registered, by equals, is added only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void setEnableRedirect(boolean enable) {
        // Changing the flag leaves cached services in place; it only affects later lookups.
        enableRedirect = enable;
    }
}
