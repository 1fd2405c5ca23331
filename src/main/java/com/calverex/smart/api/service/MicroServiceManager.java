package com.calverex.smart.api.service;

import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.service.ClassCacheMicroServiceManagerImpl;
import com.calverex.smart.framework.service.MicroServiceManagerImpl;

public abstract class MicroServiceManager {

  public static MicroServiceManager getInstance() {
    // The class-cache setting decides between ClassCacheMicroServiceManagerImpl and
    // MicroServiceManagerImpl, and is read again on every getInstance call.
    if (ModuleConfigClazzCache.getInstance().useClassCache()) {
      return ClassCacheMicroServiceManagerImpl.getInstance();
    } else {
      return MicroServiceManagerImpl.getInstance();
    }
  }

  /**
   * Equivalent in intent to the two-argument form without auto creation, which returns the shared
   * instance.
   */
  public abstract <T extends MicroService> T findServiceByInterface(String klass);

  /**
   * Return the singleton instance of MicroService by default.
   * If you want to return a instance that you own, set autoCreate to true.
   */
  public abstract <T extends MicroService> T findServiceByInterface(String klass, boolean autoCreate);

  public abstract void registerServiceEventListener(final ServiceEventListener listener);

  public abstract void setEnableRedirect(boolean enable);
}
