/*
 * Shows a bottom-anchored popup menu over a dimmed backdrop, with a cancel text row, built through
 * the nested Builder. The constructor loads the show and hide animations, then inflates the
 * layout. It puts any caller menu view above the cancel row and wraps everything in a full-screen
 * RelativeLayout. Builder.create() runs each cancel-row setter. Each setter prefers a nonzero
 * value from UiConfigTool over its argument and falls back to a default. Show calls start the show
 * animation before the window appears. dismiss() plays the hide animation and closes the window
 * after that animation's duration, clearing the stored activity so later show() calls do nothing.
 */
package com.calverex.smart.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.baseuicomponents.R;

public class ThingPopWindow extends PopupWindow {

    /**
     * Optional caller view placed at index 0 of llContentRoot, above the cancel row; it must be
     * assigned before initView runs, because initView reads it.
     */
    private View mMenuView;
    private LinearLayout llContentRoot;
    /**
     * Height in px of the area above the menu, measured after the first layout; an ACTION_UP above
     * it dismisses the popup.
     */
    private int mContentViewHeight;
    private TextView mCancelTv;
    /**
     * Created on the constructing thread's looper; it delays the real dismissal until the hide
     * animation has had time to run.
     */
    protected Handler mHandle = new Handler();
    /**
     * Cleared in dismissPopupWindow, after which show() returns without showing anything.
     */
    private Activity mContext;

    /**
     * Full-screen wrapper set as the popup's content view; its touch listener implements dismissal
     * on taps above the menu.
     */
    private RelativeLayout mRootView;
    private RoundAngleFrameLayout root_content;

    protected Animation showAnimation;
    protected Animation hideAnimation;
    /**
     * Hide animation length in ms, used as the delay before the window actually closes.
     */
    protected long duration;

    /**
     * Builds a popup with only the cancel row and no caller menu view.
     */
    protected ThingPopWindow(Activity context) {
        this(context, "", null);
    }

    protected ThingPopWindow(Activity context, String themeId, View menuView) {
        mContext = context;
        mMenuView = menuView;

        // mContext and mMenuView must be assigned first, because initAnimation loads resources
        // through mContext and initView reads mMenuView.
        initAnimation();
        initView(context);
    }

    ///////////////////////////////////////////////////////////////////////////
    // public method
    ///////////////////////////////////////////////////////////////////////////

    public static class Builder{
        private Activity mContext;

        private String mCancelText;
        private int cancelTextId;
        private int textColor;
        private ColorStateList textColorState;
        /**
         * Cancel text size in dip; it stays 16 unless a positive size is given.
         */
        private int textSize = 16;
        /**
         * A value of 0 leaves the choice to setTextBackgroundColor, which then uses the config
         * color or white.
         */
        private int cancelBackgroundColor;
        /**
         * Radius in dp; if it reaches setRadius as 0 and config has none, 4 dp is used instead.
         */
        private int radiusSize = 8;

        /**
         * Typeface style constant; setTextStyle accepts only positive values, so NORMAL (0) can
         * only remain as the default.
         */
        private int textStyle = Typeface.NORMAL;

        private View mMenuView;

        private String mThingThemeId;

        /**
         * When true, create() removes the touch listener, so touches above the menu no longer
         * dismiss it.
         */
        private boolean disableTouchCancel;

        public Builder (Activity context) {
            this(context, "");
        }

        public Builder (Activity context, String themeId) {
            mThingThemeId = themeId;
            mContext = context;
        }

        public Builder setThingThemeId(String themeId) {
            mThingThemeId = themeId;
            return this;
        }

        public Builder setMenuView(View menuView) {
            mMenuView = menuView;
            return this;
        }

        /**
         * Resolves the string at call time through the activity's resources and then stores it as
         * setText(String) does.
         */
        public Builder setText(int resId) {
            String text = mContext.getResources().getString(resId);
            return setText(text);
        }

