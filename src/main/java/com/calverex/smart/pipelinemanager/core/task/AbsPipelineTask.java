/*
 * Base class for a pipeline task: the subclass supplies run(), may override runOn to choose its
 * scheduler, and declares the task classes it depends on. Dependencies are stored as classes.
 * addSuccess, which the manager calls when the task is added, turns their count into a latch.
 * waitForDepends blocks on that latch, and each finished dependency lowers it through
 * notifyOneDependsComplete. needWait marks an async task as one the manager's await waits for.
 */
package com.calverex.smart.pipelinemanager.core.task;

import com.calverex.smart.asynclib.schedulers.Scheduler;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.framework.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public abstract class AbsPipelineTask implements Runnable {


    private List<Class<? extends AbsPipelineTask>> dependsOns;


    /**
     * Set during base-class construction, so an overriding runOn runs before the subclass's own
     * fields are initialized and must not rely on them; resetScheduler can replace the value
     * afterwards.
     */
    private Scheduler scheduler = runOn();

    /**
     * 任务的执行信号量，通过信号量来控制顺序
     */
    private CountDownLatch mDependsCount;



    /**
     * Defaults to false, so await ignores this task unless resetNeedWait(true) is called before
     * execute.
     */
    private boolean needWait = false;


    public AbsPipelineTask() {
        this.dependsOns = new ArrayList<>(2);
    }

    @SuppressWarnings("unchecked")
    public AbsPipelineTask addDependClazz(Class<?> depend) {

        // Only classes whose direct superclass is AbsPipelineTask are accepted; a deeper subclass
        // or an unrelated class is ignored without error.
        if (AbsPipelineTask.class.equals(depend.getSuperclass())) {
            this.dependsOns.add((Class<? extends AbsPipelineTask>) depend);
        }
        return this;
    }

    public AbsPipelineTask addDependClazz(List<Class<?>> depend) {
        if (null == depend || depend.isEmpty()) {
            return this;
        }

        for (Class<?> clazz : depend) {
            addDependClazz(clazz);
        }

        return this;
    }


    /**
     * Loads the name through the app class loader and applies the same direct-superclass check; an
     * unknown name throws ClassNotFoundException.
     */
    public AbsPipelineTask addDepend(String depend) throws ClassNotFoundException {
        Class clz = AppUtils.getClassLoader().loadClass(depend);
        if (AbsPipelineTask.class.equals(clz.getSuperclass())) {
            this.dependsOns.add(clz);
        }
        return this;
    }

    public AbsPipelineTask addDepend(List<String> depend) throws ClassNotFoundException {
        if (null == depend || depend.isEmpty()) {
            return this;
        }
        for (String clazz : depend) {
            addDepend(clazz);
        }

        return this;
    }

    public void addSuccess() {
        // Must run before waitForDepends or notifyOneDependsComplete, since both use this latch;
        // the manager calls it at the end of addTask.
        mDependsCount = new CountDownLatch(null == dependsOns ? 0 :dependsOns.size());
    }

    public List<Class<? extends AbsPipelineTask>> getDependsOns() {
        return dependsOns;
    }



    public Scheduler runOn() {
        return ThreadEnv.ui();
    }
    public void resetScheduler(Scheduler scheduler){
        this .scheduler = scheduler;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }



    public void waitForDepends() {
        try {
            // An interrupt ends the wait early, so run can then start before its dependencies
            // finish.
            mDependsCount.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void notifyOneDependsComplete() {
        mDependsCount.countDown();
    }

    /**
     * 标识 pipeline是否需要wait
     */
    public boolean needWait() {
        return this.needWait;
    }

    public void resetNeedWait( boolean needWait) {
        this.needWait = needWait;
    }

    @Override
    public abstract void run();
}
