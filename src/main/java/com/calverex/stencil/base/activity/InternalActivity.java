/*
 * Abstract base activity that, in onCreate, sets the screen orientation, an optional gesture
 * detector and a theme-dependent title color. It then wraps each content view given to any
 * setContentView overload (on pads, through an optional PadStyleAdapter) and keeps that view as
 * the top view. Key handling swallows repeats and any back press that arrives within 400 ms of
 * onResume, and sends the other keys through the overridable onPanelKeyDown. Toolbar helpers work
 * on mToolBar, which initToolbar looks up in the content after setContentView and onDestroy
 * clears; most helpers find a fixed child id inside it and make it visible. A shared
 * mNeedDefaultAni flag decides whether starting, backing out of or finishing the activity plays
 * the slide transitions.
 */
package com.calverex.stencil.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.base.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.tab.PagerTab;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon;
import com.calverex.smart.uispecs.component.util.DrawableUtils;
import com.calverex.smart.uispecs.component.util.TextViewDrawableShader;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.ViewUtils;
import com.calverex.stencil.utils.BaseActivityUtils;
import com.calverex.stencil.utils.PadUtil;

public abstract class InternalActivity extends AppCompatActivity {

    private static final String TAG = "InternalActivity";

    /**
     * Created in onCreate only when obtainGestureListener returns non-null; when it stays null,
     * dispatchTouchEvent skips it.
     */
    private GestureDetector mGestureDetector;

    /**
     * Read by startActivity, the three-argument startActivityForResult, onBackPressed and
     * finishActivity before they play the slide transitions; closeDefaultAni clears it.
     */
    private boolean mNeedDefaultAni = true;
    /**
     * Stays white until onCreate replaces it with the theme color when isAdaptTheme is true;
     * setToolBarColor also overwrites it.
     */
    protected int mTitleBarColor = Color.WHITE;
    /**
     * Starts true, so the activity counts as paused until the first onResume.
     */
    private boolean mIsPaused = true;

    /**
     * Uptime in milliseconds of the latest onResume. onKeyDown compares it with key event times,
     * which use the same uptime clock, so the difference is in milliseconds.
     */
    private long resumeUptime;

    public boolean needLogin() {
        return true;
    }

    public boolean isContainFragment() {
        return false;
    }

    /**
     * The root view actually handed to the window, after any pad adaptation; each setContentView
     * overload sets it.
     */
    protected View mPanelTopView;
    /**
     * Null until initToolbar or a subclass assigns it, and set back to null in onDestroy.
     */
    protected Toolbar mToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hooks such as isDefaultScreenOrientation, obtainGestureListener and isAdaptTheme run
        // inside this method. A subclass override that reads its own fields therefore runs before
        // the subclass code that follows super.onCreate.
        if (isDefaultScreenOrientation()) {
            // Pads are locked to landscape and other devices to portrait, unless a subclass
            // returns false from isDefaultScreenOrientation.
            int orientation = PadUtil.isPad() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            setRequestedOrientation(orientation);
        }

        GestureDetector.OnGestureListener listener = obtainGestureListener();
        if (listener != null) {
            mGestureDetector = new GestureDetector(this, listener);
        }