        public Builder setText(String cancelText) {
            mCancelText = cancelText;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextBackgroundColor(int bgColor) {
            cancelBackgroundColor = bgColor;
            return this;
        }

        /**
         * Non-positive sizes are ignored and the previous value is kept, 16 by default.
         */
        public Builder setTextSize(int textSize) {
            if (textSize > 0) {
                this.textSize = textSize;
            }
            return this;
        }

        /**
         * Values of 0 or less are ignored; for example, BOLD (1) is stored, while NORMAL (0)
         * leaves the current style.
         */
        public Builder setTextStyle(int style) {
            if (style > 0) {
                this.textStyle = style;
            }
            return this;
        }

        public Builder setRadius(int radius) {
            this.radiusSize = radius;
            return this;
        }

        public Builder disableTouchCancel(boolean disableTouch) {
            this.disableTouchCancel = disableTouch;
            return this;
        }

        /**
         * Every setter below runs on the built popup even for builder values that were never set;
         * zeros there trigger each setter's own fallback.
         */
        public ThingPopWindow create () {
            ThingPopWindow popWindow = new ThingPopWindow(mContext, mThingThemeId, mMenuView);

            // Runs before the setters, each of which reads UiConfigTool getters for its themed
            // value.
            UiConfigTool.getConfig(mThingThemeId);

            // A null or empty text leaves the text from the inflated layout in place.
            if (!TextUtils.isEmpty(mCancelText)) {
                popWindow.setText(mCancelText);
            }
            // A value held by UiConfigTool takes precedence over the builder value.
            popWindow.setTextColor(this.textColor);
            popWindow.setTextSize(this.textSize);
            popWindow.setRadius(this.radiusSize);
            popWindow.setTextBackgroundColor(this.cancelBackgroundColor);
            popWindow.setTextStyle(this.textStyle);

            // Only a true flag changes the popup; otherwise the touch listener installed by
            // initView stays.
            if (disableTouchCancel) {
                popWindow.disableTouchCancel(disableTouchCancel);
            }
            return popWindow;
        }
    }

    /**
     * 设置取消按钮文字
     *
     * @param text
     */
    public void setText(String text) {
        if (mCancelTv != null)
            mCancelTv.setText(text);
    }

    /**
     * 设置取消文字颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        // Precedence is config, then the argument, then the default cancel color resource. A
        // value of 0 means unset.
        if (mCancelTv != null) {
            // Example: config 0 and argument 0xFF333333 give 0xFF333333; if both are 0, the
            // thing_base_ui_cancel_default_color resource is used.
            int colorInt = UiConfigTool.getTextColor();
            if (colorInt == 0) {
                colorInt = color;
            }
            if (colorInt == 0) {
                colorInt = mContext.getResources().getColor(R.color.thing_base_ui_cancel_default_color);
            }
            mCancelTv.setTextColor(colorInt);
        }
    }

    /**
     * 设置取消文字大小
     *
     * @param size
     */
    public void setTextSize(int size) {
        if (mCancelTv != null) {
            // A nonzero config size wins; otherwise the argument is used as is, in dip, with no
            // further fallback, so 0 from both sets size 0.
            int sizeInt = UiConfigTool.getTextSize();
            if (sizeInt == 0) {
                sizeInt = size;
            }
            mCancelTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeInt);
        }
    }

    /**
     * 设置取消文字样式
     *
     * @param style
     */
    public void setTextStyle(int style) {
        if (mCancelTv != null) {
            // A nonzero config style wins; the chosen style both picks the default typeface and is
            // passed as the style to apply on it.
            int styleInt = UiConfigTool.getTextStyle();
            if (styleInt == 0) {
                styleInt = style;
            }
            mCancelTv.setTypeface(Typeface.defaultFromStyle(styleInt), styleInt);
        }
    }

    /**
     * 设置取消按钮背景颜色
     *
     * @param bgColor
     */
    public void setTextBackgroundColor(int bgColor) {
        if (mCancelTv != null) {
            // Precedence is config, then the argument, then a white background.
            int colorInt = UiConfigTool.getBgColor();
            if (colorInt == 0) {
                colorInt = bgColor;
            }
            if (colorInt == 0) {
                colorInt = Color.WHITE;
            }
            mCancelTv.setBackgroundColor(colorInt);
        }
    }

