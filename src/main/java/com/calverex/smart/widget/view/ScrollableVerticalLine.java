/*
 * Draws a vertical rounded bar. updateScrollLineWidth moves its top and bottom and sets its color,
 * and setIndicatorStyle sets its width and corner radius.
 */
package com.calverex.smart.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ScrollableVerticalLine extends View {

  private Paint mPaint;
  private RectF mRectF;

  private int mIndicatorLineWidth;
  private float mIndicatorLineRadius;
  private float mIndicatorStartY;
  private float mIndicatorEndY;

  public ScrollableVerticalLine(Context context) {
    super(context);
    initScrollableLine();
  }

  public ScrollableVerticalLine(Context context, AttributeSet attrs) {
    super(context, attrs);
    initScrollableLine();
  }

  public ScrollableVerticalLine(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initScrollableLine();
  }

  private void initScrollableLine() {
    mPaint = new Paint();
    mPaint.setAntiAlias(true);

    mRectF = new RectF();
  }

  /**
   * Only stores the values and asks for no redraw, so they appear on the next draw, for example
   * after updateScrollLineWidth.
   */
  public void setIndicatorStyle(int lineWidth, int lineRadius) {
    mIndicatorLineWidth = lineWidth;
    mIndicatorLineRadius = lineRadius;
  }

  public void updateScrollLineWidth(float startY, float endY, int lineColor) {
    mIndicatorStartY = startY;
    mIndicatorEndY = endY;
    mPaint.setColor(lineColor);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The bar hugs the left edge: startY 40, endY 100 and width 4 give the rect (0, 40, 4, 100).
    // Before any update both Y values are 0, so nothing is drawn.
    mRectF.set(0, mIndicatorStartY, mIndicatorLineWidth, mIndicatorEndY);
    canvas.drawRoundRect(mRectF, mIndicatorLineRadius, mIndicatorLineRadius, mPaint);
  }
}
