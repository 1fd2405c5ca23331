/*
 * Builds and shows toasts whose content is an inflated custom layout, in two color schemes chosen
 * by an untheme flag. Untheme gives white text on the untheme background with the whole view at
 * 70% alpha. Themed tints the background and colors the text and icon from ThingTheme values or
 * theme color resources. The show and showByTheme overloads fill in defaults and funnel into a
 * private show, which builds through makeSimpleToast and displays at once. The showIcon overloads
 * funnel into a private showIcon, which builds an icon layout and places it above the screen
 * middle, while makeToast and makeViewToast only build and configure, so callers must call show()
 * themselves.
 */
package com.calverex.smart.uispecs.component.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calverex.utilscore.ui.ToastNougat;
import com.calverex.smart.base.utils.ThingSizeUtils;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.toast.core.ToastIcon;
import com.calverex.smart.uispecs.component.util.DrawableUtils;

/**
 * 请尽量使用该类来替换Toast
 * @see android.widget.Toast
 * ThingTheme.INSTANCE.B1().getN5() 背景色
 * ThingTheme.INSTANCE.B1().N5().getN1() 文字颜色
 */
public class ThingToast {


    /**
     * The gravity and offset arguments are applied to the toast, and the untheme flag is
     * false, so it takes the themed colors.
     */
    public static Toast makeToast(Context context, String text,
                                  int duration, int gravity, int xOffset, int yOffset) {
        return makeToast(context, text, duration, gravity, xOffset, yOffset, false);
    }

    /**
     * Returns the toast unshown; unlike the show methods it has no null-context check, so context
     * must be non-null because makeSimpleToast dereferences it right away.
     */
    public static Toast makeToast(Context context, String text,
                                  int duration, int gravity, int xOffset, int yOffset, boolean untheme) {
        // Gravity and offsets are applied after building the toast.
        Toast simpleToast = makeSimpleToast(context, text, duration, untheme);
        simpleToast.setGravity(gravity, xOffset, yOffset);
        return simpleToast;
    }

