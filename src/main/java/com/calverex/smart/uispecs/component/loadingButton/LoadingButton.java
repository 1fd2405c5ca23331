/*
 * A button made of an inflated row holding a progress spinner and a label, driven by one of three
 * int states. Attributes supply the text, the text color, the background and the spinner drawable,
 * with library defaults when they are absent, and the constructor applies the attribute state at
 * the end. setState is the one place that changes look and clickability. Setters that change
 * colors or drawables therefore store the value and call setState again with the current state.
 */
package com.calverex.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper;
import com.calverex.smart.uispecs.R;

/**
 * Please use .getButtonLayoutParams() instead of getLayoutParams()
 */
public class LoadingButton extends LinearLayout {
    private String text;
    private int textColor;
    private Drawable normalDrawable;
    private Drawable loadingDrawable;
    /**
     * Holds STATE_NORMAL, STATE_LOADING or STATE_DISABLE; any other value is stored but changes
     * nothing on screen.
     */
    private int state;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DISABLE = 2;

    private TextView tv;
    private ProgressBar progress;
    private LinearLayout ll;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before the findViewById calls, and initAttrs must come before init,
        // since init reads the text and spinner drawable that initAttrs loads.
        LayoutInflater.from(context).inflate(R.layout.uipsecs_loading_button, this, true);

        ll = findViewById(R.id.ll_btn);
        progress = findViewById(R.id.progress);
        tv = findViewById(R.id.text);

        initAttrs(context, attrs);

        init();

        setState(state);
    }

    /**
     * Applies the stored text only when it is non-empty, and the spinner drawable only when it is
     * set.
     */
    private void init() {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }

        if (loadingDrawable != null) {
            progress.setIndeterminateDrawable(loadingDrawable);
        }
    }

    public void setButtonLayoutParams(ViewGroup.LayoutParams lp) {
        ll.setLayoutParams(lp);
    }

    public ViewGroup.LayoutParams getButtonLayoutParams() {
        return ll.getLayoutParams();
    }

    /**
     * Normal and loading differ only in spinner visibility and clickability. Disable leaves the
     * background and text color as they were and shows them at 0.2 alpha.
     */
    public void setState(int state) {
        this.state = state;
        if (state == STATE_NORMAL) {
            setAlpha(1f);
            progress.setVisibility(GONE);
            setClickable(true);
            ll.setBackground(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_LOADING) {
            setAlpha(1f);
            progress.setVisibility(VISIBLE);
            setClickable(false);
            ll.setBackground(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_DISABLE) {
            // This branch never sets the text color, so a color set while disabled appears only
            // when the state next becomes normal or loading.
            setAlpha(0.2f);
            progress.setVisibility(GONE);
            setClickable(false);
        }
    }

    public void setLoading(boolean loading) {
        if (loading) {
            setState(STATE_LOADING);
        } else {
            setState(STATE_NORMAL);
        }
    }

    /**
     * Unlike init, this sets the label even for null or empty text.
     */
    public void setText(String text) {
        this.text = text;
        tv.setText(text);
    }

    public void setTextSize(float size) {
        tv.setTextSize(size);
    }

    public TextView getTextView() {
        return tv;
    }

    public void setEllipsize(TextUtils.TruncateAt truncateAt) {
        tv.setEllipsize(truncateAt);
    }

    /**
     * Does nothing; the disabled look comes from the alpha set in setState.
     */
    @Deprecated
    public void setTextDisableColor(int textDisableColor) {

    }

    /**
     * Enabling always returns to STATE_NORMAL, so a button that was loading before being disabled
     * comes back not loading.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setState(STATE_NORMAL);
        } else {
            setState(STATE_DISABLE);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        // Only a resource reference yields a non-zero id here, so the text attribute is used only
        // when it points to a string resource.
        int resourceId = typedArray.getResourceId(R.styleable.LoadingButton_text, 0);
        if (resourceId != 0) {
            this.text = context.getString(resourceId);
        }

        this.textColor = ThingThemeViewHelper.getColor(typedArray, R.styleable.LoadingButton_textColor,
                ContextCompat.getColor(context, R.color.themed_primary_btn_text_color));

        this.normalDrawable = ThingThemeViewHelper.getDrawable(typedArray,
                R.styleable.LoadingButton_normalDrawable);
        if (this.normalDrawable == null) {
            this.normalDrawable = ContextCompat.getDrawable(context, R.drawable.uispecs_selector_button);
        }

        this.loadingDrawable = ThingThemeViewHelper.getDrawable(typedArray,
                R.styleable.LoadingButton_loadingDrawable);
        if (this.loadingDrawable == null) {
            this.loadingDrawable = ContextCompat.getDrawable(context, R.drawable.uispecs_rotate_loading_white);
        }


        // The state attribute is read as an integer, with 0 (STATE_NORMAL) when unset.
        state = typedArray.getInt(R.styleable.LoadingButton_state, 0);


        // Recycling after the last read returns the array to the shared pool; it must not be read
        // afterwards.
        typedArray.recycle();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        setState(state);
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public void setDisableDrawable(Drawable disableDrawable) {

    }

    /**
     * Sets the background drawable for normal state.
     *
     * @param normalDrawable The normal state background of component.
     */
    public void setNormalDrawable(Drawable normalDrawable) {
        // init also reapplies the text and spinner drawable, and setState then sets the new
        // background unless the button is disabled.
        this.normalDrawable = normalDrawable;
        init();
        setState(state);
    }

    /**
     * Set the progress bar indeterminate drawable, in order to change the color of the progress bar.
     *
     * @param loadingDrawable The customized progress bar background.
     */
    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
        init();
        setState(state);
    }
}
