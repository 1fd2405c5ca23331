/*
 * Edit text that applies a themed look once, just before its first draw, and can cap input length
 * with a surrogate-aware filter. In single-omit mode, losing focus saves the full text in oldStr
 * and, when it is wider than the view, shows an ellipsized copy recorded in omitStr. Gaining focus
 * puts the full text back and scrolls to its end. Comparing the shown text with omitStr tells
 * whether the text changed while unfocused.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatEditText;

import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.widget.api.IThingBaseConfig;

public class ThingEditText extends AppCompatEditText implements ViewTreeObserver.OnPreDrawListener,
        IThingBaseConfig,
        View.OnFocusChangeListener {
    private boolean isSingleOmit = false;
    private String oldStr;
    private String omitStr;
    ThingEditConfigDelegate mDelegate;

    public ThingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ThingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ThingEditText(Context context) {
        super(context);
        init(null);
    }


    private void init(AttributeSet attrs) {
        registerViewTreeObserver();
        // The XML theme id is only stored here; onPreDraw applies it later, so a setThingThemeId
        // call made before the first draw still takes effect.
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.ThingEditText);
        String themeId = a.getString(R.styleable.ThingEditText_thingThemeID);
        mDelegate = new ThingEditConfigDelegate(this);
        if (!TextUtils.isEmpty(themeId)){
            mDelegate.setThemeId(themeId);
        }
        a.recycle();
        setOnFocusChangeListener(this);
        // Seeds the saved full text with whatever text the view starts with.
        oldStr = (getText() != null) ? getText().toString() : "";
    }

    public void setThingThemeId(String themeId) {
        if (mDelegate != null) {
            mDelegate.setThemeId(themeId);
        }
    }

    /**
     * Non-positive counts are ignored, and a positive one replaces every existing filter with the
     * single length filter.
     */
    public void setMaxInputCount(int maxInputCount){
        if (maxInputCount > 0){
            InputFilter[] filters={new MaxLengthFilter(maxInputCount)};
            setFilters(filters);
        }
    }

    private void registerViewTreeObserver() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(this);
    }

    private void unregisterForPreDraw() {
        getViewTreeObserver().removeOnPreDrawListener(this);
    }

    /**
     * Runs once: it loads the theme config and then unregisters itself, so later draws do not
     * reload it.
     */
    @Override
    public boolean onPreDraw() {
        if (mDelegate != null) {
            mDelegate.loadConfig();
        }
        unregisterForPreDraw();
        return super.onPreDraw();
    }

    @Override
    public void setThemeId(String themeId) {
        this.setThingThemeId(themeId);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (isSingleOmit) {
            setSingleOmitText(hasFocus);
        }
    }

    /**
     * On focus gain with empty text it only records that text. With non-empty text in single-omit
     * mode, the shown text becomes the new full text when none was saved or it differs from the
     * ellipsized copy. The full text is then restored before the view scrolls to its end.
     */
    public void setSingleOmitText(boolean hasFocus) {
        if (hasFocus) {
            if (TextUtils.isEmpty(getText())) {
                oldStr = getText().toString();
            } else {
                if (isSingleOmit) {
                    if (TextUtils.isEmpty(oldStr) || !TextUtils.equals(getText(), omitStr)) {
                        oldStr = getText().toString();
                    }
                    setText(oldStr);
                }
                focusScrollToEnd();
            }

        } else {

            // On focus loss the current text becomes the full text, and any earlier ellipsized
            // copy is forgotten.
            oldStr = (getText() != null) ? getText().toString() : "";
            omitStr = null;
            if (isSingleOmit) {
                // Posted so the view has a measured width; a zero width means it is not laid out
                // yet, so the full text stays.
                post(() -> {
                    if (getWidth() == 0) {
                        return;
                    }
                    if (getCharacterWidth(oldStr, getTextSize()) > getWidth()) {
                        omitStr = getEllipsisStr(oldStr);
                        setText(omitStr);
                    }
                });

            }
        }
    }

    public void focusScrollToEnd() {
        post(() -> {
            if (getWidth() == 0) {
                return;
            }
            // If the text is wider than the view, it scrolls by the overflow. For example, 500px
            // of text in a 300px view scrolls by 200 before the cursor moves to the end.
            int delta = getCharacterWidth(getText().toString(), getTextSize());
            if (delta > getWidth()) {
                scrollBy(delta - getWidth(), 0);
            }
            setSelection(getText().length());
        });
    }

    public void setSingleOmit(boolean singleOmit) {
        isSingleOmit = singleOmit;
    }


    /**
     * Measures with a new Paint that has only the given size, so the default typeface is used, and
     * truncates to int. Null or empty text measures 0.
     */
    private int getCharacterWidth(String text, float size) {

        if (null == text || "".equals(text)) return 0;

        int width = 0;
        Paint paint = new Paint();
        paint.setTextSize(size);
        float text_width = paint.measureText(text);
        width = (int) text_width;

        return width;
    }


    /**
     * Grows a prefix one character at a time until it is wider than the view minus the width of
     * the ellipsis. It then drops that prefix's last character and appends the ellipsis. If the
     * 8-character prefix is the first too wide, the result is 7 characters plus the ellipsis.
     */
    private String getEllipsisStr(String str) {
        String ellipsis = "...";
        int elliWidth = getCharacterWidth(ellipsis, getTextSize());
        String resultStr = "";
        for (int i = 0; i < str.length(); i++) {
            resultStr = str.substring(0, i);
            if (getCharacterWidth(resultStr, getTextSize()) > getWidth() - elliWidth) {
                break;
            }
        }
        resultStr = resultStr.substring(0, Math.max(0, resultStr.length() - 1)) + ellipsis;
        return resultStr;

    }

    class MaxLengthFilter implements InputFilter {

        private int mMax = -1;

        public MaxLengthFilter (int max){
            super();
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Counts how many characters may be inserted once the replaced range leaves dest. With
            // max 10, an 8-character dest and nothing replaced, inserting three characters gives
            // keep 2, so only the first two are kept.
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                 //如果keep的位置在一个UTF-16的高代理项上面截取长度，那么这个高代理项必须得去掉
                keep += start;
                if (Character.isHighSurrogate(source.charAt(keep - 1))){
                    --keep;
                    if(keep==start){
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }
}
