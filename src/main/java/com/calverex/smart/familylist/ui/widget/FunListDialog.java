/*
 * A Dialog whose window draws edge to edge behind the system bars and sets up those bars each time
 * it is shown. show() sets the base window flags, wraps the dismiss listener, calls super.show(),
 * and then setBar builds the full system UI flags. On Lollipop or later the window paints the bars
 * black itself and may lay out into display cutouts. On older releases the bars are made
 * translucent, and placeholder views are added to the decor view under the status and navigation
 * bars. The fits* methods and the static helpers pad the content view or shift title views by the
 * status bar height, while onNavigationBarChange resizes the navigation placeholder when an
 * observer reports the bar showing or hiding.
 */
package com.calverex.smart.familylist.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calverex.smart.familylist.ui.R;
import com.calverex.smart.familylist.ui.util.Constants;
import com.calverex.smart.familylist.ui.util.OSUtils;
import com.calverex.smart.familylist.ui.util.SpecialBarFontUtils;
import com.calverex.smart.familylist.ui.view.BarConfig;
import com.calverex.smart.familylist.ui.view.BarParams;
import com.calverex.smart.familylist.ui.view.EMUI3NavigationBarObserver;
import com.calverex.smart.familylist.ui.view.ImmersionCallback;

/**
 * 内置沉浸式效果 Dialog
 */
