/*
 * Null-safe view helpers; preventRepeatedClick wraps the caller's listener in one that remembers
 * the time of the last accepted click and drops clicks that come inside the interval.
 */
package com.calverex.smart.uispecs.component.util;

import android.os.SystemClock;
import android.view.View;

/**
 * View helpers.
 */
public class ViewUtil {

    /**
     * Clicks closer than this to the last accepted one are ignored.
     */
    public static final long REPEAT_CLICK_INTERVAL = 500L;

    /**
     * Sets a click listener that ignores a second click within {@link #REPEAT_CLICK_INTERVAL} ms.
     */
    public static void preventRepeatedClick(View view, final View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        if (listener == null) {
            // A null listener also removes any throttled listener that was set before.
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // State is per wrapper: each call gets its own last time, so separate views don't
            // throttle each other; 0 means no click has been taken yet.
            private long last;

            @Override
            public void onClick(View v) {
                // elapsedRealtime is monotonic, so changing the wall clock can't block clicks;
                // with clicks at 1000 and 1300 ms the second is dropped, and a click at 1600 ms is
                // taken.
                long now = SystemClock.elapsedRealtime();
                if (last != 0 && now - last < REPEAT_CLICK_INTERVAL) {
                    return;
                }
                last = now;
                listener.onClick(v);
            }
        });
    }

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
