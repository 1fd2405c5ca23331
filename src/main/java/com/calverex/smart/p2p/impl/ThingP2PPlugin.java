/*
 * Exposes the P2P module as a component service registered under IThingP2pPlugin. getP2P returns
 * the ThingP2PManager singleton, and getP2PBuilder returns one shared PluginBuilder that carries
 * the library loader, logger, stat-event sink and executor. Callers configure the builder through
 * its chaining setters and then call build(), which loads the native library. The getters fill in
 * default implementations the first time they are asked, so collaborators that were never set
 * still work. The executor is the exception: it stays null unless it is set.
 */
package com.calverex.smart.p2p.impl;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.smart.android.camera.sdk.api.IThingP2pPlugin;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.p2p.P2PStatEventLogger;
import com.calverex.smart.p2p.ThingP2PManager;
import com.calverex.smart.p2p.SystemLibLoader;
import com.calverex.smart.p2p.AndroidLogger;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.p2p.toolkit.api.IBuilder;
import com.calverex.smart.p2p.toolkit.api.ILibLoader;
import com.calverex.smart.p2p.toolkit.api.ILog;
import com.calverex.smart.p2p.toolkit.api.IStatEvent;

import java.util.concurrent.Executor;

@ThingComponentsService(IThingP2pPlugin.class)
public class ThingP2PPlugin extends AbstractComponentService implements IThingP2pPlugin {
    /**
     * Static and volatile, so every plugin instance shares one builder, and the double-checked
     * creation in getP2PBuilder publishes the builder fully to other threads.
     */
    private static volatile IBuilder builder;

    @Override
    public void init(Application application) {
    }

    @Override
    public IThingP2P getP2P() {
        return ThingP2PManager.InstanceHolder.INSTANCE;
    }

    @Override
    public IBuilder getP2PBuilder() {
        if (builder == null) {
            synchronized (this) {
                if (builder == null) {
                    builder = new PluginBuilder();
                }
            }
        }
        return builder;
    }

    @Override
    public void dependencies() {
    }

    public static class PluginBuilder implements IBuilder {
        public ILibLoader libLoader;
        public ILog log;
        public IStatEvent statEvent;
        public Executor threadPool;

        @Override
        public IBuilder setILibLoader(ILibLoader iLibLoader) {
            this.libLoader = iLibLoader;
            return this;
        }

        @Override
        public IBuilder setILog(ILog iLog) {
            this.log = iLog;
            return this;
        }

        @Override
        public IBuilder setIStatEvent(IStatEvent iStatEvent) {
            this.statEvent = iStatEvent;
            return this;
        }

        @Override
        public IBuilder setThreadPool(Executor executor) {
            threadPool = executor;
            return this;
        }

        /**
         * The first call without a prior setter installs a SystemLibLoader. A later setILibLoader
         * call still replaces it. getILog and getIStatEvent follow the same pattern with
         * AndroidLogger and P2PStatEventLogger.
         */
        @Override
        public ILibLoader getILibLoader() {
            if (libLoader == null) {
                libLoader = new SystemLibLoader();
            }
            return libLoader;
        }

        @Override
        public ILog getILog() {
            if (log == null) {
                log = new AndroidLogger();
            }
            return log;
        }

        @Override
        public IStatEvent getIStatEvent() {
            if (statEvent == null) {
                statEvent = new P2PStatEventLogger();
            }
            return statEvent;
        }

        @Override
        public Executor getThreadPool() {
            // No default is created here: this returns null when setThreadPool was never called,
            // and ThingP2PSDK.onHttpRequest then sends its request without a ResultDispatcher.
            return threadPool;
        }

        @Override
        public void build() {
            ThingP2PManager.loadNativeLibrary();
        }

        /**
         * Unlike build(), this does not call ThingP2PManager.loadNativeLibrary.
         */
        @Override
        public void buildWithoutInit() {

        }
    }
}
