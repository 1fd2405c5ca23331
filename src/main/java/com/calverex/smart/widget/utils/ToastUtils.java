/*
 * Styles toast views from theme configs fetched through UiConfigLoader, falling back to a fixed
 * dark, rounded, thin-bordered background when config values are missing. setViewTheme builds a
 * GradientDrawable for the toast container from a ToastConfigBean. setTitleTheme reads the
 * "toastText" sub-theme id from that same config, applies it to the text view, tints the icon with
 * that sub-theme's text color, and reports through CallBack whether a sub-theme was found.
 * defaultTheme applies only the fallback background.
 */
package com.calverex.smart.widget.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.theme.R;
import com.calverex.smart.widget.ThingTextView;
import com.calverex.smart.widget.bean.ThingTextViewBean;
import com.calverex.smart.widget.bean.ToastConfigBean;

import java.util.Map;

public class ToastUtils {
    /**
     * ARGB hex strings for Color.parseColor, where the leading pair of digits is alpha; they serve
     * as fallbacks in setViewTheme and defaultTheme.
     */
    private static final String TOAST_BACKGROUND = "#F2191919";
    private static final String TOAST_BORDER_COLOR = "#1AFFFFFF";

    /**
     * Toast view style
     *
     * @param themeId   id of the toast theme config
     * @param contentBg view that receives the themed background
     */
    public static void setViewTheme(Context context, String themeId, View contentBg) {
        // An empty id or a null view makes the call a no-op, leaving the view's current background
        // in place.
        if (TextUtils.isEmpty(themeId) || contentBg == null) {
            return;
        }
        try {
            // Exceptions from loading or from the bean getters are caught below and printed;
            // setBackground is the last step, so a failure leaves the old background untouched.
            ToastConfigBean config = UiConfigLoader.getConfig(themeId, ToastConfigBean.class);
            if (config == null) {
                return;
            }
            GradientDrawable gradientDrawable = new GradientDrawable();
            // corner
            int cornerRadius = config.getCornerRadius(context);
            // A radius of zero or less counts as unset, so the theme dimension is used instead.
            if (cornerRadius > 0) {
                gradientDrawable.setCornerRadius(cornerRadius);
            } else {
                gradientDrawable.setCornerRadius(contentBg.getContext().getResources().getDimensionPixelSize(R.dimen.thing_theme_dimen_c3_2));
            }

            // border color, default #1AFFFFFF, border width, default 1px
            if (!TextUtils.isEmpty(config.borderColor)) {
                // The configured border width is used only when a border color is also configured;
                // otherwise the stroke is 1px in the fallback color.
                gradientDrawable.setStroke(config.getBorderWidth(context), config.getBorderColor());
            } else {
                gradientDrawable.setStroke(1, Color.parseColor(TOAST_BORDER_COLOR));
            }
            // toast background color
            if (config.getBackgroundColor() != 0) {
                gradientDrawable.setColor(config.getBackgroundColor());
            } else {
                gradientDrawable.setColor(Color.parseColor(TOAST_BACKGROUND));
            }
            // padding with left, top, right and bottom
            if (config.hasPaddingConfig()) {
                // GradientDrawable.setPadding exists from API 29, so older versions pad the view
                // itself instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    gradientDrawable.setPadding(config.getLeftPadding(context), config.getTopPadding(context), config.getRightPadding(context), config.getBottomPadding(context));
                } else {
                    contentBg.setPadding(config.getLeftPadding(context), config.getTopPadding(context), config.getRightPadding(context), config.getBottomPadding(context));
                }
            }

            contentBg.setBackground(gradientDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the toast text `themeId` from the sub config
     *
     * @param sceneId id of the toast theme config
     * @return the text theme id, or null if none is configured
     */
    private static String setSubTheme(String sceneId) {
        if (TextUtils.isEmpty(sceneId)) {
            return null;
        }
        try {
            ToastConfigBean toastConfigBean = UiConfigLoader.getConfig(sceneId, ToastConfigBean.class);
            // Null is returned when the config is missing, has no subConfig map, or lacks the
            // "toastText" key.
            if (toastConfigBean != null && toastConfigBean.subConfig != null && toastConfigBean.subConfig.containsKey("toastText"))
                return toastConfigBean.subConfig.get("toastText");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setTitleTheme(String themeId, ThingTextView textView, ImageView img, CallBack callBack) {
        String titleTheme = setSubTheme(themeId);
        // A null or empty sub-theme id leaves the text view and image unchanged and reports false;
        // when an id is found, textView must not be null.
        if (!TextUtils.isEmpty(titleTheme)) {
            textView.setThemeId(titleTheme);
            if (img != null) {
                // This second lookup uses the sub-theme id, not the toast config id.
                ThingTextViewBean textViewBean = UiConfigLoader.getConfig(titleTheme,ThingTextViewBean.class);
                if (textViewBean != null && textViewBean.getColor() != 0) {
                    // SRC_IN keeps the drawable's alpha shape and replaces its colors with the
                    // text color; a color of 0 skips tinting.
                    if (img != null && img.getDrawable() != null)
                        img.setColorFilter(textViewBean.getColor(), PorterDuff.Mode.SRC_IN);
                }
            }
            if (callBack != null) {
                callBack.isThemeId(true);
            }
        } else {
            if (callBack != null) {
                callBack.isThemeId(false);
            }
        }
    }

    /**
     * contentBg must not be null, because its context supplies the corner dimension.
     */
    public static void defaultTheme(View contentBg) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(TOAST_BACKGROUND));
        gradientDrawable.setCornerRadius(contentBg.getContext().getResources().getDimensionPixelSize(R.dimen.thing_theme_dimen_c3_2));
        gradientDrawable.setStroke(1, Color.parseColor(TOAST_BORDER_COLOR));
        contentBg.setBackground(gradientDrawable);

    }

    /**
     * Receives true when a text sub-theme was applied and false otherwise, including when themeId
     * is empty.
     */
    public interface CallBack {
        void isThemeId(boolean judgment);
    }
}