    /**
     * 设置菜单圆角大小
     *
     * @param radiusSize
     */
    public void setRadius(int radiusSize) {
        // Config radius wins when nonzero, then the argument, then 4. The dp value is converted to
        // px and set as root_content's top radius; for example, the builder default 8 with config
        // 0 gives 8 dp.
        int radius = UiConfigTool.getRadius();
        if (radius == 0) {
            radius = radiusSize;
        }
        if (radius == 0) {
            radius = 4;
        }
        root_content.setTopRadius(ThingThemeUtil.dp2px(mContext, radius));
    }

    /**
     * disable 非菜单区域触摸立即消失
     *
     * @param disable
     */
    public void disableTouchCancel(boolean disable) {
        // Dropping the listener removes the tap-above-menu check; the cancel row still dismisses
        // through its click listener.
        if (mRootView != null) {
            mRootView.setOnTouchListener(null);
        }
    }

    public void show() {
        if (mContext != null) {
            // Anchors to the activity's decor view at the bottom, centered horizontally, with zero
            // offsets.
            showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // private or proteced method
    ///////////////////////////////////////////////////////////////////////////

    private void initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; it is then added to mRootView with MATCH_PARENT params.
        final View rootView = inflater.inflate(R.layout.thing_base_ui_down_up_popwindow, null);
        root_content = (RoundAngleFrameLayout) rootView.findViewById(R.id.root_content);
        llContentRoot = (LinearLayout) rootView.findViewById(R.id.pop_layout);
        if (mMenuView != null) {
            // Index 0 places the caller view before the existing children of pop_layout.
            llContentRoot.addView(mMenuView, 0);
        }

        mCancelTv = (TextView) rootView.findViewById(R.id.tv_cancel);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Full-screen wrapper that receives touches not taken by the menu content.
        mRootView = new RelativeLayout(context);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRootView.addView(rootView, rootParams);

        // Posted so the heights are read after layout. Until it runs, mContentViewHeight stays 0
        // and up events at y >= 0 do not dismiss.
        llContentRoot.post(new Runnable() {
            @Override
            public void run() {
                // 记录菜单区域上方的高度, 用于判断触摸是否落在菜单外
                mContentViewHeight = rootView.getHeight() - llContentRoot.getHeight();
            }
        });

        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: a root of 1200 px and a menu of 500 px give 700; an up event at y 650
                // dismisses, one at y 900 does not.
                int height = mContentViewHeight;
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }

                // Returning true makes the wrapper take the gesture and so receive the later
                // ACTION_UP; events consumed by child views such as the cancel row never reach
                // here.
                return true;
            }
        });
        // 设置布局
        this.setContentView(mRootView);
        // Full width and content height; show() places the popup at the bottom.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Translucent black (alpha 0x50) drawn behind the content.
        this.setBackgroundDrawable(new ColorDrawable(0x50000000));
        // 选择输入法模式
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Starts the show animation on the rounded content before the window appears; the other
        // show overloads do the same.
        if (showAnimation != null && root_content != null) {
            root_content.startAnimation(showAnimation);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (showAnimation != null && root_content != null) {
            root_content.startAnimation(showAnimation);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (showAnimation != null && root_content != null) {
            root_content.startAnimation(showAnimation);
        }
        super.showAsDropDown(anchor);

    }

    @Override
    public void dismiss() {
        // The hide animation starts first, and the real dismissal is posted to run after its
        // duration.
        if (hideAnimation != null && root_content != null) {
            root_content.startAnimation(hideAnimation);
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissPopupWindow();
                }
            }, duration);
        } else {
            dismissPopupWindow();
        }
    }

    public void disableTouchCancel() {
        if (mRootView != null) {
            mRootView.setOnTouchListener(null);
        }
    }

    private void dismissPopupWindow() {
        // Exceptions from the superclass dismiss are swallowed, and the activity reference is
        // cleared whether or not it succeeds.
        try {
            super.dismiss();
        } catch (Exception e) {
        } finally {
            mContext = null;
        }
    }

    private void initAnimation() {
        // Relies on mContext already being set; the close delay is taken from the hide animation
        // alone.
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.thing_base_ui_popup_show);
        hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.thing_base_ui_popup_hide);
        duration = hideAnimation.getDuration();
    }
}
