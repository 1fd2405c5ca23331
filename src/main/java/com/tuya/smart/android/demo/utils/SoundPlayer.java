/*
 * One `MediaPlayer` is kept per raw resource id. `play` replaces any player for that id, and the
 * completion listener either restarts the same player or calls `stop`, which stops, releases and
 * removes it. All map access goes through synchronized methods, and completion callbacks re-enter
 * `stop` on this same object.
 */
package com.tuya.smart.android.demo.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the alarm sounds of the app's raw resources: play a sound once, a number of times or (with
 * -1) until it is stopped; each sound plays at most once at a time.
 */
public class SoundPlayer {
    private final Context mContext;
    /**
     * An entry exists only while its player is unreleased, and there is at most one per sound.
     */
    private final Map<Integer, MediaPlayer> mPlayers = new HashMap<>();

    public SoundPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Plays the sound; loop -1 repeats it until stop, 0 plays it once, n plays it n more times. */
    public synchronized void play(int resId, int loop) {
        // Stopping first makes a second play of the same sound restart it instead of layering a
        // second copy.
        stop(resId);
        MediaPlayer player = MediaPlayer.create(mContext, resId);
        if (player == null) {
            return;
        }
        mPlayers.put(resId, player);
        if (loop < 0) {
            player.setLooping(true);
        } else if (loop > 0) {
            // An array so the lambda can count down. Example with loop 2: after the first end,
            // `left` goes 2→1 and the sound restarts; after the second, 1→0 and it restarts; after
            // the third, 0 fails the test and it stops. That is 3 plays in all.
            final int[] left = {loop};
            player.setOnCompletionListener(mp -> {
                if (left[0]-- > 0) {
                    mp.start();
                } else {
                    stop(resId);
                }
            });
        } else {
            player.setOnCompletionListener(mp -> stop(resId));
        }
        player.start();
    }

    /** Stops the sound if it plays. */
    public synchronized void stop(int resId) {
        MediaPlayer player = mPlayers.remove(resId);
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }

    /** Stops every sound. */
    public synchronized void release() {
        // The keys are copied first because `stop` removes entries from the map being walked.
        for (Integer resId : mPlayers.keySet().toArray(new Integer[0])) {
            stop(resId);
        }
    }
}
