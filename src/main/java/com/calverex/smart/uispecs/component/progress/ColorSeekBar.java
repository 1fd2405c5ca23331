/*
 * Installs one internal OnSeekBarChangeListener on the platform seek bar and passes each event to
 * two optional listeners. One is the ColorSeekBarListener set here; the other is an ordinary
 * listener given through the overridden setOnSeekBarChangeListener. Outside code cannot replace
 * the internal listener, because the override only stores the outer one. On each event the
 * ColorSeekBarListener is called before the outer listener.
 */
package com.calverex.smart.uispecs.component.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar for light values (colour, saturation, temperature, brightness) whose track is a
 * gradient drawable set by its user. It tells its listener each change made by the user and when
 * the finger leaves it.
 */
public class ColorSeekBar extends AppCompatSeekBar {

    /**
     * Told of the user's changes.
     */
    public interface ColorSeekBarListener {
        void onSeekChange(int progress);

        void onSeekStopTouch();
    }

    private ColorSeekBarListener colorSeekBarListener;
    private OnSeekBarChangeListener outerListener;

    public ColorSeekBar(Context context) {
        super(context);
        init();
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Calls super directly, because the overridden setter below would only store this listener
        // as the outer one.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only changes made by the user reach onSeekChange. A setProgress from code still
                // reaches the outer listener, with fromUser false.
                if (fromUser && colorSeekBarListener != null) {
                    colorSeekBarListener.onSeekChange(progress);
                }
                if (outerListener != null) {
                    outerListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (outerListener != null) {
                    outerListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Fires on every finger lift, even when the progress did not change.
                if (colorSeekBarListener != null) {
                    colorSeekBarListener.onSeekStopTouch();
                }
                if (outerListener != null) {
                    outerListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public void setColorSeekBarListener(ColorSeekBarListener listener) {
        this.colorSeekBarListener = listener;
    }

    /**
     * The listener is told besides the ColorSeekBarListener, not instead of it.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Passing null removes only the outer listener; the internal dispatcher stays in place.
        this.outerListener = l;
    }
}
