/*
 * Reads OEM configuration values by key from the TangramApiService found through MicroContext's
 * service manager, under the Const.PATH section. Each read first checks an app boolean resource.
 * When that resource is true, or when no service can be found, the caller's default is returned
 * instead.
 */
package com.calverex.smart.thingpackconfig;

import android.app.Application;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.thingtangramapi.TangramApiService;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 动态定制配置读取器
 */
public final class PackConfig {
    private static AtomicReference<TangramApiService> serviceRef=new AtomicReference<>();

    /**
     * Looks the service up lazily and caches the first non-null result. If two threads race,
     * compareAndSet keeps the first instance cached, and a lookup that finds nothing is retried on
     * the next call.
     */
    public static TangramApiService getService() {
        if (serviceRef.get() == null) {
            Object obj = MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
            if (obj != null) {
                TangramApiService tapi = (TangramApiService) obj;
                serviceRef.compareAndSet(null, tapi);
            }
        }

        return serviceRef.get();
    }

    /**
     * 读取指定key的boolean值
     * @param key 条目键
     * @param def 默认返回值
     * @return 如果取不到指定键的值，则返回def
     */
    public static boolean getBoolean(String key, boolean def){

        boolean closeOEMDynamicUpdate = isCloseOEMDynamic();
        if (!closeOEMDynamicUpdate) {
            TangramApiService service = getService();
            if (service != null) {
                return service.path(Const.PATH).valueBoolean(key, def);
            }
        }

        return def;
    }

    /**
     * 读取指定指定key的String值
     * @param key 条目键
     * @param def 默认返回值
     * @return 如果取不到指定键的值，则返回def
     */
    public static String getString(String key, String def){
        boolean closeOEMDynamicUpdate = isCloseOEMDynamic();
        if (!closeOEMDynamicUpdate) {
            TangramApiService service = getService();
            if (service != null) {
                return service.path(Const.PATH).valueString(key, def);
            }
        }
        return def;
    }

    /**
     * Returns false when there is no Application or when reading the resource throws, so dynamic
     * configuration stays on by default.
     */
    private static boolean isCloseOEMDynamic() {
        Application application = MicroContext.getApplication();
        if (application == null) {
            return false;
        }

        boolean closeOEMDynamicUpdate = false;
        try {
            closeOEMDynamicUpdate = application.getResources().getBoolean(R.bool.close_oem_config_dynamic_update);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return closeOEMDynamicUpdate;
    }
}
