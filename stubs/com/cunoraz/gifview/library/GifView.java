// Stand-in for GifView (com.cunoraz.gifview.library), which no registry serves: only the members
// this project calls, written from its callers.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource with android.graphics.Movie, scaled to fit and centred. A resource that is
 * not a GIF (a shape or a bitmap) is drawn as a still image.
 */
public class GifView extends View {
    private Movie movie;
    private Drawable still;
    private int gifResource;
    private long movieStart;
    private boolean paused;
    private int pausedTime;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library, this stub never reads the AttributeSet, so the gif and paused attributes
     * set in layout XML have no effect; the resource has to be set through setGifResource.
     */
    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(int resId) {
        this.gifResource = resId;
        this.movie = null;
        this.still = null;
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            movie = null;
        }
        // The fallback to a still Drawable is this stub's own. The library only decodes the
        // resource as a Movie and has nothing to draw when that fails.
        if (movie == null || movie.duration() <= 0 && movie.width() <= 0) {
            movie = null;
            try {
                still = getContext().getDrawable(resId);
            } catch (RuntimeException e) {
                still = null;
            }
        }
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    public int getGifResource() {
        return gifResource;
    }

    public void play() {
        if (paused) {
            paused = false;
            movieStart = SystemClock.uptimeMillis() - pausedTime;
            invalidate();
        }
    }

    public void pause() {
        if (!paused) {
            paused = true;
            pausedTime = currentTime();
        }
    }

    public boolean isPlaying() {
        return !paused;
    }

    private int currentTime() {
        if (movie == null) {
            return 0;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration() <= 0 ? 1000 : movie.duration();
        return (int) ((now - movieStart) % duration);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = movie != null ? movie.width() : still != null ? Math.max(0, still.getIntrinsicWidth()) : 0;
        int h = movie != null ? movie.height() : still != null ? Math.max(0, still.getIntrinsicHeight()) : 0;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            movie.setTime(paused ? pausedTime : currentTime());
            float scale = Math.min(width / (float) movie.width(), height / (float) movie.height());
            int save = canvas.save();
            canvas.translate(getPaddingLeft() + (width - movie.width() * scale) / 2f,
                    getPaddingTop() + (height - movie.height() * scale) / 2f);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restoreToCount(save);
            if (!paused && getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (still != null) {
            still.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
            still.draw(canvas);
        }
    }
}
