// Stand-in for ScaleTimebar (com.ljfxyj2008.scaletimebar), which no registry serves: only the
// members this project calls, written from its callers.
package com.ljfxyj2008.scaletimebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A time bar over one day. The current time sits under the centre line; the recorded spans are
 * drawn as bars. Dragging scrolls the time (onBarMove while dragging, OnBarMoveFinish on
 * release); pinching changes how much time the bar shows (onBarScaled, onBarScaleFinish).
 */
public class ScalableTimebarView extends View {

    /** Told while the bar is dragged and when the drag ends, with the day and the chosen time. */
    public interface OnBarMoveListener {
        void onBarMove(long minTimeInMillisecond, long maxTimeInMillisecond, long currentTimeInMillisecond);

        void OnBarMoveFinish(long minTimeInMillisecond, long maxTimeInMillisecond, long currentTimeInMillisecond);
    }

    /** Told while the bar is pinched and when the pinch ends, with the shown span and the middle. */
    public interface OnBarScaledListener {
        void onBarScaled(long minTimeInMillisecond, long maxTimeInMillisecond, long currentMiddleTimeInMillisecond);

        void onBarScaleFinish(long minTimeInMillisecond, long maxTimeInMillisecond, long currentMiddleTimeInMillisecond);
    }

    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final List<RecordDataExistTimeSegment> records = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private OnBarMoveListener moveListener;
    private OnBarScaledListener scaledListener;
    private long dayStart;
    private long currentTime;
    private long shownSpan = 2 * HOUR;
    private float lastX;
    private boolean moving;
    private boolean scaling;
    protected final float density;

    public ScalableTimebarView(Context context) {
        this(context, null);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        currentTime = System.currentTimeMillis();
        dayStart = startOfDay(currentTime);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                long span = (long) (shownSpan / detector.getScaleFactor());
                shownSpan = Math.max(10 * MINUTE, Math.min(DAY, span));
                invalidate();
                if (scaledListener != null) {
                    scaledListener.onBarScaled(shownStart(), shownStart() + shownSpan, currentTime);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (scaledListener != null) {
                    scaledListener.onBarScaleFinish(shownStart(), shownStart() + shownSpan, currentTime);
                }
            }
        });
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The day shown (month from 0): the bar runs from its 00:00 to the next 00:00. */
    public void setMostTime(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, 0, 0, 0);
        dayStart = c.getTimeInMillis();
        currentTime = Math.max(dayStart, Math.min(dayStart + DAY, currentTime));
        invalidate();
    }

    public void setRecordDataExistTimeClipsList(List<RecordDataExistTimeSegment> list) {
        records.clear();
        if (list != null) {
            records.addAll(list);
        }
        invalidate();
    }

    /** Moves the bar to this time, unless the user is dragging it. */
    public void setCurrentTimeInMillisecond(long time) {
        if (moving) {
            return;
        }
        currentTime = time;
        invalidate();
    }

    public long getCurrentTimeInMillisecond() {
        return currentTime;
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        this.moveListener = listener;
    }

    public void setOnBarScaledListener(OnBarScaledListener listener) {
        this.scaledListener = listener;
    }

    private long shownStart() {
        return currentTime - shownSpan / 2;
    }

    protected float xOf(long time) {
        return getWidth() / 2f + (time - currentTime) * getWidth() / (float) shownSpan;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (64 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        canvas.drawColor(Color.rgb(0xf7, 0xf7, 0xf7));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x4b, 0xd0, 0xca));
        drawSegments(canvas, records, h * 0.45f, h * 0.85f);
        drawExtra(canvas, h);
        long tick = shownSpan <= 2 * HOUR ? 10 * MINUTE : shownSpan <= 8 * HOUR ? HOUR : 2 * HOUR;
        paint.setColor(Color.GRAY);
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        long first = dayStart + ((Math.max(dayStart, shownStart()) - dayStart) / tick) * tick;
        for (long t = first; t <= Math.min(dayStart + DAY, shownStart() + shownSpan); t += tick) {
            float x = xOf(t);
            boolean major = (t - dayStart) % HOUR == 0;
            canvas.drawLine(x, 0, x, major ? h * 0.3f : h * 0.18f, paint);
            if (major) {
                long minutes = (t - dayStart) / MINUTE;
                canvas.drawText(String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60), x, h * 0.42f, paint);
            }
        }
        paint.setColor(Color.rgb(0xff, 0x60, 0x59));
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, h, paint);
        paint.setStrokeWidth(0);
    }

    /** Room for subclasses to draw more spans. */
    protected void drawExtra(Canvas canvas, int height) {
    }

    protected void drawSegments(Canvas canvas, List<RecordDataExistTimeSegment> segments, float top, float bottom) {
        for (RecordDataExistTimeSegment s : segments) {
            float left = Math.max(0f, xOf(s.getStartTimeInMillisecond()));
            float right = Math.min(getWidth(), xOf(s.getEndTimeInMillisecond()));
            if (right > left) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                scaling = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scaling || event.getPointerCount() > 1) {
                    lastX = event.getX();
                    return true;
                }
                float dx = event.getX() - lastX;
                lastX = event.getX();
                if (dx != 0f && getWidth() > 0) {
                    moving = true;
                    long time = currentTime - (long) (dx * shownSpan / getWidth());
                    currentTime = Math.max(dayStart, Math.min(dayStart + DAY - 1000, time));
                    invalidate();
                    if (moveListener != null) {
                        moveListener.onBarMove(dayStart, dayStart + DAY, currentTime);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    moving = false;
                    if (moveListener != null) {
                        moveListener.OnBarMoveFinish(dayStart, dayStart + DAY, currentTime);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
