/*
 * A small push-based chain: each Async wraps an OnAttach that, once attached to an Observer,
 * pushes values to it. actionOn, nextOn, lifecycle and map each wrap the previous OnAttach in a
 * new one and return a new Async. Nothing runs until finish attaches an observer, which then
 * passes back through the wrappers to the source. Static helpers also create named threads and
 * Handlers bound to newly started HandlerThreads.
 */
package com.tuya.smart.asynclib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.tuya.smart.asynclib.rx.Attaches.AttachDisposable;
import com.tuya.smart.asynclib.rx.Attaches.LifecycleAttachDisposable;
import com.tuya.smart.asynclib.rx.Attaches.Promise;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.functions.Action;
import com.tuya.smart.asynclib.rx.functions.Call;
import com.tuya.smart.asynclib.rx.functions.IFun;
import com.tuya.smart.asynclib.rx.observers.WrapThread;
import com.tuya.smart.asynclib.schedulers.CustomThreadFactory;
import com.tuya.smart.asynclib.schedulers.HandlerFactory;
import com.calverex.smart.asynclib.schedulers.Scheduler;

public final class Async < T> {
    protected OnAttach<T> onAttach;

    private Async(OnAttach<T> onAttach) {
        this.onAttach = onAttach;
    }

    /**
     * Package-private factory that the operators use to wrap each new OnAttach.
     */
    static <T> Async<T> create(OnAttach<T> attach){
        return new Async<>(attach);
    }
    /**
     * 开启子线程
     */
    public static Thread newThread(String threadName, Runnable runnable, int priority, boolean autoStar) {
        // Both the name and the runnable are required; the thread is built by CustomThreadFactory
        // with the given priority and is only started when autoStar is true.
        if(TextUtils.isEmpty(threadName)){
            throw new IllegalArgumentException("threadName cannot be empty");
        }
        if(runnable == null){
            throw new IllegalArgumentException("runnable cannot be null");
        }
        Thread thread = new CustomThreadFactory(threadName, priority).newThread(runnable);
        if(autoStar) {
            thread.start();
        }
        return thread;
    }

    /**
     * Uses normal priority and leaves the thread unstarted, so the caller must call start.
     */
    public static Thread newThread(String threadName, Runnable runnable){
       return newThread(threadName, runnable, Thread.NORM_PRIORITY, false);
    }

    public static Handler  createThreadHandler(String threadName){
        return createThreadHandler(threadName, new HandlerFactory() {
            @Override
            public Handler createHandler(Looper looper) {
                return new Handler(looper);
            }
        });
    }

    public static Handler createThreadHandler(String threadName, HandlerFactory handlerFactory) {
        if(TextUtils.isEmpty(threadName)){
            throw new IllegalArgumentException("threadName cannot be empty");
        }
        // The thread is started before getLooper, which waits until the thread has prepared its
        // Looper; the thread is not quit here, so its lifetime rests with the caller through the
        // handler's looper.
        HandlerThread handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        return handlerFactory.createHandler(handlerThread.getLooper());
    }

    /**
     * Pushes the value synchronously on attach and skips a null observer, so finish() without an
     * observer does nothing for this source.
     */
    public static <T> Async<T> just(final T value){
        return new Async<T>(new OnAttach<T>() {
            @Override
            public void attach(Observer<? super T> obs) {
                if(obs !=null){
                    obs.push(value);
                }
            }
        });
    }


    /**
     * Each action overload uses the given object directly as the chain's source.
     */
    public static <T> Async<T> action(Promise<T> promise){
        return create(promise);
    }

    public static <T> Async<T> action(Action<T> action){
        return create(action);
    }

    public static <T> Async<T> action(Call<T> call){
        return create(call);
    }

    /**
     * Defers the whole upstream attach, and so the source's work, to a task on the scheduler; for
     * example actionOn(s).finish(obs) returns at once and obs receives values from s.
     */
    public Async<T> actionOn(final Scheduler scheduler){
        final OnAttach<T> before = this.onAttach;
        return Async.create(new AttachDisposable(before) {
            @Override
            protected void onAttach(final Observer observer) {
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        before.attach(observer);
                    }
                });
            }
        });
    }

    /**
     * The upstream attach runs on the calling thread, while the observer is passed on wrapped in
     * WrapThread together with the scheduler.
     */
    public Async<T> nextOn(final Scheduler scheduler){
        final OnAttach<T> before = this.onAttach;
        return Async.create(new AttachDisposable(before) {
            @Override
            protected void onAttach(final Observer observer) {
                before.attach(new WrapThread(observer, scheduler));
            }
        });
    }

    /**
     * Runs the chain on the scheduler with no observer, for sources whose work matters but whose
     * values are not needed.
     */
    public void directDoOn(final Scheduler scheduler){
        actionOn(scheduler).finish();
    }


    /**
     * Wraps the current source in LifecycleAttachDisposable together with the given Lifecycle.
     */
    public Async<T> lifecycle(Lifecycle lifecycle){
        OnAttach<T> onAttach = this.onAttach;
        return Async.create(new LifecycleAttachDisposable(onAttach, lifecycle));
    }

    public <R> Async<R> map(final IFun<? super T ,? extends R > function){
        final OnAttach<T> parent = this.onAttach;
        return Async.create(new AttachDisposable(parent) {
            @Override
            protected void onAttach(final Observer observer) {
                // Each upstream value goes through function before being pushed on; with a null
                // downstream observer the function still runs and its result is dropped.
                Observer<T> funcObserver = new Observer<T>() {
                    @Override
                    public void push(T value) {
                        R r = function.call(value);
                        if(observer != null){
                            observer.push(r);
                        }
                    }
                };
                parent.attach(funcObserver);
            }
        });
    }

    /**
     * 表示流程执行结束了
     */
    public void finish(Observer<T> observer){
        if(this.onAttach !=null){
            this.onAttach.attach(observer);
        }
    }
    /**
     * 表示流程执行结束了
     */
    public void finish(){
        // Attaches a null observer, so sources such as just must tolerate null.
        if(this.onAttach !=null){
            this.onAttach.attach(null);
        }
    }
}
