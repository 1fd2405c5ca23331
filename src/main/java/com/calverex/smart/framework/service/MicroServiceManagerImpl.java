/*
 * Keeps one shared implementation per interface or abstract class name and builds implementations
 * by reflection from the implementation class name that ModuleConfigLoader gives. Every lookup
 * ends in the three-argument findServiceByInterface, which tries, in order, the RedirectService
 * (only when redirect is on), the cache (skipped when autoCreate is set), and then the config.
 * Shared state is the cache map, the listener list and the redirect flag, all reachable through
 * the single instance from getInstance. Any failure to resolve or build an implementation is
 * logged, reported to every registered ServiceEventListener through onFaild, and answered with
 * null.
 */
package com.calverex.smart.framework.service;

import android.text.TextUtils;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.api.service.ServiceEventListener;
import com.calverex.smart.framework.config.ModuleConfigLoader;
import com.calverex.smart.framework.util.AppUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The micro service registry in name mode: a service is found by the class name of its interface
 * (or abstract class); the implementation class named for it in the module config
 * ({@link ModuleConfigLoader}) is created once and shared, or created anew when asked to. With
 * redirect on, an instance registered at run time through the {@link RedirectService} wins over
 * the configured one.
 */
public class MicroServiceManagerImpl extends MicroServiceManager {

    private static final String TAG = "MicroServiceManager";

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * reference to a partly built instance.
     */
    private static volatile MicroServiceManagerImpl sInstance;

    /**
     * Holds only the instances made on the non-autoCreate path, keyed by the interface name;
     * nothing in this class ever removes an entry.
     */
    private final Map<String, MicroService> services = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lets notifyFailed iterate while another thread registers a listener, without
     * any locking.
     */
    private final List<ServiceEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so that a change made through setEnableRedirect on one thread is seen by lookups on
     * other threads; it starts false.
     */
    private volatile boolean enableRedirect;

    MicroServiceManagerImpl() {
    }

    public static MicroServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (MicroServiceManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new MicroServiceManagerImpl();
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
    public <T extends MicroService> T findServiceByInterface(String klass, boolean autoCreate) {
        // Takes the current redirect flag, so the two-argument form follows setEnableRedirect.
        return findServiceByInterface(klass, autoCreate, enableRedirect);
    }

    /**
     * @param redirect whether an instance registered with the RedirectService is looked for first
     */
    @SuppressWarnings("unchecked")
    public <T extends MicroService> T findServiceByInterface(String klass, boolean autoCreate, boolean redirect) {
        // Null or empty names return null before any lookup, and listeners are not notified.
        if (TextUtils.isEmpty(klass)) {
            return null;
        }
        // The RedirectService itself is always resolved with redirect off, and asking for it
        // directly skips this block, which keeps the lookup from recursing into itself.
        if (redirect && !RedirectService.class.getName().equals(klass)) {
            RedirectService redirectService = findServiceByInterface(RedirectService.class.getName(), false, false);
            if (redirectService != null) {
                MicroService redirected = redirectService.findService(klass);
                if (redirected != null) {
                    return (T) redirected;
                }
            }
        }
        // Lock-free fast path for the shared instance; with autoCreate the cache is neither read
        // nor written.
        if (!autoCreate) {
            MicroService service = services.get(klass);
            if (service != null) {
                return (T) service;
            }
        }
        String implName = ModuleConfigLoader.getInstance().getServiceImplName(klass);
        if (TextUtils.isEmpty(implName)) {
            LogUtil.w(TAG, "no service registered for: " + klass);
            // For example, a name with no entry in the config reaches here on every call, so each
            // such call notifies the listeners again.
            notifyFailed(klass);
            return null;
        }
        // Each autoCreate call builds a fresh instance that is not cached, and it leaves any
        // shared instance as it was.
        if (autoCreate) {
            return (T) createService(klass, implName);
        }
        // The lock plus a second map read means that two threads racing on a first lookup create
        // only one shared instance; a failed creation stores nothing, so the next call tries
        // again.
        synchronized (services) {
            MicroService service = services.get(klass);
            if (service == null) {
                service = createService(klass, implName);
                if (service != null) {
                    services.put(klass, service);
                }
            }
            return (T) service;
        }
    }

    private MicroService createService(String klass, String implName) {
        try {
            // newInstance needs an accessible no-argument constructor, and any Throwable it
            // raises, including class-loading errors, is caught below.
            Object instance = AppUtils.getClassLoader().loadClass(implName).newInstance();
            if (instance instanceof MicroService) {
                return (MicroService) instance;
            }
            LogUtil.e(TAG, "not a MicroService: " + implName);
        } catch (Throwable e) {
            LogUtil.e(TAG, "create service failed: " + implName, e);
        }
        // Both failure paths, a wrong type and an exception, end here, so listeners hear of each
        // failure once.
        notifyFailed(klass);
        return null;
    }

    private void notifyFailed(String klass) {
        for (ServiceEventListener listener : listeners) {
            // Listeners run on the caller's thread, which may be inside the services lock; an
            // exception thrown here stops the remaining listeners and reaches the caller of
            // findServiceByInterface.
            listener.onFaild(klass);
        }
    }

    @Override
    public void registerServiceEventListener(ServiceEventListener listener) {
        // Null is ignored and the contains check makes registering the same listener twice a
        // no-op.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void setEnableRedirect(boolean enable) {
        enableRedirect = enable;
    }
}
