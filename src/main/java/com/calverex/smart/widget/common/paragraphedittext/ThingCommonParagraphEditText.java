/*
 * An input field that draws its text as a row of separate boxes, each holding a fixed number of
 * characters, in place of the normal text layout. Construction reads the box geometry, text style
 * and cursor drawable from styled attributes. It then registers the view as its own TextWatcher,
 * hides the system cursor and caps the length at box count times characters per box. onDraw paints
 * each box background, centres that box's slice of text and, while focused, paints the cursor
 * drawable after the last character. Selection is pinned to the end, and text and focus events go
 * on to one optional outside watcher and listener.
 */
package com.calverex.smart.widget.common.paragraphedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper;
import com.calverex.smart.uicommoncomponents.BitmapUtils;
import com.calverex.smart.uicommoncomponents.R;

public class ThingCommonParagraphEditText extends AppCompatEditText implements TextWatcher {
    /**
     * With both defaults at 4 the input is capped at 16 characters unless attributes or setters
     * change them.
     */
    private int mTextboxMaxNum = 4;
    private int mTextboxMaxTextNum = 4;
    private float mTextboxSpacing;
    /**
     * Zero means the width is derived from the view width on the first draw, and the derived value
     * is then kept for later draws.
     */
    private float mTextboxWidth;
    private TextWatcher mEditTextWatcher;
    private android.graphics.drawable.Drawable cursorDrawable;

    private Typeface mTypeface;
    private float mTextSize;
    private int mTextColor;

    private boolean isFocus = false;

    private OnFocusChangeListener mEditTextFocusChangeListener;

    public ThingCommonParagraphEditText(Context context) {
        super(context);
        configure(null);
    }