    /**
     * 把自定义的view包装成toast
     * @param context 上下文
     * @param v 自定义view
     * @param duration 显示时间 Toast.LENGTH_SHORT,Toast.LENGTH_LONG
     */
    public static Toast makeViewToast(Context context, View v,
                             int duration, int gravity, int xOffset, int yOffset) {
        // A null view yields null rather than a toast, so callers must check the result before
        // calling show().
        if (v == null){
            return null;
        }
        Toast toast = new Toast(context.getApplicationContext());
        // Each builder in this class passes the new Toast to ToastNougat.hook right after creating
        // it and before configuring or showing it.
        ToastNougat.hook(toast);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setView(v);
        return toast;
    }


    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        // Passing true selects the untheme style, so the plain show overloads use white text on
        // the translucent untheme background, not theme colors.
        show(context, text, duration, true);
    }

    /**
     *  显示主题色的toast
     */
    public static void showByTheme(Context context, String text) {
        showByTheme(context, text, Toast.LENGTH_SHORT);
    }

    /**
     *  显示主题色的toast
     */
    public static void showByTheme(Context context, String text, int duration) {
        // Passing false selects the themed colors.
        show(context, text, duration, false);
    }

    private static void show(Context context, String text, int duration,
                                boolean untheme) {

        // A null context makes the call a silent no-op.
        if (context == null) {
            return;
        }

        makeSimpleToast(context, text, duration, untheme).show();
    }

    public static void showIcon(Context context, String text, ToastIcon toastIcon) {
        // toastIcon must be non-null; only its resource id is forwarded.
        showIcon(context, text, toastIcon.getResId());
    }

    public static void showIcon(Context context, String text, int iconResId) {
        showIcon(context, text, iconResId, Toast.LENGTH_SHORT);
    }

    public static void showIcon(Context context, String text, int iconResId, int duration) {
        showIcon(context, text, iconResId, duration, true);
    }

    public static void showIconByTheme(Context context, String text, ToastIcon toastIcon) {
        showIconByTheme(context, text, toastIcon.getResId());
    }

    public static void showIconByTheme(Context context, String text, int iconResId) {
        showIconByTheme(context, text, iconResId, Toast.LENGTH_SHORT);
    }

    public static void showIconByTheme(Context context, String text, int iconResId,
                                       int duration) {
        showIcon(context, text, iconResId, duration, false);
    }

    private static void showIcon(Context context, String text, int iconResId, int duration,
                                 boolean untheme) {

        if (context == null) {
            return;
        }

        // Inflated with a null parent, so the layout root is not attached to any container and the
        // view is owned solely by the toast built below.
        View view = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.uispecs_view_toast, null);
        View toastView = view.findViewById(R.id.toast);
        Drawable bg;
        if (untheme) {
            bg = ContextCompat.getDrawable(context, R.drawable.uispecs_toast_untheme_bg);
            // In untheme mode the 0.7 alpha applies to the whole view, so icon and text are
            // translucent as well as the background.
            view.setAlpha(0.7f);
        } else {
            bg = ContextCompat.getDrawable(context, R.drawable.uispecs_toast_theme_bg);
        }
        // If the drawable can't be loaded, the toast keeps whatever background the layout
        // declares.
        if (bg != null) {
            if (!untheme) {
                // The themed tint here reads ThingTheme's N5 value at runtime, whereas
                // makeSimpleToast takes its tint from a color resource.
                DrawableUtils.tintDrawable(bg, ThingTheme.INSTANCE.B1().getN5());
            }
            toastView.setBackground(bg);
        }

        ImageView toastIcon = (ImageView) view.findViewById(R.id.iv_icon);
        // An id of 0 means no icon: nothing is set and the ImageView keeps what the layout gives
        // it.
        if (iconResId != 0) {
            toastIcon.setImageResource(iconResId);
            if (!untheme) {
                // SRC_IN keeps the icon's shape but paints all its opaque pixels in the theme text
                // color, so icon and text match.
                toastIcon.setColorFilter(ThingTheme.INSTANCE.B1().N5().getN1(), PorterDuff.Mode.SRC_IN);
            }
        }

        TextView toastText = (TextView) view.findViewById(R.id.tv_tip);

        if (untheme){
            toastText.setTextColor(Color.WHITE);
        }else {
            toastText.setTextColor(ThingTheme.INSTANCE.B1().N5().getN1());
        }

        toastText.setText(text);

        // Unlike makeSimpleToast, this toast is created from the caller's context rather than the
        // application context.
        Toast toast = new Toast(context);
        ToastNougat.hook(toast);
        // 显示在屏幕中线偏上120dp处
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // If no window manager is returned, the toast is built but never shown.
        if (wm != null) {
            // Gravity.TOP puts the toast's top edge yOffset pixels below the screen top; on a 2000
            // px tall display where dip2px turns 120dp into 360 px, the offset is 1000 - 360 =
            // 640, so the top edge sits 360 px above the middle.
            toast.setGravity(Gravity.TOP, 0, (wm.getDefaultDisplay().getHeight() / 2) - ThingSizeUtils.dip2px(context, 120.0f));
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        }
    }


    /**
     * Builds but does not show or position the toast; the text ends up in the custom view's
     * tv_tip, and gravity is left for callers such as makeToast to set.
     */
    private static Toast makeSimpleToast(Context context, String text, int duration, boolean untheme){
        Toast toast;
        View view = LayoutInflater.from(context.getApplicationContext())
                .inflate(R.layout.uispecs_view_simple_toast, null);

        Drawable bg;
        if (untheme) {
            bg = ContextCompat.getDrawable(context, R.drawable.uispecs_toast_untheme_bg);
            view.setAlpha(0.7f);
        } else {
            bg = ContextCompat.getDrawable(context, R.drawable.uispecs_toast_theme_bg);
        }
        if (bg != null) {
            if (!untheme) {
                // Themed colors here come from the color resources, not from ThingTheme at runtime
                // as in showIcon.
                DrawableUtils.tintDrawable(bg, ContextCompat.getColor(context,R.color.thing_theme_color_b1_n5));
            }
            view.setBackground(bg);
        }

        TextView toastText = (TextView) view.findViewById(R.id.tv_tip);

        if (untheme){
            toastText.setTextColor(Color.WHITE);
        }else {
            toastText.setTextColor(ContextCompat.getColor(context,R.color.thing_theme_color_m1_n1));
        }

        toastText.setText(text);

        // makeText supplies the toast with text and duration, but its default view is replaced by
        // the inflated one, which is what the user sees.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        ToastNougat.hook(toast);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }


}
