/*
 * Draws plain String text itself instead of relying only on the default TextView drawing. When the
 * text is laid out in more than five lines and isOnLeft is true, each line except the last is
 * passed to drawScaledText, which draws it one character at a time with equal extra gaps so it
 * fills the width; the last line is drawn unchanged from the left padding. Otherwise the whole
 * text is redrawn through a fresh StaticLayout centred within the view width. Any non-String text,
 * such as spanned text, falls back to the normal drawing.
 */
package com.calverex.smart.uispecs.component.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AlignTextVIew extends AppCompatTextView {

    private Paint mPaint;
    private boolean isOnLeft = true;

    public AlignTextVIew(Context context) {
        super(context);
    }

    public AlignTextVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlignTextVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsOnLeft(boolean isOnLeft) {
        this.isOnLeft = isOnLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shared paint is synced with the current colour and size so every drawText call below
        // matches the view's styling.
        mPaint = getPaint();
        mPaint.setColor(getCurrentTextColor());
        mPaint.setTextSize(getTextSize());
        CharSequence content = getText();
        // The manual path needs String.substring, so spanned or other CharSequence text is drawn
        // by the superclass.
        if (!(content instanceof String)) {
            super.onDraw(canvas);
            return;
        }

        String text = (String) content;
        Layout layout = getLayout();
        if (null != layout) {
            if(layout.getLineCount() > 5 && isOnLeft){
                for (int i = 0; i < layout.getLineCount(); i++) {
                    // Layout baselines are relative to the text area, so the top padding is added
                    // to get canvas coordinates.
                    int lineBaseline = layout.getLineBaseline(i) + getPaddingTop();
                    int start = layout.getLineStart(i);
                    int end = layout.getLineEnd(i);
                    if(layout.getLineCount() == 1) {
                        String line = text.substring(start, end);
                        float d = StaticLayout.getDesiredWidth(text, start, end, getPaint());
                        drawScaledText(canvas, line, lineBaseline, d);
                    }else  {
                        // The last line is left-aligned and not spread; substring(start) takes all
                        // remaining text, and the loop stops here.
                        if (i == layout.getLineCount() - 1) {
                            String line = text.substring(start);
                            canvas.drawText(line, getPaddingLeft(), lineBaseline, getPaint());
                            break;
                        }
                        String line = text.substring(start, end);
                        float d = StaticLayout.getDesiredWidth(text, start, end, getPaint());
                        drawScaledText(canvas, line, lineBaseline, d);
                    }
                }
            }else {
                // This layout spans the full view width with no extra line spacing and is drawn at
                // the canvas origin, so the text is centred horizontally and padding is not
                // applied.
                StaticLayout staticLayout = new StaticLayout(this.getText(), this.getPaint(), this.getWidth(), Layout.Alignment.ALIGN_CENTER, this.getLineSpacingMultiplier(), 0, false);
                staticLayout.draw(canvas);
            }
        }
    }

    // Spreads the remaining line width evenly between the characters (justified text).
    private void drawScaledText(Canvas canvas, String line, float lineBaseline, float lineWidth) {
        if (line.length() < 1)  return;
        float x = getPaddingLeft();
        // A line ending in a newline closes a paragraph, so it is drawn as-is, as is a line with a
        // single character.
        boolean eolHyphen = line.charAt(line.length() - 1) == '\n';
        float d = lineWidth;
        int gaps = line.length() - 1;
        if (eolHyphen || gaps == 0) {
            canvas.drawText(line, x, lineBaseline, getPaint());
            return;
        }
        // Extra space per gap is the free width divided by the number of gaps: measured width 300,
        // padding 10 + 10, line width 250, 6 characters means 5 gaps, so 30 / 5 = 6 px.
        float words = (getMeasuredWidth() - d - getPaddingLeft()
                - getPaddingRight()) / gaps;
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, lineBaseline, getPaint());
            // Each character is measured on its own and the next one starts after its width plus
            // the shared gap.
            x += cw + words;
        }
    }
}
