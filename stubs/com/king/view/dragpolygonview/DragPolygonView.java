// Stand-in for DragPolygonView (com.king.view.dragpolygonview), which no registry serves: only the
// members this project calls, written from its callers.
package com.king.view.dragpolygonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws polygons over its area and lets the user shape them: a tap adds a corner to the current
 * polygon (up to six), dragging a corner moves it, dragging inside a polygon moves all of it.
 */
public class DragPolygonView extends View {

    /** Told about touches and changes of the polygons. */
    public interface OnChangeListener {
        void onStartTrackingTouch(int index);

        void onChanged(int index, boolean fromUser);

        void onTouch();

        void onStopTrackingTouch(int index);
    }

    /** A polygon: its corners in view pixels. */
    public static class Polygon {
        private final List<PointF> points = new ArrayList<>();

        public Polygon(PointF... points) {
            if (points != null) {
                for (PointF p : points) {
                    this.points.add(new PointF(p.x, p.y));
                }
            }
        }

        public int getSize() {
            return points.size();
        }

        public PointF[] getPoints() {
            return points.toArray(new PointF[0]);
        }

        void add(PointF p) {
            points.add(p);
        }

        PointF get(int i) {
            return points.get(i);
        }

        /** Ray casting: whether (x, y) lies inside. */
        boolean contains(float x, float y) {
            boolean inside = false;
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                PointF a = points.get(i);
                PointF b = points.get(j);
                if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                    inside = !inside;
                }
            }
            return inside;
        }
    }

    private static final int MAX_POINTS = 6;
    private final List<Polygon> polygons = new ArrayList<>();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChangeListener listener;
    private float pointRadius;
    private int current;
    private int dragPoint = -1;
    private boolean dragPolygon;
    private boolean moved;
    private float lastX;
    private float lastY;

    public DragPolygonView(Context context) {
        this(context, null);
    }

    public DragPolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(0x55, 0x4b, 0xd0, 0xca));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.rgb(0x4b, 0xd0, 0xca));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.WHITE);
        initDefaultValue(context);
    }

    /** Back to the start: one empty polygon, sizes from the screen density. */
    public void initDefaultValue(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        pointRadius = 8 * density;
        linePaint.setStrokeWidth(2 * density);
        polygons.clear();
        polygons.add(new Polygon());
        current = 0;
        invalidate();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /** Puts a polygon in slot index (slots in between are left empty). */
    public void setPolygon(int index, Polygon polygon) {
        while (polygons.size() <= index) {
            polygons.add(new Polygon());
        }
        polygons.set(index, polygon == null ? new Polygon() : polygon);
        current = index;
        invalidate();
        if (listener != null) {
            listener.onChanged(index, false);
        }
    }

    /** The polygon being edited. */
    public Polygon getPolygon() {
        return getPolygon(current);
    }

    public Polygon getPolygon(int index) {
        if (index < 0 || index >= polygons.size()) {
            return new Polygon();
        }
        return polygons.get(index);
    }

    /** Removes every polygon. */
    public void clearPolygon() {
        polygons.clear();
        current = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Polygon polygon : polygons) {
            int n = polygon.getSize();
            if (n == 0) {
                continue;
            }
            Path path = new Path();
            path.moveTo(polygon.get(0).x, polygon.get(0).y);
            for (int i = 1; i < n; i++) {
                path.lineTo(polygon.get(i).x, polygon.get(i).y);
            }
            path.close();
            if (n >= 3) {
                canvas.drawPath(path, fillPaint);
            }
            canvas.drawPath(path, linePaint);
            for (int i = 0; i < n; i++) {
                canvas.drawCircle(polygon.get(i).x, polygon.get(i).y, pointRadius, pointPaint);
                canvas.drawCircle(polygon.get(i).x, polygon.get(i).y, pointRadius, linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = Math.max(0f, Math.min(getWidth(), event.getX()));
        float y = Math.max(0f, Math.min(getHeight(), event.getY()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouch();
                }
                if (polygons.isEmpty()) {
                    polygons.add(new Polygon());
                    current = 0;
                }
                findTarget(x, y);
                lastX = x;
                lastY = y;
                moved = false;
                if (listener != null) {
                    listener.onStartTrackingTouch(current);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                Polygon polygon = getPolygon(current);
                if (dragPoint >= 0) {
                    polygon.get(dragPoint).set(x, y);
                    moved = true;
                } else if (dragPolygon) {
                    for (int i = 0; i < polygon.getSize(); i++) {
                        polygon.get(i).offset(dx, dy);
                    }
                    moved = true;
                }
                if (moved) {
                    invalidate();
                    if (listener != null) {
                        listener.onChanged(current, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && dragPoint < 0 && !dragPolygon && getPolygon(current).getSize() < MAX_POINTS) {
                    polygons.get(current).add(new PointF(x, y));
                    invalidate();
                    if (listener != null) {
                        listener.onChanged(current, true);
                    }
                }
                dragPoint = -1;
                dragPolygon = false;
                performClick();
                if (listener != null) {
                    listener.onStopTrackingTouch(current);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragPoint = -1;
                dragPolygon = false;
                if (listener != null) {
                    listener.onStopTrackingTouch(current);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void findTarget(float x, float y) {
        dragPoint = -1;
        dragPolygon = false;
        float touch = pointRadius * 2;
        for (int p = 0; p < polygons.size(); p++) {
            Polygon polygon = polygons.get(p);
            for (int i = 0; i < polygon.getSize(); i++) {
                PointF point = polygon.get(i);
                if (Math.hypot(point.x - x, point.y - y) <= touch) {
                    current = p;
                    dragPoint = i;
                    return;
                }
            }
        }
        for (int p = 0; p < polygons.size(); p++) {
            if (polygons.get(p).getSize() >= 3 && polygons.get(p).contains(x, y)) {
                current = p;
                dragPolygon = true;
                return;
            }
        }
    }
}
