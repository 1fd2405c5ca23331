/*
 * Draws an icon over a circle background, with both tinted. When built from XML it reads a theme
 * color, which defaults to M1, and then either an explicit icon drawable or an icon type code,
 * which defaults to TICK. The setData methods change the icon and the background color later from
 * code. IconType maps the integer codes stored in the XML attribute to five built-in icons.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.DrawableUtils;

/**
 * 通用图标组件
 */
public class IconView extends AppCompatImageView {

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // FIT_XY stretches the icon to fill the view bounds without keeping its aspect ratio.
        setScaleType(ImageView.ScaleType.FIT_XY);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconView);
        // Falls back to the theme's M1 color when the attribute is absent.
        final int themeColor = ThingThemeViewHelper.getColor(typedArray, R.styleable.IconView_iv_theme_color, ThingTheme.INSTANCE.getM1());

        setThemeBackground(themeColor);

        final Drawable drawable = ThingThemeViewHelper.getDrawable(typedArray, R.styleable.IconView_iv_icon_res);

        // An explicit drawable takes precedence; the type attribute is read only when no drawable
        // is given.
        if (drawable != null) {
            setIconRes(drawable);
        } else {
            // An unknown code makes valueByCode return null, and setIconType then returns without
            // setting any icon.
            setIconType(IconType.valueByCode(typedArray.getInt(R.styleable.IconView_iv_icon_type, IconType.TICK.getCode())));
        }
        typedArray.recycle();
    }


    /**
     * The icon keeps the fixed resource tint from setIconRes; only the background follows
     * themeColor.
     */
    public void setData(IconType type, int themeColor) {
        setIconType(type);
        setThemeBackground(themeColor);
    }

    public void setData(int res, int themeColor) {
        final Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        setImageDrawable(drawable);
        // The foreground tint is derived from themeColor as its N1 color, so the icon color
        // follows the chosen background, unlike setIconRes, which uses a fixed color resource.
        setColorFilter(ThingTheme.INSTANCE.CustomMRuleColor(themeColor).getN1(), PorterDuff.Mode.SRC_IN);
        setThemeBackground(themeColor);
    }

    /**
     * SRC_IN replaces the drawable's colors with the tint while keeping its alpha shape.
     */
    private void setIconRes(Drawable drawable) {
        setImageDrawable(drawable);
        setColorFilter(ContextCompat.getColor(getContext(), R.color.thing_theme_color_m1_n1), PorterDuff.Mode.SRC_IN);
    }

    private void setIconType(IconType type) {
        if (type == null) return;
        int res;
        switch (type) {
            case WARN:
                res = R.drawable.uispecs_icon_warn;
                break;
            case ADD:
                res = R.drawable.uispecs_icon_add;
                break;
            case MINUS:
                res = R.drawable.uispecs_icon_minus;
                break;
            case CLOSE:
                res = R.drawable.uispecs_icon_close;
                break;
            // TICK and any other value fall through to the tick icon.
            default:
                res = R.drawable.uispecs_icon_tick;
        }
        setIconRes(ContextCompat.getDrawable(getContext(), res));
    }

    private void setThemeBackground(int themeColor) {
        // If the circle drawable cannot be loaded, the background is set to null instead of
        // keeping the previous one; otherwise it is tinted with themeColor through DrawableUtils.
        final Drawable bg = ContextCompat.getDrawable(getContext(), R.drawable.uispecs_bg_circle);
        setBackground(bg != null ? DrawableUtils.tintDrawable(bg, themeColor) : null);
    }

    /**
     * Each code matches an integer value read from iv_icon_type; for example, 2 selects ADD.
     */
    public enum IconType {
        TICK(0),
        WARN(1),
        ADD(2),
        MINUS(3),
        CLOSE(4);

        private int code;

        IconType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Reverses getCode for codes 0 to 4; any other code returns null, which callers must
         * handle.
         */
        public static IconType valueByCode(int code) {
            switch (code) {
                case 0:
                    return TICK;
                case 1:
                    return WARN;
                case 2:
                    return ADD;
                case 3:
                    return MINUS;
                case 4:
                    return CLOSE;
                default:
                    return null;
            }
        }
    }
}
