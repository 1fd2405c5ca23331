/*
 * Builds a multi-line text field that can show a "typed count / maximum count" counter below the
 * input. The constructor path reads the styled attributes into fields, inflates the layout to fill
 * the view references, applies the stored appearance, and then attaches a TextWatcher. The counter
 * group is visible only while the maximum is positive, and the watcher refreshes the typed count
 * only while that number is visible. Theme configuration is applied once by the delegate on the
 * first pre-draw pass, after which the listener removes itself.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;

/**
 * 带数字显示的 字数/最大字数 输入框
 * 如果需要控制输入最大字符数，请设置为maxInputCount
 */
public class ThingAreaEditText extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {

    /**
     * 输入框组件
     */
    ThingEditText mEdtInput;
    TextView mTvInputNum;
    TextView mTvMaxNum;
    TextView mTvDivider;
    Group mNumberGroup;

    // 最大字数，默认为-1 表示不做字符统计
    int mMaxInputCount = -1;

    ThingAreaEditDeletegate mDelegate;

    CharSequence mHint;
    ColorStateList mTextColor;
    ColorStateList mTextColorHint;
    ColorStateList mNumberTextColor;
    int mTextSize;
    int mLineSpace;
    int mNumTextSize;

    String mThingThemeId;

    public ThingAreaEditText(Context context) {
        super(context);
        init(context,null);
    }

