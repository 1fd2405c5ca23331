/*
 * Singleton that keeps the application and watches its activities: onCreate stores the application
 * and registers one lifecycle listener per application instance. That listener first updates
 * ActivityStackUtil's stacks and then calls every CrossActivityLifecycleCallback, in order of
 * registration, for created, started, stopped and destroyed. Resumed, paused and saved-state
 * events are ignored. The callbacks live in a copy-on-write list, so they can be added or removed
 * from any thread, even from inside a callback, without disturbing a loop already running.
 */
package com.calverex.smart.api.start;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calverex.smart.utils.ActivityStackUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the application once the framework starts ({@link #onCreate(Application)}), keeps
 * {@link ActivityStackUtil}'s stacks of the activities and passes the lifecycle of every activity
 * on to the registered {@link CrossActivityLifecycleCallback}s.
 */
public class LauncherApplicationAgent {

    /**
     * Lifecycle events of the app's activities, whichever module they belong to.
     */
    public interface CrossActivityLifecycleCallback {
        void onCreated(Activity activity);

        void onStarted(Activity activity);

        void onStopped(Activity activity);

        void onDestroyed(Activity activity);
    }

    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    /**
     * volatile, so getApplication on any thread sees the value that onCreate set.
     */
    private volatile Application application;
    private final List<CrossActivityLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    /** The application whose activities are watched. */
    private Application lifecycleRegistered;

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * synchronized together with the identity check below, so concurrent calls with the same
     * application register only one listener; a null application is ignored and leaves the stored
     * one in place.
     */
    public synchronized void onCreate(Application application) {
        if (application == null) {
            return;
        }
        this.application = application;
        // Compared by identity: calling onCreate again with the same application adds no second
        // listener, so no event is delivered twice. A different application gets its own listener,
        // and the earlier listener stays registered.
        if (lifecycleRegistered != application) {
            lifecycleRegistered = application;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // The stacks are updated before any callback runs, so callbacks see them with
                    // this activity already attached.
                    ActivityStackUtil.attachActivity(activity);
                    for (CrossActivityLifecycleCallback c : callbacks) {
                        c.onCreated(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Start and stop go through the Fore pair of ActivityStackUtil methods; create
                    // and destroy go through the other pair.
                    ActivityStackUtil.attachForeActivity(activity);
                    for (CrossActivityLifecycleCallback c : callbacks) {
                        c.onStarted(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    ActivityStackUtil.detachForeActivity(activity);
                    for (CrossActivityLifecycleCallback c : callbacks) {
                        c.onStopped(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ActivityStackUtil.detachActivity(activity);
                    for (CrossActivityLifecycleCallback c : callbacks) {
                        c.onDestroyed(activity);
                    }
                }
            });
        }
    }

    /**
     * Adds a callback; adding the same one again has no effect.
     */
    public void registerCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        // Null is ignored; duplicates are found with equals, which is what
        // CopyOnWriteArrayList.contains uses.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCrossActivityLifecycleCallback(CrossActivityLifecycleCallback callback) {
        // Removing a callback that was never added, or null, does nothing.
        callbacks.remove(callback);
    }
}
