/*
 * An ImageSpan that reports only the surrounding font's line metrics and draws its drawable
 * vertically centred on the text, shifted 2 dp to the right. The drawable is fetched once through
 * getDrawable and held weakly, so getSize and draw reuse it until it is collected and then fetch
 * it again.
 */
package com.calverex.smart.uispecs.component.imagetext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.calverex.smart.uispecs.component.util.Utils;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {

    private Context mContext;

    public CenteredImageSpan(Context context, @DrawableRes final int drawableRes) {
        super(context, drawableRes);
        mContext = context;
    }

    private WeakReference<Drawable> mDrawableRef;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        // The reported width is the right edge of the drawable's bounds.
        Rect rect = d.getBounds();

        // The paint's own metrics are copied so the image never increases the line height.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent  = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top     = fmPaint.top;
            fm.bottom  = fmPaint.bottom;
        }

        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        final Drawable drawable = getCachedDrawable();

        // save and restore keep the translation from affecting anything drawn after the span.
        canvas.save();

        final int transY;
        final int height = drawable.getIntrinsicHeight();
        final int fontAscent = paint.getFontMetricsInt().ascent;
        final int fontDescent = paint.getFontMetricsInt().descent;
        // Half the difference between the image height and the text height, which is descent minus
        // the negative ascent: height 40, ascent -28, descent 7 gives (40 - 7 - 28) / 2 = 2 in
        // integer division.
        final int ascent = (height - fontDescent + fontAscent) / 2;
        transY = bottom - drawable.getBounds().bottom + ascent;
        canvas.translate(x + Utils.convertDpToPixel(mContext, 2.0F), transY);

        drawable.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }

}