    public ThingAreaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ThingAreaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);

    }

    public ThingAreaEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);

    }

    /**
     * Order matters here: attributes must be read before applyAppearance uses the fields, and the
     * layout must be inflated before it, because every setter null-checks the child views and does
     * nothing when they are missing. The pre-draw listener is registered first so that the
     * delegate's config is loaded before the first frame.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        registerViewTreeObserver();
        // With the single-argument constructor attrs is null, so no attributes are present and
        // every field keeps its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThingAreaEditText);
        mThingThemeId = ThingThemeUtil.getThingThemeID(context, attrs);
        readAppearance(context, a);
        a.recycle();
        inflateContentView(context);
        applyAppearance();
        setInputNumberListener();
    }

    private void readAppearance(Context context, TypedArray a) {

        // Only attributes actually set in XML are visited, so absent ones leave their fields at
        // the defaults (-1 for the maximum, 0 or null otherwise), which applyAppearance treats as
        // "not set".
        for (int index = 0, indexCount = a.getIndexCount(); index < indexCount; index++) {
            int attr = a.getIndex(index);

            if (attr == R.styleable.ThingAreaEditText_hint) {
                mHint = a.getText(attr);
            } else if (attr == R.styleable.ThingAreaEditText_textColor) {
                mTextColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.ThingAreaEditText_textColorHint) {
                mTextColorHint = a.getColorStateList(attr);
            } else if (attr == R.styleable.ThingAreaEditText_textSize) {
                mTextSize = a.getDimensionPixelSize(attr, ThingThemeUtil.dp2px(context,24));
            } else if (attr == R.styleable.ThingAreaEditText_maxInputCount) {
                mMaxInputCount = a.getInt(attr, -1);
            }else if (attr == R.styleable.ThingAreaEditText_numberTextColor) {
                mNumberTextColor = a.getColorStateList(attr);
            } else if (attr == R.styleable.ThingAreaEditText_lineSpacingExtra) {
                mLineSpace = a.getDimensionPixelSize(attr,0);
            } else if (attr == R.styleable.ThingAreaEditText_numberTextSize) {
                mNumTextSize = a.getDimensionPixelSize(attr,ThingThemeUtil.dp2px(context,24));
            }
        }
    }

    private void applyAppearance() {
        // The delegate only receives the theme id here; it applies the theme later in onPreDraw
        // through loadConfig.
        mDelegate = new ThingAreaEditDeletegate(this);
        mDelegate.setThemeId(mThingThemeId);
        // Colours and sizes are pushed to the views only when XML supplied them, so the inflated
        // layout's own styling stays in place otherwise.
        if (mTextColor != null) {
            setTextColor(mTextColor);
        }
        if (mTextColorHint != null) {
            setHintTextColor(mTextColorHint);
        }
        if (mNumberTextColor != null) {
            setNumberAreaColor(mNumberTextColor);
        }
        if (mEdtInput != null) {
            if (mTextSize > 0) {
                // mTextSize was read as a pixel dimension, so it is applied in PX units to avoid
                // scaling it a second time.
                mEdtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
            }
            if (mLineSpace > 0) {
                // Adds mLineSpace pixels between lines with a multiplier of 1, for example 4px of
                // extra gap per line.
                mEdtInput.setLineSpacing(mLineSpace,1f);
            }
            mEdtInput.setHint(mHint);
        }
        if (mNumTextSize > 0) {
            setNumberTextSize(mNumTextSize);
        }
        // Always called, so the default of -1 hides the counter group when no maximum was given in
        // XML.
        setMaxInputCount(mMaxInputCount);
    }

    private void inflateContentView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.thing_base_ui_widget_area_edit_text,
                this);
        if (inflate != null) {
            mEdtInput = inflate.findViewById(R.id.area_edt_input);
            mTvInputNum = inflate.findViewById(R.id.area_tv_input_number);
            mTvMaxNum = inflate.findViewById(R.id.area_tv_max_number);
            mTvDivider = inflate.findViewById(R.id.area_tv_divider);
            mNumberGroup = inflate.findViewById(R.id.area_number_group);
        }
    }

    /**
     * 设置输入字数监听
     */
    private void setInputNumberListener() {
        if (mEdtInput != null) {
            mEdtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // When the counter row is hidden (the Group sets its referenced views to
                    // GONE), the count is not updated; otherwise it shows the character length,
                    // for example "abc" gives "3".
                    if (mTvInputNum != null && mTvInputNum.getVisibility()== VISIBLE) {
                        if (s == null) {
                            mTvInputNum.setText("0");
                        } else {
                            mTvInputNum.setText(String.valueOf(s.length()));
                        }
                    }
                }
            });
        }
    }

    /**
     * The size is taken in pixels, not sp.
     */
    public void setTextSize(float size) {
        if (mEdtInput != null) {
            mEdtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setTextColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    public void setTextColor(ColorStateList color) {
        if (mEdtInput != null) {
            mEdtInput.setTextColor(color);
        }
    }

    public void setHintTextColor(int color) {
        setHintTextColor(ColorStateList.valueOf(color));
    }

    /**
     * The hint colour is also used for the maximum number and the divider, so "/ max" matches the
     * hint while the typed count uses the number colour.
     */
    public void setHintTextColor(ColorStateList color) {
        if (mEdtInput != null) {
            mEdtInput.setHintTextColor(color);
        }

        if (mTvMaxNum != null && mTvDivider != null) {
            mTvMaxNum.setTextColor(color);
            mTvDivider.setTextColor(color);
        }
    }

    public void setNumberAreaColor(int color) {
        setNumberAreaColor(ColorStateList.valueOf(color));
    }

    public void setNumberAreaColor(ColorStateList color) {
        if (mTvInputNum != null) {
            mTvInputNum.setTextColor(color);
        }
    }

    /**
     * All three counter views must exist; the size is applied to each of them in pixels.
     */
    public void setNumberTextSize(float size) {
        if (mTvInputNum != null && mTvMaxNum != null && mTvDivider != null) {
            mTvInputNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mTvMaxNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mTvDivider.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setNumberTypeface(Typeface typeface) {
        if (mTvInputNum != null && mTvMaxNum != null && mTvDivider != null) {
            mTvInputNum.setTypeface(typeface);
            mTvMaxNum.setTypeface(typeface);
            mTvDivider.setTypeface(typeface);
        }
    }

    /**
     * Only a positive value is stored and passed on as the edit text's limit; zero or a negative
     * value just hides the counter and leaves any earlier limit in place. For example, 100 shows
     * the group with max "100" and typed "0".
     */
    public void setMaxInputCount(int maxInputCount) {
        // 设置最大输入字符
        if (maxInputCount > 0) {
            mMaxInputCount = maxInputCount;
            if (mEdtInput != null) {
                mEdtInput.setMaxInputCount(maxInputCount);
            }
        }
        if (mNumberGroup != null) {
            mNumberGroup.setVisibility(maxInputCount > 0 ? VISIBLE : GONE);
        }
        // 设置最大字数显示
        if (mTvMaxNum != null) {
            mTvMaxNum.setText(String.valueOf(maxInputCount));
        }
        if (mTvInputNum != null) {
            mTvInputNum.setText(String.valueOf(0));
        }
    }

    public void setTypeface(Typeface tf) {
        if (mEdtInput != null) {
            mEdtInput.setTypeface(tf);
        }
    }


    private void registerViewTreeObserver() {
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    private void unregisterForPreDraw() {
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeOnPreDrawListener(this);
    }

    /**
     * Runs once: it loads the delegate's config, unregisters itself, and returns true so the
     * current frame still draws.
     */
    @Override
    public boolean onPreDraw() {
        if (mDelegate != null) {
            mDelegate.loadConfig();
        }
        unregisterForPreDraw();
        return true;
    }
}
