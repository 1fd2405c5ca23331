/*
 * Lazily created, process-wide holder of collaborators injected through setters: micro context,
 * statistics service and log utility. The statistics and log getters return whatever was last set,
 * null until then, while the micro context getter falls back to a CompatibleMicroContext so
 * callers such as ValueChanged always get one.
 */
package com.calverex.smart.android.tangram.impl;

import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

public class TangramCoreDependence implements TangramCoreDependenceInterface {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private volatile static TangramCoreDependence instance;
    private MicroContextInterface microContextInterface;
    private MicroContextInterface compatibleMicroContext;
    private StatServiceInterface statServiceInterface;
    private LogUtilInterface logUtilInterface;


    public static TangramCoreDependence getInstance() {
        if (null == instance) {
            synchronized (TangramCoreDependence.class) {
                if (null == instance) {
                    instance = new TangramCoreDependence();
                }
            }
        }
        return instance;
    }

    @Override
    public void setMicroContextInterface(MicroContextInterface microContextInterface) {
        this.microContextInterface = microContextInterface;
    }

    @Override
    public MicroContextInterface getMicroContextInterface() {
        // An injected context always wins; otherwise one CompatibleMicroContext is created on
        // first need and reused while none is injected.
        if (null != microContextInterface) {
            return microContextInterface;
        } else {
            if (compatibleMicroContext == null) {
                compatibleMicroContext = new CompatibleMicroContext();
            }
            return compatibleMicroContext;
        }
    }

    @Override
    public StatServiceInterface getStatServiceInterface() {
        return statServiceInterface;
    }

    @Override
    public void setStatServiceInterface(TangramCoreDependenceInterface.StatServiceInterface iStatService) {
        this.statServiceInterface = iStatService;
    }

    @Override
    public LogUtilInterface getLogUtilInterface() {
        return logUtilInterface;
    }

    @Override
    public void setLogUtilInterface(LogUtilInterface logUtilInterface) {
        this.logUtilInterface = logUtilInterface;
    }

}
