/*
 * Runs a one-off translate animation on a view, built from the caller's start and end offsets,
 * duration, fill setting and optional listener.
 */
package com.tuya.smart.android.demo.base.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * View animations of the app's screens.
 */
public class AnimationUtil {

    /**
     * Moves the view from (fromX, fromY) to (toX, toY), in pixels relative to its place, over
     * duration ms; fillAfter keeps it at the end. listener (may be null) hears the animation.
     */
    public static void translateView(View view, float fromX, float toX, float fromY, float toY, long duration,
                                     boolean fillAfter, Animation.AnimationListener listener) {
        // A null view is ignored, so callers may pass a view that is not bound yet without
        // checking it first.
        if (view == null) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        // Without a listener none is attached, and the animation still runs.
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.startAnimation(animation);
    }
}
