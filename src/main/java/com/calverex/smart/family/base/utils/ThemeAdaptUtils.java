/*
 * Builds theme-coloured drawables in code for family screens: check-box states, add icons and the
 * join button. Most are a LayerDrawable that stacks a resource icon, inset by padding, on top of
 * an oval in a ThingTheme colour. The join button is a StateListDrawable that switches images on
 * the enabled state. All sizes pass through SizeUtils.dp2px.
 */
package com.calverex.smart.family.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.util.DrawableUtils;

public class ThemeAdaptUtils {

    /**
     * Chooses the filled tick drawable or the empty outline. A new drawable is built on every
     * call.
     */
    public static void adaptCheckBox(ImageView imageView, boolean checked) {

        if (checked) {
            imageView.setImageDrawable(createCheckedDrawable(imageView.getContext()));
        } else {
            imageView.setImageDrawable(createUncheckedDrawable());
        }

    }


    /**
     * No fill colour is set, so only the 1 dp outline, in the B6 palette's N7 colour, is visible.
     */
    public static Drawable createUncheckedDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(SizeUtils.dp2px(12.0f));
        gradientDrawable.setSize(SizeUtils.dp2px(22.0f), SizeUtils.dp2px(22.0f));
        gradientDrawable.setStroke(SizeUtils.dp2px(1.0f), ThingTheme.INSTANCE.B6().getN7());
        return gradientDrawable;
    }

    public static Drawable createCheckedDrawable(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_tick_icon, true);
    }

    public static Drawable createEditableAddIcon(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_add_icon, false);
    }

    public static Drawable createNormalAddIconDrawable(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_add_icon, true);
    }

    /**
     * isFill chooses between an M1 background with the icon tinted to M1's N1, or M3 with M3's N1.
     * For example, createEditableAddIcon passes false and gets the M3 look.
     */
    public static Drawable createIconLayerDrawable(Context context, @DrawableRes int icon, boolean isFill) {
        // With a 22 dp oval and a 5 dp inset on each side, the icon is drawn in the middle 12 dp
        // (22 − 2 × 5).
        int padding = SizeUtils.dp2px(5.0f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setSize(SizeUtils.dp2px(22.0f), SizeUtils.dp2px(22.0f));
        gradientDrawable.setCornerRadius(SizeUtils.dp2px(11.0f));
        if (isFill) {
            gradientDrawable.setColor(ThingTheme.INSTANCE.getM1());
        } else {
            gradientDrawable.setColor(ThingTheme.INSTANCE.getM3());
        }
        Drawable drawable = ContextCompat.getDrawable(context, icon);
        // Drawable.setTint exists only from API 21, so on older versions the icon keeps its
        // resource colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isFill) {
                drawable.setTint(ThingTheme.INSTANCE.M1().getN1());
            } else {
                drawable.setTint(ThingTheme.INSTANCE.M3().getN1());
            }
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, drawable});
        // Layer 1 is the icon, so only the icon is inset; the oval fills the full bounds.
        layerDrawable.setLayerInset(1, padding, padding, padding, padding);
        return layerDrawable;
    }

    /** 创建加入按钮的选择器。 */
    public static Drawable createJoinButtonSelector(Context context) {
        StateListDrawable selector = new StateListDrawable();

        Drawable icon1 = ContextCompat.getDrawable(context, R.drawable.ic_family_invite_code_confirm_d);
        DrawableUtils.tintDrawable(icon1, ContextCompat.getColor(context, R.color.thing_theme_color_b3_n7));

        Drawable icon2 = createJoinButtonSelectedDrawable(context);

        // The enabled state shows the themed circle. The negated attribute matches the disabled
        // state, which shows the plain icon tinted with the B3 N7 colour.
        selector.addState(
                new int[]{android.R.attr.state_enabled},
                icon2
        );

        selector.addState(
                new int[]{-android.R.attr.state_enabled},
                icon1
        );

        return selector;
    }

    private static Drawable createJoinButtonSelectedDrawable(Context context) {
        // A 1 dp inset inside the 32 dp circle leaves 30 dp for the icon, so the icon nearly fills
        // the button.
        int padding = SizeUtils.dp2px(1.0f);

        // 主题背景圆形
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setSize(SizeUtils.dp2px(32.0f), SizeUtils.dp2px(32.0f));
        bg.setCornerRadius(SizeUtils.dp2px(16.0f));
        bg.setColor(ThingTheme.INSTANCE.getM1());

        // 图标
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_family_invite_code_confirm_d);
        DrawableUtils.tintDrawable(icon, ThingTheme.INSTANCE.M1().getN1());

        LayerDrawable layerDrawable = new LayerDrawable(
                new Drawable[]{
                        bg,
                        icon
                }
        );

        // 内边距
        layerDrawable.setLayerInset(1, padding, padding, padding, padding);

        return layerDrawable;
    }

}
