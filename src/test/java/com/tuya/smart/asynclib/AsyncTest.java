/*
 * Checks the Async chain under Robolectric: a Call run on the io scheduler with its result mapped
 * and received on the ui scheduler, chains ended with no observer or run on a caller-given
 * Scheduler, and a chain bound to a lifecycle that pushes nothing once that lifecycle is
 * destroyed. The main looper is paused in these tests, so main-thread delivery happens only when
 * the test idles it by hand.
 */
package com.tuya.smart.asynclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.functions.Call;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.asynclib.schedulers.Scheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The Async chain: work on a scheduler, values mapped and passed on to another, lifecycle stop. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTest {

    @Test
    public void callRunsOnTheIoThreadAndTheMappedValueArrivesOnTheMainThread() throws Exception {
        final AtomicReference<Thread> worker = new AtomicReference<>();
        final AtomicReference<String> value = new AtomicReference<>();
        final AtomicReference<Thread> receiver = new AtomicReference<>();
        // Counted down inside call, so the wait below ends once the work has started, not once the
        // value arrives.
        final CountDownLatch pushed = new CountDownLatch(1);
        Async.action(new Call<Integer>() {
            @Override
            protected Integer call() {
                worker.set(Thread.currentThread());
                pushed.countDown();
                return 21;
            }
        }).map(v -> "v" + (v * 2)).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui()).finish(new Observer<String>() {
            @Override
            public void push(String s) {
                receiver.set(Thread.currentThread());
                value.set(s);
            }
        });
        pushed.await(5, TimeUnit.SECONDS);
        // The ui push waits on the paused main looper, so it is idled every 5 ms for up to 5
        // seconds until the value shows.
        long end = System.currentTimeMillis() + 5000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("v42", value.get());
        // call ran off the main thread and push ran on it.
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        assertEquals(Looper.getMainLooper().getThread(), receiver.get());
    }

    @Test
    public void aMappedChainEndedWithoutAnObserverStillRuns() {
        final AtomicReference<Integer> mapped = new AtomicReference<>();
        // finish with no observer still runs the map: 20 + 1 stores 21.
        Async.just(20).map(v -> {
            mapped.set(v + 1);
            return v + 1;
        }).finish();
        assertEquals(Integer.valueOf(21), mapped.get());
        // run in place, so a failure surfaces here
        Async.just(1).map(v -> {
            mapped.set(v);
            return v;
        }).directDoOn(new Scheduler() {
            @Override
            public void execute(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void executeDelay(Runnable runnable, long delay) {
                runnable.run();
            }
        });
        // 1 replaces the 21 left by the first chain.
        assertEquals(Integer.valueOf(1), mapped.get());
    }

    @Test
    public void nothingIsPushedAfterTheLifecycleIsDestroyed() {
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
        // The lifecycle is RESUMED while the chain is bound.
        registry.setCurrentState(Lifecycle.State.RESUMED);
        final AtomicReference<String> value = new AtomicReference<>();
        Async<String> chain = Async.just("late").lifecycle(registry);
        // Destroyed between lifecycle() and finish, so the later finish must push nothing.
        registry.setCurrentState(Lifecycle.State.DESTROYED);
        chain.finish(new Observer<String>() {
            @Override
            public void push(String s) {
                value.set(s);
            }
        });
        assertNull(value.get());
    }
}
