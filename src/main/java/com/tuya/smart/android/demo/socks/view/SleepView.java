/*
 * Draws one rounded bar for a sleep segment. The bar's fill is one of four fixed colors chosen by
 * status. Its width is the share of the available width that minute takes out of 480. Callers must
 * set status and minute before the view is measured, because onMeasure turns minute into the drawn
 * width. Neither setter asks for a new layout or redraw.
 */
package com.tuya.smart.android.demo.socks.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SleepView extends View {

    private int status;
    private int minute;
    private int deepColor;
    private int lightColor;
    private int awakeColor;
    private int noneColor;
    /**
     * Holds the last color chosen by onDraw. A status outside 0 to 3 leaves it unchanged, so the
     * bar keeps the previous color, or 0 on the first draw.
     */
    private int mColor;
    private int width;
    private int height;

    Paint paint;

    public SleepView(Context context) {
        super(context);
        deepColor = Color.parseColor("#FF7EADD6");
        lightColor = Color.parseColor("#FFA2D4FF");
        awakeColor = Color.parseColor("#FFFFB5A2");
        noneColor = Color.parseColor("#FFF3C8FF");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public SleepView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        deepColor = Color.parseColor("#FF7EADD6");
        lightColor = Color.parseColor("#FFA2D4FF");
        awakeColor = Color.parseColor("#FFFFB5A2");
        noneColor = Color.parseColor("#FFF3C8FF");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(status==0){
            mColor = awakeColor;
        }else if(status==1){
            mColor = lightColor;
        }else if(status==2){
            mColor = deepColor;
        }else if(status==3){
            mColor = noneColor;
        }
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(0, 0, width, height), 50, 50, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // On a 1080 px default width, 240 minutes gives 1080 * 240 / 480 = 540. Zero minutes gives
        // an empty rectangle.
        width = width * minute / 480;//8小时的占比
        // super.onMeasure still reports the full default size, so the scaled width narrows only
        // the painted rectangle, not the view's bounds.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
