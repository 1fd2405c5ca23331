/*
 * Draws a button whose icon sits beside, above or below its text, with the icon and text centred
 * together as one group. Construction reads the icon, position and theme id from XML attributes;
 * the theme config may override the position. The icon is then placed in one compound-drawable
 * slot. Its bounds are shifted by offsets recomputed from the measured size and the text width
 * whenever measure, text, theme or position changes. Theme and shape styling is passed through to
 * mProxy. A one-shot pre-draw listener reapplies the theme once layout exists.
 */
package com.calverex.smart.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.base.TextViewProxy;
import com.calverex.smart.widget.bean.ThingButtonUIBean;

public class ThingButton extends AppCompatButton implements IThingButtonConfig {

    /**
     * 图标的位置
     */
    public static final int ICON_GRAVITY_START = 0;
    /**
     * Values of imagePosition, matching the imagePosition XML attribute; each value selects one
     * compound-drawable slot in resetIconDrawable.
     */
    public static final int ICON_GRAVITY_TOP = 1;
    public static final int ICON_GRAVITY_END = 2;
    public static final int ICON_GRAVITY_BOTTOM = 3;
    /**
     * Button的图标
     */
    private Drawable icon;
    private String themeId;
    private int imagePosition;
    /**
     * Horizontal bounds offset of the icon, used only for START and END; it keeps its old value
     * while the icon is above or below.
     */
    private int iconLeft;
    /**
     * Vertical bounds offset of the icon, used only for TOP and BOTTOM.
     */
    private int iconTop;
    private TextViewProxy mProxy;

    public ThingButton(Context context) {
        super(context);
        init(null);
    }

    public ThingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ThingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * With no attributes only the proxy is created, so the button has no icon, no theme id and no
     * pre-draw listener. Otherwise the position from XML is read before the theme override so the
     * theme can replace it, and the drawable is placed before the first draw.
     */
    private void init(AttributeSet attributeSet) {
        mProxy = new TextViewProxy(this, attributeSet);
        if (attributeSet == null) {
            return;
        }
        themeId = ThingThemeUtil.getThingThemeID(getContext(), attributeSet);
        configAttr(attributeSet);
        configImagePositionByTheme();

        mProxy.setThemeId(themeId);
        configImagePosition();
        registerOnPreDrawOnce();
    }

    private void configImagePositionByTheme() {
        ThingButtonUIBean bean = (ThingButtonUIBean) UiConfigLoader.getConfig(themeId, ThingButtonUIBean.class);
        if (bean != null) {
            imagePosition = bean.getImagePosition(imagePosition);
        }
    }

