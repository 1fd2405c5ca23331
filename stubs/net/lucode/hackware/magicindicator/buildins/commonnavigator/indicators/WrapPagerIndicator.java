// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: only
// the members this project calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/** A rounded filled box that wraps the selected title and slides between titles. */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RectF> positions = new ArrayList<>();
    private final RectF rect = new RectF();
    private final float padding;
    private int fillColor;

    public WrapPagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        padding = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public int getFillColor() {
        return fillColor;
    }

    @Override
    public void onPositionDataProvide(List<RectF> dataList) {
        positions.clear();
        positions.addAll(dataList);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) {
            return;
        }
        RectF current = positions.get(Math.max(0, Math.min(position, positions.size() - 1)));
        RectF next = positions.get(Math.max(0, Math.min(position + 1, positions.size() - 1)));
        // Each box is the title's whole rect shrunk by 4dp on every side and moved linearly
        // between titles, whereas the library's WrapPagerIndicator pads out around each title's
        // text bounds and eases the move with interpolators.
        rect.left = current.left + (next.left - current.left) * positionOffset + padding;
        rect.right = current.right + (next.right - current.right) * positionOffset - padding;
        rect.top = current.top + padding;
        rect.bottom = current.bottom - padding;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0f, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(fillColor);
        float radius = rect.height() / 2f;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
