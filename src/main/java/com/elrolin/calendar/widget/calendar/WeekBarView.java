/*
 * Draws the seven short weekday names of the default locale, Sunday first, each centred in one of
 * seven equal columns across the view's width.
 */
package com.elrolin.calendar.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DateFormatSymbols;

/** The row of weekday names (Sunday first) over a month calendar. */
public class WeekBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] names;

    public WeekBarView(Context context) {
        this(context, null);
    }

    public WeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] shortNames = new DateFormatSymbols().getShortWeekdays();
        names = new String[7];
        // DateFormatSymbols counts from index 1 (Sunday)
        System.arraycopy(shortNames, 1, names, 0, 7);
        paint.setColor(Color.parseColor("#666666"));
        // Sized in scaled pixels, so the text follows the user's font-size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 7f;
        // Ascent is negative, so shifting by half of ascent plus descent centres the glyphs: with
        // ascent -11 and descent 3 on a 40 px bar, the baseline is 20 + 4 = 24.
        float baseline = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
        for (int i = 0; i < 7; i++) {
            // Column i is centred at cell * i + cell / 2. This is the same 7-column split that
            // MonthView uses for its day cells.
            canvas.drawText(names[i], cell * i + cell / 2f, baseline, paint);
        }
    }
}