public class FunListDialog extends Dialog implements ImmersionCallback {
    /**
     * Holds bar settings. A flymeOSStatusBarFontColor of 0 means no custom color, which selects
     * the false icon path in setSpecialBarDarkMode and the restore step on dismiss.
     */
    private final BarParams mBarParams;
    /**
     * Bar sizes, bar presence and placement for the host activity; onNavigationBarChange replaces
     * it with a new instance before reading sizes.
     */
    private BarConfig mBarConfig;
    /**
     * When true, updateBarConfig refreshes mActionBarHeight; fitsWindowsBelowLOLLIPOP sets it to
     * false.
     */
    private boolean mIsActionBarBelowLOLLIPOP = false;
    /**
     * Selects the overlap handling in fitsLayoutOverlap: 1 pads the title bar, 2 adds to its top
     * margin, 3 sizes the status bar view, and 0 or any other value does nothing.
     */
    private int mFitsStatusBarType = 0;
    private int mActionBarHeight = 0;
    /**
     * Cached navigation bar sizes, where 0 means not yet read; the first non-zero value read from
     * mBarConfig is kept for later calls.
     */
    private int mNavigationBarHeight = 0;
    private int mNavigationBarWidth = 0;
    /**
     * 获取DecorView
     */
    private final ViewGroup mDecorView;
    /**
     * id为{@value android.R.id#content}的mContentView
     */
    private final ViewGroup mContentView;
    private final Context mContext;
    /**
     * The caller's listener; the wrapper that show() installs on the superclass runs the icon step
     * first and then forwards to this.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * The context is cast to Activity here and in later bar calls, so it must be an Activity.
     * FEATURE_NO_TITLE is requested in the constructor, before any content is set. The decor and
     * content views are looked up once and reused for all later padding and placeholder work.
     */
    public FunListDialog(Context context) {
        super(context);
        mContext = context;
        Window window = super.getWindow();
        if (window != null) {
            super.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        mBarParams = new BarParams();
        mBarConfig = new BarConfig((Activity) context);
        mDecorView = (ViewGroup) window.getDecorView();
        mContentView = mDecorView.findViewById(android.R.id.content);
    }

    /**
     * Sets the initial edge-to-edge flags before the window appears. setBar runs after
     * super.show() and then replaces the decor view's visibility flags with the full set it
     * computes.
     */
    @Override
    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = super.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //在执行onDismiss的时候才改变状态栏图标颜色
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Sets the activity's dark-icon flag back to true only when no custom font color
                // was set; this is the opposite of the false applied in setSpecialBarDarkMode.
                if (OSUtils.isFlymeOS4Later() && mBarParams.flymeOSStatusBarFontColor == 0) {
                    SpecialBarFontUtils.setStatusBarDarkIcon((Activity) mContext, true);
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(dialog);
                }
            }
        });
        super.show();
        setBar();
    }

    /**
     * Stores the listener so the wrapper installed by show() can forward to it.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        super.setOnDismissListener(listener);
    }

    /**
     * Runs each time the dialog starts. ColorDrawable(0) makes the window background transparent,
     * and setLayout(-1, -2) sizes the window to full width (MATCH_PARENT) and content height
     * (WRAP_CONTENT).
     */
    @Override
    protected void onStart() {
        Window window = super.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(-1, -2);
        }
    }

    /**
     * Builds the flags in order: LAYOUT_STABLE, then the version-specific bar setup, then the hide
     * flags. It applies them in one setSystemUiVisibility call and sets the vendor icon modes
     * last. Example: on Lollipop or later with FLAG_SHOW_BAR, the result is LAYOUT_STABLE |
     * LAYOUT_FULLSCREEN | IMMERSIVE_STICKY.
     */
    void setBar() {
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fitsNotchScreen(); //适配刘海屏
            uiFlags |= initBarAboveLOLLIPOP(uiFlags);
            uiFlags |= (setStatusBarDarkFont(uiFlags) | setNavigationIconDark(uiFlags));
        } else {
            initBarBelowLOLLIPOP();
        }
        uiFlags = hideBar(uiFlags);
        mDecorView.setSystemUiVisibility(uiFlags);
        setSpecialBarDarkMode();
    }

    /**
     * Set MIUI status bar dark font and FlymeOS status bar dark icon.
     */
    private void setSpecialBarDarkMode() {
        // Both extra flags are passed false, so on the ROMs OSUtils detects here, dark bar mode is
        // off for the dialog window.
        if (OSUtils.isMIUI6Later()) {
            SpecialBarFontUtils.setMIUIBarDark(super.getWindow(), "EXTRA_FLAG_STATUS_BAR_DARK_MODE", false);
            SpecialBarFontUtils.setMIUIBarDark(super.getWindow(), "EXTRA_FLAG_NAVIGATION_BAR_DARK_MODE", false);
        }
        if (OSUtils.isFlymeOS4Later()) {
            // A non-zero configured color is passed straight through; 0 falls back to false.
            if (mBarParams.flymeOSStatusBarFontColor != 0) {
                SpecialBarFontUtils.setStatusBarDarkIcon((Activity) mContext, mBarParams.flymeOSStatusBarFontColor);
            } else {
                SpecialBarFontUtils.setStatusBarDarkIcon((Activity) mContext, false);
            }
        }
    }

    /**
     * Reads the static BarParams.barHide, so the setting is shared rather than per dialog.
     * FLAG_HIDE_BAR hides both bars, the next two cases hide one bar each, and FLAG_SHOW_BAR adds
     * nothing. IMMERSIVE_STICKY is added on every path, below Jelly Bean too.
     */
    private int hideBar(int uiFlags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            switch (BarParams.barHide) {
                case FLAG_HIDE_BAR:
                    uiFlags |= (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    break;
                case FLAG_HIDE_NAVIGATION_BAR:
                    uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    break;
                case FLAG_HIDE_STATUS_BAR:
                    uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    break;
                case FLAG_SHOW_BAR:
                    uiFlags |= 0;
                    break;
            }
        }
        uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        return uiFlags;
    }

    /**
     * Pre-Lollipop path. The status bar is made translucent with a placeholder view under it. The
     * navigation bar gets the same treatment when mBarConfig reports one or when
     * OSUtils.isEMUI3_x() is true.
     */
    private void initBarBelowLOLLIPOP() {
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //显示假的状态栏
        setupStatusBarView();
        if (mBarConfig.hasNavigationBar() || OSUtils.isEMUI3_x()) {
            super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Sizes are read once; a cached non-zero value is reused.
            if (mNavigationBarHeight == 0) {
                mNavigationBarHeight = mBarConfig.getNavigationBarHeight();
            }
            if (mNavigationBarWidth == 0) {
                mNavigationBarWidth = mBarConfig.getNavigationBarWidth();
            }
            setupNavBarView();
        }
    }

    /**
     * 给伪造NavigationBar一个view
     */
    private void setupNavBarView() {
        // Reuses the placeholder found by id, so repeated calls never add a second view, but its
        // layout params are rebuilt each call. At the bottom it spans the full width at the
        // navigation bar height; otherwise it sits at the END edge at the navigation bar width.
        View mNavigationBarView = mDecorView.findViewById(Constants.IMMERSION_ID_NAVIGATION_BAR_VIEW);
        if (mNavigationBarView == null) {
            mNavigationBarView = new View(mContext);
            mNavigationBarView.setId(Constants.IMMERSION_ID_NAVIGATION_BAR_VIEW);
            mDecorView.addView(mNavigationBarView);
        }
        FrameLayout.LayoutParams params;
        if (mBarConfig.isNavigationAtBottom()) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBarConfig.getNavigationBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(mBarConfig.getNavigationBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.END;
        }
        mNavigationBarView.setLayoutParams(params);
        // blendARGB with ratio 0 returns the first color, so the placeholder is opaque black.
        mNavigationBarView.setBackgroundColor(ColorUtils.blendARGB(Color.BLACK, Color.BLACK, 0.0f));

        mNavigationBarView.setVisibility(View.VISIBLE);
    }

    /**
     * 给伪造StatusBar一个view
     */
    private void setupStatusBarView() {
        // Only a newly created placeholder gets its size, the status bar height from mBarConfig. A
        // view already in the decor keeps its params and is only recolored.
        View mStatusBarView = mDecorView.findViewById(Constants.IMMERSION_ID_STATUS_BAR_VIEW);
        if (mStatusBarView == null) {
            mStatusBarView = new View(mContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBarConfig.getStatusBarHeight());
            params.gravity = Gravity.TOP;
            mStatusBarView.setLayoutParams(params);
            mStatusBarView.setVisibility(View.VISIBLE);
            mStatusBarView.setId(Constants.IMMERSION_ID_STATUS_BAR_VIEW);
            mDecorView.addView(mStatusBarView);
        }
        mStatusBarView.setBackgroundColor(ColorUtils.blendARGB(Color.BLACK, Color.BLACK, 0.0f));
    }

    /**
     * 适配刘海屏
     */
    private void fitsNotchScreen() {
        // On Android P and later, SHORT_EDGES lets the window lay out into the display cutout on
        // the short edges. The attributes are changed and then written back with setAttributes so
        // the change takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = super.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            super.getWindow().setAttributes(lp);
        }
    }

    private int initBarAboveLOLLIPOP(int uiFlags) {
        //绘制系统栏颜色
        mBarParams.defaultNavigationBarColor = super.getWindow().getNavigationBarColor();
        //布局内容会全屏显示并侵入系统栏区域
        uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The translucent flags are cleared because they take precedence over setStatusBarColor
        // and setNavigationBarColor. The navigation flag is cleared only when a navigation bar
        // exists.
        super.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (mBarConfig.hasNavigationBar()) {
            super.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        super.getWindow().setStatusBarColor(ColorUtils.blendARGB(Color.BLACK, Color.BLACK, 0.0f));
        super.getWindow().setNavigationBarColor(ColorUtils.blendARGB(Color.BLACK, Color.BLACK, 0.0f));
        return uiFlags;
    }


    /**
     * 适配系统窗口
     */
    private void fitsWindows() {
        // If sdk < 19
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // On Lollipop or later, when OSUtils.isEMUI3_x() is false, only the content padding is
        // reset. Otherwise the content is padded for the navigation bar. Below KitKat nothing
        // happens, and fitsLayoutOverlap runs after either branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OSUtils.isEMUI3_x()) {
            fitsWindowsAboveLOLLIPOP();
        } else {
            fitsWindowsBelowLOLLIPOP();
        }
        fitsLayoutOverlap();
    }




    /**
     * 解决title或状态栏与布局重叠问题
     */
    private void fitsLayoutOverlap() {
        // The height stays 0 unless fitsLayoutOverlapEnable is set, so the helpers then move any
        // offset they applied earlier back to zero.
        int statusBarHeight = 0;
        if (mBarParams.fitsLayoutOverlapEnable) {
            statusBarHeight = getStatusBarHeight((Activity) mContext);
        }
        switch (mFitsStatusBarType) {
            case 3:
                setStatusBarView((Activity) mContext, statusBarHeight, mBarParams.statusBarView);
                break;
            case 2:
                setTitleBarMarginTop((Activity) mContext, statusBarHeight, mBarParams.titleBarView);
                break;
            case 1:
                setTitleBar((Activity) mContext, statusBarHeight, mBarParams.titleBarView);
                break;
            case 0:
            default:
                break;
        }
    }

    /**
     * 解决状态栏与布局重叠问题
     *
     * @param statusBarHeight 状态栏高度
     * @param views           需要增加高度的View
     */
    public static void setStatusBarView(Activity activity, int statusBarHeight, View... views) {
        // Sets each view's height to the status bar height. The last value applied is stored in
        // the view's immersion_fits_layout_overlap tag, and a view whose tag already matches is
        // skipped. Negative heights become 0 and null views are skipped. Example: no tag with
        // height 63 gives a view 63 pixels tall tagged 63, and a repeat call with 63 changes
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (statusBarHeight < 0) {
            statusBarHeight = 0;
        }
        for (View view : views) {
            if (view != null) {
                Integer statusHeight = (Integer) view.getTag(R.id.immersion_fits_layout_overlap);
                if (statusHeight == null) {
                    statusHeight = 0;
                }
                if (statusHeight != statusBarHeight) {
                    view.setTag(R.id.immersion_fits_layout_overlap, statusBarHeight);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                    }
                    layoutParams.height = statusBarHeight;
                    view.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * 设置marginTop，解决title与状态栏重叠问题
     *
     * @param statusBarHeight 状态栏高度
     * @param views           需要增加高度的View
     */
    public static void setTitleBarMarginTop(Activity activity, int statusBarHeight, View... views) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (statusBarHeight < 0) {
            statusBarHeight = 0;
        }
        for (View view : views) {
            if (view != null) {
                Integer statusHeight = (Integer) view.getTag(R.id.immersion_fits_layout_overlap);
                if (statusHeight == null) {
                    statusHeight = 0;
                }
                // The margin moves only by the difference from the last applied height, so repeat
                // calls do not stack. Example: topMargin 10, tag 0 and height 63 give 73; a later
                // call with 0 gives 73 + 0 - 63 = 10.
                if (statusHeight != statusBarHeight) {
                    view.setTag(R.id.immersion_fits_layout_overlap, statusBarHeight);
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // The view's existing params must be MarginLayoutParams for this cast; new
                    // ones are created only when the view has none.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                    params.setMargins(params.leftMargin,
                            params.topMargin + statusBarHeight - statusHeight,
                            params.rightMargin,
                            params.bottomMargin);
                    view.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 增加view的paddingTop,增加的值为状态栏高度(智能判断)，并且增高自身
     *
     * @param statusBarHeight 状态栏高度
     * @param views           需要增加高度的View
     */
    public static void setTitleBar(final Activity activity, final int statusBarHeight, View... views) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (activity == null) {
            return;
        }
        int finalStatusBarHeight = statusBarHeight;
        if (finalStatusBarHeight < 0) {
            finalStatusBarHeight = 0;
        }
        for (View view : views) {
            if (view != null) {
                final Integer statusHeight = (Integer) view.getTag(R.id.immersion_fits_layout_overlap);
                final Integer realStatusHeight = statusHeight == null ? 0 : statusHeight;
                if (realStatusHeight != finalStatusBarHeight) {
                    // The tag is updated at once, before any posted runnable runs, so a second
                    // call in between sees the new value and does not apply the same delta again.
                    view.setTag(R.id.immersion_fits_layout_overlap, finalStatusBarHeight);
                    final ViewGroup.LayoutParams layoutParams = view.getLayoutParams() == null ?
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            : view.getLayoutParams();
                    // WRAP_CONTENT and MATCH_PARENT have no pixel height to add to, so the change
                    // is posted to run after layout and uses the laid-out height; the view then
                    // keeps a fixed pixel height. Example: laid-out height 112, tag 0 and status
                    // bar 63 give height 175 and paddingTop raised by 63.
                    if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT || layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) { //wrap or match
                        final View finalView = view;
                        final int finalStatusBarHeight1 = finalStatusBarHeight;
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                layoutParams.height = finalView.getHeight() + finalStatusBarHeight1 - realStatusHeight;
                                finalView.setPadding(finalView.getPaddingLeft(),
                                        finalView.getPaddingTop() + finalStatusBarHeight1 - realStatusHeight,
                                        finalView.getPaddingRight(),
                                        finalView.getPaddingBottom());
                                finalView.setLayoutParams(layoutParams);
                            }
                        });
                    } else {//写死大小值
                        // A fixed height grows by the same delta as the top padding, so the area
                        // below the padding keeps its size.
                        layoutParams.height += finalStatusBarHeight - realStatusHeight;
                        view.setPadding(view.getPaddingLeft(),
                                view.getPaddingTop() + finalStatusBarHeight - realStatusHeight,
                                view.getPaddingRight(),
                                view.getPaddingBottom());
                        view.setLayoutParams(layoutParams);
                    }

                }
            }
        }

    }

    /**
     * Get the height of the status bar.
     */
    public static int getStatusBarHeight(Activity activity) {
        // Builds a new BarConfig for the activity on every call.
        return new BarConfig(activity).getStatusBarHeight();
    }


    /**
     * The content padding is reset to zero whether or not a fitsSystemWindows view is found.
     */
    private void fitsWindowsAboveLOLLIPOP() {
        updateBarConfig();
        if (checkFitsSystemWindows(mDecorView.findViewById(android.R.id.content))) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

    private void updateBarConfig() {
        if (mIsActionBarBelowLOLLIPOP) {
            mActionBarHeight = mBarConfig.getActionBarHeight();
        }
    }

    /**
     * 检测布局是否设置了fitsSystemWindows
     */
    public static boolean checkFitsSystemWindows(View view) {
        // Checks the view itself, then its direct children. A DrawerLayout child is searched one
        // level further through the recursive call, but deeper descendants of other children are
        // not examined. A null view returns false.
        if (view == null) {
            return false;
        }
        if (view.getFitsSystemWindows()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof DrawerLayout) {
                    if (checkFitsSystemWindows(child)) {
                        return true;
                    }
                }
                if (child.getFitsSystemWindows()) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * 解决小于5.0的
     */
    private void fitsWindowsBelowLOLLIPOP() {
        // Clearing the flag makes updateBarConfig leave mActionBarHeight unchanged on this path.
        mIsActionBarBelowLOLLIPOP = false;
        postFitsWindowsBelowLOLLIPOP();
    }

    /**
     * Pads only the android.R.id.content view; if it is absent, nothing happens.
     */
    private void setPadding(int left, int top, int right, int bottom) {
        if (mContentView != null) {
            mContentView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Invoked through the ImmersionCallback contract and runs the pre-Lollipop fitting again.
     */
    @Override
    public void run() {
        postFitsWindowsBelowLOLLIPOP();
    }

    /**
     * Padding is computed first. The navigation bar observer is attached afterwards, only when
     * OSUtils.isEMUI3_x() is true.
     */
    private void postFitsWindowsBelowLOLLIPOP() {
        updateBarConfig();
        fitsWindowsKITKAT();
        if (OSUtils.isEMUI3_x()) {
            fitsWindowsEMUI();
        }
    }


    private void fitsWindowsEMUI() {

        // Without the placeholder navigation view, onNavigationBarChange has nothing to resize, so
        // no listener is added.
        if (mDecorView.findViewById(Constants.IMMERSION_ID_NAVIGATION_BAR_VIEW) == null) {
            return;
        }
        // Adds this dialog as a listener on the shared observer instance and registers that
        // observer with the activity's application.
        EMUI3NavigationBarObserver.getInstance().addOnNavigationBarListener(this);
        EMUI3NavigationBarObserver.getInstance().register(((Activity) mContext).getApplication());
    }

    /**
     * If the content uses fitsSystemWindows, all padding is zero. Otherwise the content is padded
     * on the side where the navigation bar sits, and top padding is also reset to 0. Example: a
     * bottom bar 126 pixels high gives (0, 0, 0, 126), a side bar 126 pixels wide gives (0, 0,
     * 126, 0), and no bar gives all zeros.
     */
    private void fitsWindowsKITKAT() {
        int rightWidth = 0;
        int bottomHeight = 0;
        View contentView = mDecorView.findViewById(android.R.id.content);
        if (checkFitsSystemWindows(contentView)) {
            setPadding(0, 0, 0, 0);
            return;
        }
        if (mBarConfig.hasNavigationBar()) {
            if (mBarConfig.isNavigationAtBottom()) {//底部
                bottomHeight = mBarConfig.getNavigationBarHeight();
            } else {//右边
                rightWidth = mBarConfig.getNavigationBarWidth();
            }
        }
        setPadding(0, 0, rightWidth, bottomHeight);
    }

    /**
     * Does nothing when no placeholder view exists. Hiding the bar, or content that uses
     * fitsSystemWindows, sets the right and bottom padding to zero. Showing the bar otherwise
     * resizes the placeholder to the cached height or width and pads the content by the same
     * amount. The existing top padding is kept in every case.
     */
    @Override
    public void onNavigationBarChange(boolean show) {

        View mNavigationBarView = mDecorView.findViewById(Constants.IMMERSION_ID_NAVIGATION_BAR_VIEW);
        if (mNavigationBarView != null) {
            mBarConfig = new BarConfig((Activity) mContext);
            int bottomMargin = mContentView.getPaddingBottom();
            int rightMargin = mContentView.getPaddingRight();
            if (!show) {//不显示，隐藏导航栏
                mNavigationBarView.setVisibility(View.GONE);
                bottomMargin = rightMargin = 0;
            } else {
                mNavigationBarView.setVisibility(View.VISIBLE);
                if (!checkFitsSystemWindows(mDecorView.findViewById(android.R.id.content))) {
                    if (mNavigationBarHeight == 0) {
                        mNavigationBarHeight = mBarConfig.getNavigationBarHeight();
                    }
                    if (mNavigationBarWidth == 0) {
                        mNavigationBarWidth = mBarConfig.getNavigationBarWidth();
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mNavigationBarView.getLayoutParams();
                    if (mBarConfig.isNavigationAtBottom()) {
                        layoutParams.gravity = Gravity.BOTTOM;
                        bottomMargin = layoutParams.height = mNavigationBarHeight;
                        rightMargin = 0;
                    } else {
                        layoutParams.gravity = Gravity.END;
                        rightMargin = layoutParams.width = mNavigationBarWidth;
                        bottomMargin = 0;
                    }
                    mNavigationBarView.setLayoutParams(layoutParams);

                } else {
                    bottomMargin = rightMargin = 0;
                }
            }
            setPadding(0, mContentView.getPaddingTop(), rightMargin, bottomMargin);
        }


    }


    /**
     * Returns uiFlags as given; setNavigationIconDark below does the same, so the OR in setBar
     * adds nothing.
     */
    private int setStatusBarDarkFont(int uiFlags) {
        return uiFlags;
    }

    private int setNavigationIconDark(int uiFlags) {
        return uiFlags;
    }
}