    public ThingCommonParagraphEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        configure(attributeSet);
    }

    public ThingCommonParagraphEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        configure(attributeSet);
    }

    private void configure(AttributeSet attrs) {
        // The one-argument constructor passes null attrs, so every value below falls back to its
        // default.
        final TypedArray arr = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.ThingCommonParagraphEditText, 0, 0);
        try {
            mTextboxSpacing = ThingThemeViewHelper.getDimension(arr,
                    R.styleable.ThingCommonParagraphEditText_thing_common_pet_textboxSpacing,
                    getResources().getDimension(R.dimen.thing_theme_dimen_p4));
            // A default of 0 leaves the box width to be computed in onDrawParagraph.
            mTextboxWidth = ThingThemeViewHelper.getDimension(arr,
                    R.styleable.ThingCommonParagraphEditText_thing_common_pet_textboxWidth,
                    0);

            mTextboxMaxNum = arr.getInt(R.styleable.ThingCommonParagraphEditText_thing_common_pet_textboxMaxNum, 4);

            mTextboxMaxTextNum = arr.getInt(R.styleable.ThingCommonParagraphEditText_thing_common_pet_textboxMaxTextNum, 4);

            mTextSize = ThingThemeViewHelper.getDimension(arr,
                    R.styleable.ThingCommonParagraphEditText_android_textSize, getResources().getDimension(R.dimen.thing_theme_dimen_t6));

            mTextColor = ThingThemeViewHelper.getColor(arr,
                    R.styleable.ThingCommonParagraphEditText_android_textColor, getResources().getColor(R.color.thing_theme_color_b6_n1));

            // -1 marks an absent fontFamily; getFont then returns null and drawing keeps the
            // paint's current typeface.
            mTypeface = getFont(arr.getResourceId(R.styleable.ThingCommonParagraphEditText_android_fontFamily, -1));
            cursorDrawable = ThingThemeViewHelper.getDrawable(arr,
                    R.styleable.ThingCommonParagraphEditText_android_textCursorDrawable);

        } finally {
            arr.recycle();
        }
        // Without a themed cursor drawable the bundled cursor shape is used, so onDrawParagraph
        // can always read its intrinsic size.
        if (cursorDrawable==null){
            cursorDrawable = getResources().getDrawable(R.drawable.thing_common_edittext_curso_style);
        }
        initUI();

    }

    private void initUI() {
        // Registering itself is what lets the TextWatcher callbacks below forward edits to
        // mEditTextWatcher.
        addTextChangedListener(this);
        // The system cursor is hidden because onDrawParagraph paints its own cursor bitmap.
        setCursorVisible(false);
        setTextIsSelectable(false);
        // The cap is set here from the values read at construction; the setters for box count
        // and characters per box reset it.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mTextboxMaxNum * mTextboxMaxTextNum)});
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // isFocus decides whether onDrawParagraph paints the cursor.
        isFocus = focused;
        if (null != mEditTextFocusChangeListener) {
            mEditTextFocusChangeListener.onFocusChange(this, focused);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the standard text rendering does not appear and only
        // the boxes and cursor are drawn.
        onDrawParagraph(canvas);
    }

    private void onDrawParagraph(Canvas canvas) {
        int width = getWidth() - getPaddingRight() - getPaddingLeft();

        if (mTextboxWidth == 0) {
            // For example, a content width of 300, spacing 8 and 4 boxes give (300 - 8*3) / 4 = 69
            // per box.
            mTextboxWidth = (width - (mTextboxSpacing * (mTextboxMaxNum - 1))) / mTextboxMaxNum;
        }

        int left = getPaddingLeft();

        Editable editable = getText();
        // The first character's width serves as the advance for every character when centring text
        // and placing the cursor.
        float[] widths = new float[editable.length()];
        getPaint().getTextWidths(editable, 0, editable.length(), widths);
        float length = 0;
        if (editable.length() > 0) {
            length = widths[0];
        }

        if (mTypeface != null) {
            getPaint().setTypeface(mTypeface);
        }

        getPaint().setColor(mTextColor);
        int textBoxHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < mTextboxMaxNum; i++) {
            // The background drawable is loaded and turned into a bitmap at box size once per box
            // on each draw.
            Drawable drawable = getResources().getDrawable(R.drawable.thing_common_shape_paragraph_edit_bg);
            Bitmap bitmap = BitmapUtils.INSTANCE.drawableToBitmap(drawable, (int) mTextboxWidth, textBoxHeight);
            canvas.drawBitmap(bitmap, left, getPaddingTop(), getPaint());

            // Box i holds characters from i*n up to (i+1)*n, cut off at the text length, and boxes
            // past the text stay empty; with 6 characters and n = 4, box 1 shows characters 4 to
            // 6.
            if (editable.length() > i * mTextboxMaxTextNum) {
                float x = left + mTextboxWidth / 2;
                int start = i * mTextboxMaxTextNum;
                int end = getText().length() > (i + 1) * mTextboxMaxTextNum ? (i + 1) * mTextboxMaxTextNum : getText().length();

                Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
                getPaint().setTextSize(mTextSize);

                float fontHeight = (fontMetrics.bottom - fontMetrics.top);
                // The baseline sits so that the font's top-to-bottom height is centred in the box;
                // textBoxHeight/2 uses integer division.
                float y = getPaddingTop() + textBoxHeight / 2 + fontHeight / 2 - fontMetrics.bottom;

                // The slice starts half its estimated width left of the box centre: 3 characters
                // 10 wide in a 69-wide box start at left + 34.5 - 15.
                canvas.drawText(editable, start, end, x - (end - start) * length / 2, y, getPaint());
            }
            // The next box starts one width plus one spacing further right, cut to an int.
            left = (int) (left + (mTextboxWidth + mTextboxSpacing));
        }

        if (isFocus) {
            // num counts the characters in the last, partly filled box; it is 0 when the length is
            // a multiple of the per-box count.
            int num = editable.length() % mTextboxMaxTextNum;
            float[] numWidths = new float[num];
            getPaint().getTextWidths(editable.toString().substring(editable.length() - num), 0, num, numWidths);
            float totleWidth = 0;
            for (int i = 0; i < numWidths.length; i++) {
                totleWidth += numWidths[i];
            }
            // Example with n = 4 and 6 characters: num is 2, so the cursor sits in box 1 at its
            // centre minus the slice's half width plus the two characters' widths, just after the
            // last character; with 4 characters it sits at the centre of box 1.
            float cursorX=getPaddingLeft() + ((editable.length() / mTextboxMaxTextNum) * (mTextboxWidth + mTextboxSpacing) + (mTextboxWidth / 2 - length*num/ 2) + totleWidth);
            Bitmap bitmap=BitmapUtils.INSTANCE.drawableToBitmap(cursorDrawable,cursorDrawable.getIntrinsicWidth(),cursorDrawable.getIntrinsicHeight());

            // The cursor is drawn at its intrinsic size and centred vertically in the boxes.
            canvas.drawBitmap(bitmap,cursorX,getPaddingTop() + (textBoxHeight-cursorDrawable.getIntrinsicHeight())/2,getPaint());
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        final CharSequence text = getText();
        if (text != null) {
            // Any caret or range not at the end is moved there; setSelection calls this method
            // again with end values, which then reach super.
            if (selStart != text.length() || selEnd != text.length()) {
                setSelection(text.length(), text.length());
                return;
            }
        }

        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the one watcher set through addEditTextChangedListener gets the callback.
        if (null != mEditTextWatcher) {
            mEditTextWatcher.afterTextChanged(editable);
        }

        if (getText() != null) {
            final int textLength = getText().length();
        }
    }



    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null != mEditTextWatcher) {
            mEditTextWatcher.onTextChanged(s,start,before,count);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (null != mEditTextWatcher) {
            mEditTextWatcher.beforeTextChanged(s,start,count,after);
        }
    }


    private Typeface getFont(int fontResId) {
        Typeface result = null;
        // -1 is the missing-attribute default passed from configure.
        if (fontResId == -1) {
            return result;
        }

        // Resources.getFont exists only from API 26; older devices load the font through
        // ResourcesCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = getResources().getFont(fontResId);
        } else {
            result = ResourcesCompat.getFont(getContext(), fontResId);
        }
        return result;
    }

    public void setPetTextboxSpacing(float spacing) {
        // Nothing is redrawn here, so the new spacing shows on the next draw.
        this.mTextboxSpacing = spacing;
    }

    public void setPetTextboxWidth(float width) {
        // Passing 0 makes the next draw derive the width from the view width again.
        this.mTextboxWidth = width;
    }

    public void setPetTextboxMaxNum(int maxNum) {
        this.mTextboxMaxNum = maxNum;
        // The new array replaces all current input filters with a single length cap.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mTextboxMaxNum * mTextboxMaxTextNum)});
    }

    public void setPetTextboxMaxTextNum(int maxNum) {
        this.mTextboxMaxTextNum = maxNum;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mTextboxMaxNum * mTextboxMaxTextNum)});
    }

    public void setPetTextSize(float size) {
        this.mTextSize = size;
    }

    public void setPetTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    public void addEditTextChangedListener(TextWatcher textWatcher) {
        // A later call replaces the earlier watcher rather than adding another.
        this.mEditTextWatcher = textWatcher;
    }

    public void setEditTextFocusChangeListener(OnFocusChangeListener l) {
        this.mEditTextFocusChangeListener = l;
    }

}