        if (isAdaptTheme()) {
            mTitleBarColor = ThingTheme.INSTANCE.getColor(this, R.color.thing_theme_color_b2_n1);
        }
    }

    protected boolean isDefaultScreenOrientation() {
        return true;
    }

    protected void onResume() {
        super.onResume();
        mIsPaused = false;
        // onKeyDown uses this stamp to ignore a back key that arrives right after the screen comes
        // back.
        resumeUptime = SystemClock.uptimeMillis();
    }

    protected void onPause() {
        super.onPause();
        mIsPaused = true;
    }

    protected boolean isPause() {
        return mIsPaused;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch goes to the detector before normal dispatch. Its return value is ignored, so
        // gestures are observed but never consume the event.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取手势监听器
     */
    protected GestureDetector.OnGestureListener obtainGestureListener() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A finishing activity consumes every key-down, so no further back or other key is handled
        // during teardown.
        if (isFinishing()) {
            return true;
        }
        // 刚 onResume 后很快到来的返回键不处理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Math.abs also covers an event time slightly before the resume stamp. Example: resume
            // at 10000 ms and back at 10300 ms gives 300 < 400, so the key is eaten; at 10400 ms
            // the difference is 400 and handling continues.
            if (Math.abs(event.getEventTime() - resumeUptime) < 400) {
                L.d(TAG, "baseactivity onKeyDown after onResume to close, do none");
                return true;
            }
        }
        // Held keys (repeat count above 0) are consumed. With the default onPanelKeyDown, settings
        // and back both return true here, so the back branch below runs only when a subclass
        // override returns false for back.
        if (event.getRepeatCount() > 0 || onPanelKeyDown(keyCode, event)) {
            L.d(TAG, "baseactivity onKeyDown true");
            return true;
        }
        // Back is passed to BaseActivityUtils.back and consumed, so super.onKeyDown never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseActivityUtils.back(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The settings key-up is consumed, matching onPanelKeyDown, which consumes its key-down.
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Override point for key-down; returning true stops onKeyDown. By default back goes through
     * onBackPressed, which also plays the reverse slide when enabled.
     */
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // If the inflater service is null, nothing is set and mPanelTopView keeps its old value.
        // Inflating with a null parent means layout_ attributes on the layout's root are not
        // applied.
        LayoutInflater service = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (service != null) {
            super.setContentView(mPanelTopView = wrapPanelView(service.inflate(layoutResID, null)));
            initSystemBarColor();
            // System bar colors are set after the content is in place. Then the window background
            // drawable is removed, so only the content view paints the screen.
            getWindow().setBackgroundDrawable(null);
        }
    }

    @Override
    public void setContentView(View view) {
        // Same order as the resource overload: wrap, store as top view, color the system bars,
        // drop the window background.
        super.setContentView(mPanelTopView = wrapPanelView(view));
        initSystemBarColor();
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The caller's params apply to the wrapped view, which may not be the view passed in when
        // a pad adapter replaced it.
        super.setContentView(mPanelTopView = wrapPanelView(view), params);
        initSystemBarColor();
        getWindow().setBackgroundDrawable(null);
    }

    /*
     * 支持pad下能对外部的view进行适配
     */
    private View wrapPanelView(View view) {
        // Off pads, or without an adapter, the view passes through unchanged; otherwise the
        // adapter's return value replaces it.
        if (PadUtil.isPad()) {
            PadStyleAdapter adapter = getCustomPadStyleAdapter();
            if (adapter != null) {
                view = adapter.modify(this, view);
            }
        }

        return view;
    }

    /**
     * Returning null here leaves pad layouts unchanged.
     */
    protected PadStyleAdapter getCustomPadStyleAdapter() {
        return null;
    }

    protected DisplayMetrics getDisplayMetrics() {
        // Creates a new object on each call and fills it from the default display, so callers may
        // keep or change it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    protected Rect getVisibleRect() {
        Rect rect = new Rect();
        // The frame leaves out areas hidden by system windows such as the soft keyboard, so its
        // height shrinks while the keyboard is shown.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    /**
     * 获取内容试图的根视图
     *
     * @return 视图对象
     */
    public View getTopView() {
        // Returns the wrapped root, or null before any setContentView has run.
        return mPanelTopView;
    }

    /**
     * Each concrete activity must supply its page name.
     */
    protected abstract String getPageName();

    /**
     * 设置自定义的toolbar title文字color
     */
    public void setToolBarColor(@ColorInt int color) {
        // Expects mToolBar to be non-null. The color is stored first, and the custom toolbar_title
        // view takes it when present; otherwise the Toolbar's built-in title does.
        mTitleBarColor = color;
        TextView title = mToolBar.findViewById(R.id.toolbar_title);
        if (title != null) {
            title.setTextColor(color);
        } else {
            mToolBar.setTitleTextColor(color);
        }
    }

    /**
     * 关闭默认的转场动画
     */
    public void closeDefaultAni() {
        // No method here turns the flag back on, so it stays false for this instance.
        mNeedDefaultAni = false;
    }

    protected void initToolbar() {
        // Looks the toolbar up only once. It must run after setContentView, since findViewById
        // searches the content just installed.
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
        }
    }

    /**
     * 隐藏TitleBar下面的分割线
     */
    protected void hideTitleBarLine() {
        // Does nothing when the layout has no divider view.
        View view = findViewById(R.id.v_title_down_line);
        if (view != null) view.setVisibility(View.GONE);
    }

    /**
     * 获取默认的toolbar
     */
    public Toolbar getToolBar() {
        return mToolBar;
    }


    /**
     * 设置标题
     */
    protected TextView setReturnTitle(String title) {
        // Returns the custom title view. It returns null when the toolbar is missing or the layout
        // uses the Toolbar's own title.
        TextView tvTitle = null;
        if (mToolBar != null) {
            tvTitle = mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
            } else {
                mToolBar.setTitle(title);
            }

        }
        return tvTitle;
    }

    /**
     * 设置title
     */
    protected void setTitle(String title) {
        // This overloads, rather than overrides, Activity's setTitle(CharSequence). The text goes
        // to the custom title view when present, otherwise to the Toolbar title.
        if (mToolBar != null) {
            TextView tvTitle = mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }

    }

    /**
     * 设置title
     */
    @Override
    public void setTitle(int titleId) {
        // Overrides Activity's setTitle(int) without calling super, so only the toolbar shows the
        // text; with no toolbar the call has no effect.
        if (mToolBar != null) {
            TextView tvTitle = mToolBar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                tvTitle.setText(titleId);
            } else {
                mToolBar.setTitle(titleId);
            }
        }
    }

    /**
     * 设置子标题
     */
    protected void setSubTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setSubtitle(title);
        }
    }

    /**
     * 设置logo
     */
    protected void setLogo(Drawable logo) {
        if (mToolBar != null) {
            mToolBar.setLogo(logo);
        }
    }

    /**
     * 设置返回按钮图标
     */
    protected void setNavigationIcon(Drawable logo) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(logo);
        }
    }

    /**
     * 添加menu
     */
    protected void setMenu(int menu, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            // inflateMenu adds items to any already on the toolbar, so a second call shows both
            // menus; the click listener is replaced each time.
            mToolBar.inflateMenu(menu);
            mToolBar.setOnMenuItemClickListener(listener);
        }

    }

    protected void setDisplayHomeAsUpEnabled(int backIcon, View.OnClickListener listener) {
        // Themed variant: the icon is tinted when isAdaptTheme is also true.
        setDisplayHomeAsUpEnabled(backIcon, true, listener);
    }

    protected void setDisplayHomeAsUpEnabled(int backIcon, boolean needTheme, View.OnClickListener listener) {
        if (mToolBar != null) {

            Drawable drawable = ContextCompat.getDrawable(this, backIcon);
            // The tint applies only when the activity adapts to the theme and the caller asks for
            // it; otherwise the drawable is used as loaded.
            if (isAdaptTheme() && needTheme) {
                ThingTheme theme = ThingTheme.INSTANCE;
                final Drawable wrappedDrawable = DrawableUtils.tintDrawable(drawable, theme.B2().getN2());
                mToolBar.setNavigationIcon(wrappedDrawable);
            } else {
                mToolBar.setNavigationIcon(drawable);
            }
            // Gives the navigation button a content description from resources, which
            // accessibility services read.
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));
            // A null listener falls back to onBackPressed, which also plays the reverse slide when
            // transitions are enabled.
            if (listener != null) {
                mToolBar.setNavigationOnClickListener(listener);
            } else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * 显示返回按钮
     */
    protected void setDisplayHomeAsUpEnabled() {
        // Uses the white back icon and goes through the themed path, so the icon may be tinted.
        setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId(), null);
    }

    /**
     * 显示返回按钮
     */
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId(), listener);
    }

    protected void setDisplayHomeAsCancel() {
        // Expects mToolBar to be set and the layout to contain tv_cancel. Only the visibility
        // changes; no listener is attached.
        View view = mToolBar.findViewById(R.id.tv_cancel);
        view.setVisibility(View.VISIBLE);
    }

    protected TextView setDisplayHomeAsCancel(View.OnClickListener listener) {
        // When null is passed, an existing click listener is kept.
        TextView cancle = (TextView) mToolBar.findViewById(R.id.tv_cancel);
        cancle.setVisibility(View.VISIBLE);
        if (listener != null) {
            cancle.setOnClickListener(listener);
        }
        return cancle;
    }

    protected TextView setDisplayRightRedSave(View.OnClickListener listener) {
        TextView tvColor = null;
        if (mToolBar != null) {
            // Returns null when mToolBar is null. Otherwise it expects tv_right_color in the
            // toolbar layout and leaves its text color and drawables as the layout defines them.
            tvColor = (TextView) mToolBar.findViewById(R.id.tv_right_color);
            tvColor.setVisibility(View.VISIBLE);
            if (listener != null) {
                tvColor.setOnClickListener(listener);
            }
        }
        return tvColor;
    }

    protected TextView setDisplayRightBlackText(View.OnClickListener listener) {
        TextView tvColor = mToolBar.findViewById(R.id.tv_right_color);
        // Same right-hand view as setDisplayRightRedSave; this call recolors it and removes all of
        // its compound drawables.
        if (isAdaptTheme()) {
            tvColor.setTextColor(getResources().getColor(R.color.thing_theme_color_b2_n3));
        } else {
            tvColor.setTextColor(getResources().getColor(R.color.toolbar_right_color_black));
        }
        tvColor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvColor.setVisibility(View.VISIBLE);
        if (listener != null) {
            tvColor.setOnClickListener(listener);
        }
        return tvColor;
    }

    protected TextView setDisplayRightBlackTextWithReddot(View.OnClickListener listener) {
        TextView tvColor = mToolBar.findViewById(R.id.tv_right_color);
        if (isAdaptTheme()) {
            tvColor.setTextColor(getResources().getColor(R.color.thing_theme_color_b2_n3));
        } else {
            tvColor.setTextColor(getResources().getColor(R.color.toolbar_right_color_black));
        }
        final Drawable redDot = getResources().getDrawable(R.drawable.uispecs_shape_red_dot_8);
        // This call sets the dot's bounds to its intrinsic size. The bounds edits below must come
        // after it, or they would be overwritten.
        tvColor.setCompoundDrawablesWithIntrinsicBounds(null, null, redDot, null);
        // Moves the dot up by 5 dp and keeps its height. With intrinsic height h, the bounds go
        // from top 0 and bottom h to top -5 dp and bottom h - 5 dp.
        redDot.getBounds().top = -Utils.convertDpToPixel(this, 5f);
        redDot.getBounds().bottom = redDot.getBounds().bottom - Utils.convertDpToPixel(this, 5f);

        tvColor.setVisibility(View.VISIBLE);
        if (listener != null) {
            tvColor.setOnClickListener(listener);
        }
        return tvColor;
    }

    protected ImageView setDisplayToLeftFisrtRightIcon(int iconId, View.OnClickListener listener) {
        // The right-hand image slots are fixed ids in the toolbar layout. Each helper sets the
        // image, shows the slot and attaches the listener when one is given.
        ImageView iv_view = mToolBar.findViewById(R.id.iv_menu_ipc);
        iv_view.setImageResource(iconId);
        iv_view.setVisibility(View.VISIBLE);
        if (listener != null) {
            iv_view.setOnClickListener(listener);
        }

        return iv_view;
    }

    protected ImageView setDisplayToLeftSecondRightIcon(int iconId, View.OnClickListener listener) {
        ImageView iv_view = mToolBar.findViewById(R.id.iv_menu_security);
        iv_view.setImageResource(iconId);
        iv_view.setVisibility(View.VISIBLE);
        if (listener != null) {
            iv_view.setOnClickListener(listener);
        }
        return iv_view;
    }

    protected ImageView setDisplayToLeftSecondRightIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView iv_view = mToolBar.findViewById(R.id.iv_menu_security);
        iv_view.setImageResource(icon.getResId());
        iv_view.setVisibility(View.VISIBLE);
        if (listener != null) {
            iv_view.setOnClickListener(listener);
        }
        return iv_view;
    }

    protected ImageView setDisplayToLeftThirdRightIcon(int iconId, View.OnClickListener listener) {
        ImageView iv_view = mToolBar.findViewById(R.id.iv_menu_energy);
        iv_view.setImageResource(iconId);
        iv_view.setVisibility(View.VISIBLE);
        if (listener != null) {
            iv_view.setOnClickListener(listener);
        }
        return iv_view;
    }

    protected ImageView setDisplayToLeftThirdRightIcon(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView iv_view = mToolBar.findViewById(R.id.iv_menu_energy);
        iv_view.setImageResource(icon.getResId());
        iv_view.setVisibility(View.VISIBLE);
        if (listener != null) {
            iv_view.setOnClickListener(listener);
        }
        return iv_view;
    }


    protected ImageView setDisplayRightIconFirst(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView iv_view = mToolBar.findViewById(R.id.iv_menu_first);
        iv_view.setImageResource(icon.getResId());
        iv_view.setVisibility(View.VISIBLE);
        // Only this icon gets the themed primary color filter. Other icons keep their own colors,
        // and a filter set earlier is not removed.
        if (icon == ToolbarIcon.ADD_PRIMARY_COLOR) {
            iv_view.setColorFilter(getResources().getColor(R.color.themed_primary_btn_color));
        }
        if (listener != null) {
            iv_view.setOnClickListener(listener);
        }
        return iv_view;
    }

    protected ImageView setDisplayRightIconFirst(int iconId, View.OnClickListener listener) {
        ImageView iv_view = mToolBar.findViewById(R.id.iv_menu_first);
        iv_view.setImageResource(iconId);
        iv_view.setVisibility(View.VISIBLE);
        if (listener != null) {
            iv_view.setOnClickListener(listener);
        }
        return iv_view;
    }

    protected ImageView setDisplayRightIconSecond(ToolbarIcon icon, View.OnClickListener listener) {
        ImageView iv_view = mToolBar.findViewById(R.id.iv_menu_second);
        iv_view.setImageResource(icon.getResId());
        if (icon == ToolbarIcon.ADD_PRIMARY_COLOR) {
            iv_view.setColorFilter(getResources().getColor(R.color.themed_primary_btn_color));
        }
        iv_view.setVisibility(View.VISIBLE);
        // Unlike the other slot helpers, this sets the listener even when it is null, which
        // replaces an earlier one.
        iv_view.setOnClickListener(listener);
        return iv_view;
    }

    protected ImageView setDisplayRightIconSecond(int iconId, View.OnClickListener listener) {
        ImageView iv_view = mToolBar.findViewById(R.id.iv_menu_second);
        iv_view.setImageResource(iconId);
        iv_view.setVisibility(View.VISIBLE);
        if (listener != null) {
            iv_view.setOnClickListener(listener);
        }
        return iv_view;
    }

    protected TextView setDisplayLeftTitle(View.OnClickListener listener) {
        TextView textview = mToolBar.findViewById(R.id.toolbar_left_title);
        textview.setVisibility(View.VISIBLE);
        // Tints the existing compound drawables with the theme color; the text color is not
        // changed here.
        if (isAdaptTheme()) {
            Drawable[] drawables = textview.getCompoundDrawables();
            ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.thing_theme_color_b2_n1));
            TextViewDrawableShader.setDrawable(textview, drawables, colorStateList);
        }
        textview.setCompoundDrawablePadding(Utils.convertDpToPixel(this, 6.0f));
        // Requires the toolbar's layout params to be FrameLayout.LayoutParams, so the toolbar must
        // sit in a FrameLayout. The left margin is 10 dp converted to pixels.
        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        lp.leftMargin = Utils.convertDpToPixel(this, 10);
        mToolBar.setLayoutParams(lp);
        if (listener != null) {
            textview.setOnClickListener(listener);
        }
        return textview;
    }

    protected TextView setDisplayLeftTitleWithMargin(View.OnClickListener listener) {
        TextView textview = mToolBar.findViewById(R.id.toolbar_left_title);
        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        lp.leftMargin = Utils.convertDpToPixel(this, 10);
        mToolBar.setLayoutParams(lp);
        Toolbar.LayoutParams tlp =
                (Toolbar.LayoutParams) textview.getLayoutParams();
        // Reserves 236 dp to the right of the left title. The drawable padding below is 4 dp,
        // against 6 dp in setDisplayLeftTitle.
        tlp.rightMargin = Utils.convertDpToPixel(this, 236);
        textview.setLayoutParams(tlp);
        textview.setVisibility(View.VISIBLE);
        if (isAdaptTheme()) {
            Drawable[] drawables = textview.getCompoundDrawables();
            ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.thing_theme_color_b2_n1));
            TextViewDrawableShader.setDrawable(textview, drawables, colorStateList);
        }
        textview.setCompoundDrawablePadding(Utils.convertDpToPixel(this, 4.0f));
        if (listener != null) {
            textview.setOnClickListener(listener);
        }
        return textview;
    }

    protected PagerTab setPagerTabShow(ViewPager viewPager) {
        // Shows the pager tab and binds it to the given ViewPager.
        PagerTab pagerTab = mToolBar.findViewById(R.id.toolbar_pb);
        pagerTab.setVisibility(View.VISIBLE);
        pagerTab.setViewPager(viewPager);
        return pagerTab;
    }

    protected ImageView setDisplayLeftFirstIcon(View.OnClickListener listener) {
        ImageView imageView = mToolBar.findViewById(R.id.iv_menu_left_1);
        imageView.setVisibility(View.VISIBLE);
        // Sets the listener as given, null included. The image comes from the layout, since this
        // overload sets none.
        imageView.setOnClickListener(listener);
        return imageView;
    }

    protected ImageView setDisplayLeftSecondIcon(View.OnClickListener listener) {
        ImageView imageView = mToolBar.findViewById(R.id.iv_menu_left_2);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(listener);
        return imageView;
    }


    protected ImageView setDisplayLeftFirstIcon(ToolbarIcon toolbarIcon, View.OnClickListener listener) {
        ImageView imageView = mToolBar.findViewById(R.id.iv_menu_left_1);
        imageView.setImageResource(toolbarIcon.getResId());
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    protected ImageView setDisplayLeftSecondIcon(ToolbarIcon toolbarIcon, View.OnClickListener listener) {
        ImageView imageView = mToolBar.findViewById(R.id.iv_menu_left_2);
        imageView.setImageResource(toolbarIcon.getResId());
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    protected void setDisplayRightPlaceHolder(){
        // Only shows the placeholder; nothing in this class hides it again.
        View placeholderView = mToolBar.findViewById(R.id.iv_menu_placeholder);
        placeholderView.setVisibility(View.VISIBLE);
    }

    protected void hideToolBarView() {
        if (mToolBar != null) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    protected void showToolBarView() {
        if (mToolBar != null) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 是否需要设置沉浸式
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit changes, and all other window flags keep their values;
        // setAttributes then applies the edited params.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition call must follow the start call, because overridePendingTransition
        // applies to the transition just requested.
        if (mNeedDefaultAni) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Adds the same slide to the path that takes a request code and options.
        super.startActivityForResult(intent, requestCode, options);
        if (mNeedDefaultAni) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    public void setMenuLine(boolean isShow) {
        if (!isShow) {
            // Both branches look up the same divider that hideTitleBarLine hides.
            setViewGone(findViewById(R.id.v_title_down_line));
        } else {
            setViewVisible(findViewById(R.id.v_title_down_line));
        }

    }

    @Override
    public void onBackPressed() {
        // The slide from the left reverses the slide used when starting activities.
        super.onBackPressed();
        if (mNeedDefaultAni) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }


    //是否适配主题
    protected boolean isAdaptTheme() {
        return true;
    }


    protected boolean isUseCustomTheme() {
        return false;
    }

    public void initSystemBarColor() {
        if (isAdaptTheme()) {
            // The bar color comes from the theme. The last argument is true when isDarkColor
            // reports the background as not dark.
            @ColorInt int bgColor = ContextCompat.getColor(this, R.color.thing_theme_color_b2);
            CommonUtil.initSystemBarColor(this, bgColor, true, !ThingTheme.INSTANCE.isDarkColor(bgColor));
        } else {
            CommonUtil.initSystemBarColor(this);
        }
    }

    protected void hideIMM() {
        View view = getCurrentFocus();
        // Only a focused view supplies the window token; with no focus nothing is hidden.
        // HIDE_NOT_ALWAYS leaves open a keyboard the user opened explicitly.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, the helpers that check mToolBar for null do nothing.
        mToolBar = null;
    }

    public static void setViewVisible(View view) {
        ViewUtils.setViewVisible(view);
    }

    public static void setViewGone(View view) {
        ViewUtils.setViewGone(view);
    }

    public void showToast(int res) {
        // Resolves the string through the application context and shows it for the long duration.
        ThingToast.show(getApplicationContext(), getApplicationContext().getString(res), Toast.LENGTH_LONG);
    }

    public void showToast(String toast) {
        ThingToast.show(getApplicationContext(), toast, Toast.LENGTH_LONG);
    }

    public void showLoading(int message) {
        ProgressUtils.showLoadViewInPage(this, getString(message));
    }

    public void showLoading() {
        ProgressUtils.showLoadViewInPage(this);
    }

    public void hideLoading() {
        ProgressUtils.hideLoadingViewInPage();
    }

    public void finishActivity() {
        // The transition is set after finish, which is the order overridePendingTransition
        // requires.
        finish();
        if (mNeedDefaultAni) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