    /**
     * Offsets need getLayout() and the measured size, which do not exist during construction. The
     * listener reapplies the theme just before the first frame, removes itself so it runs once,
     * and returns true so that frame is still drawn.
     */
    private void registerOnPreDrawOnce() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 首次绘制前重新应用一次主题
                ThingButton.this.setThemeId(ThingButton.this.themeId);
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    private void configAttr(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ThingButton);
        icon = array.getDrawable(R.styleable.ThingButton_imageIcon);
        imagePosition = array.getInt(R.styleable.ThingButton_imagePosition, ICON_GRAVITY_START);
        array.recycle();
    }


    /**
     * Order matters: the theme may change imagePosition, offsets are then recomputed for that
     * position, and only then is the icon re-set into the matching slot.
     */
    @Override
    public void setThemeId(String themeId) {
        this.themeId = themeId;
        mProxy.setThemeId(themeId);
        configImagePositionByTheme();
        updateIconPosition();
        configImagePosition();
    }

    private void configImagePosition() {
        if (icon == null) {
            return;
        }
        updateIcon(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateIconPosition();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateIconPosition();

    }

    /**
     * The icon and text group is centred by shifting the icon half the spare space toward the
     * text. Example: measured width 300, text 100, paddings 16 and 16, icon 24, drawable padding 8
     * gives (300-100-16-24-8-16)/2 = 68, so a start icon moves 68 px toward the centre.
     */
    private void updateIconPosition() {
        if (icon == null || getLayout() == null) {
            return;
        }
        // 获取文字的宽度
        TextPaint textPaint = getPaint();
        String text = getText().toString();
        if (getTransformationMethod() != null) {
            text = getTransformationMethod().getTransformation(text, this).toString();
        }

        int textWidth = (int) textPaint.measureText(text);

        // 获取图片的宽高
        boolean changed = false;
        // Uses the smaller of the raw text width and the layout's ellipsized width, so truncated
        // text is not counted at full length.
        int minWidth = Math.min(textWidth, getLayout().getEllipsizedWidth());
        int textHeight = getLayout().getHeight();

        int iconWidth = icon.getIntrinsicWidth();
        int iconHeight = icon.getIntrinsicHeight();
        int pdH = (getMeasuredWidth() - minWidth - ViewCompat.getPaddingEnd(this) - iconWidth - getCompoundDrawablePadding() - ViewCompat.getPaddingStart(this)) / 2;
        int pdV = (getMeasuredHeight() - textHeight - getPaddingTop() - iconHeight - getCompoundDrawablePadding() - getPaddingBottom()) / 2;

        // A start icon in LTR and an end icon in RTL keep a positive offset; the other two cases
        // move left, so the sign flips.
        if (isLayoutRTL() != (ICON_GRAVITY_END == imagePosition)) {
            pdH = -pdH;
        }

        if (ICON_GRAVITY_BOTTOM == imagePosition) {
            pdV = -pdV;
        }

        if (this.iconLeft != pdH && (imagePosition == ICON_GRAVITY_START || imagePosition == ICON_GRAVITY_END)) {
            this.iconLeft = pdH;
            changed = true;
        }

        if ((this.iconTop != pdV) && (imagePosition == ICON_GRAVITY_TOP || imagePosition == ICON_GRAVITY_BOTTOM)) {
            this.iconTop = pdV;
            changed = true;
        }

        // Only the bounds need changing here; the drawable is already in the right slot, so it is
        // not re-set.
        if (changed) {
            updateIcon(false);
        }


    }

    /**
     * Bounds must be set before resetIconDrawable, because setCompoundDrawablesRelative uses the
     * drawable's existing bounds and does not compute new ones.
     */
    private void updateIcon(boolean resetDrawable) {
        if (icon != null) {

            icon = DrawableCompat.wrap(icon).mutate();
            int width = icon.getIntrinsicWidth();
            int height = icon.getIntrinsicHeight();
            icon.setBounds(iconLeft, iconTop, iconLeft + width, iconTop + height);
            setGravity(Gravity.CENTER);
        }

        if(resetDrawable){
            resetIconDrawable();
        }
    }

    private void resetIconDrawable(){
        TextViewCompat.setCompoundDrawablesRelative(this,
                imagePosition == ICON_GRAVITY_START ? icon : null,
                ICON_GRAVITY_TOP == imagePosition ? icon : null,
                ICON_GRAVITY_END == imagePosition ? icon : null,
                ICON_GRAVITY_BOTTOM == imagePosition ? icon : null
        );
    }

    private boolean isLayoutRTL() {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The shape and colour setters forward to mProxy unchanged; the button keeps no copy of these
     * values.
     */
    @Override
    public void setCornerRadiusInPx(float cornerRadiusInPx) {
        mProxy.setCornerRadiusInPx(cornerRadiusInPx);
    }

    @Override
    public void setBorderWidthInPx(float borderWidthInPx) {
        mProxy.setBorderWidthInPx(borderWidthInPx);
    }

    @SuppressLint("ResourceType")
    @Override
    public void setBorderColor(@ColorInt int color) {
        mProxy.setBorderColor(color);
    }

    @SuppressLint("ResourceType")
    @Override
    public void setBorderColor(ColorStateList toColorStateList) {
        mProxy.setBorderColor(toColorStateList);
    }

    @SuppressLint("ResourceType")
    @Override
    public void setFillColor(@ColorInt int color) {
        mProxy.setFillColor(color);
    }

    @SuppressLint("ResourceType")
    @Override
    public void setFillColor(ColorStateList toColorStateList) {
        mProxy.setFillColor(toColorStateList);
    }

    @Override
    public void setImagePosition(int position) {
        boolean equals = this.imagePosition == position;
        if (!equals) {
            this.imagePosition = position;
            updateIconPosition();
            configImagePosition();
        }
    }
}
