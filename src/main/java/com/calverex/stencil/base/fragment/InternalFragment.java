/*
 * Gives fragments helpers for a shared toolbar layout: initToolbar finds the Toolbar in the root
 * view and colours its title, and the other helpers show, fill and wire fixed slots inside it by
 * view id. Colours and back icons follow isAdaptTheme, which picks theme resource colours when
 * true and white or untinted icons when false. mToolBar is the shared state: the title, menu, logo
 * and navigation helpers do nothing while it is null, whereas the slot helpers dereference it
 * directly and need initToolbar to have found a toolbar first.
 */
package com.calverex.stencil.base.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.base.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.tab.PagerTab;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon;
import com.calverex.smart.uispecs.component.util.DrawableUtils;
import com.calverex.smart.uispecs.component.util.Utils;

/**
 * 基类Fragment
 */
public abstract class InternalFragment extends Fragment {
    private final static String TAG = "InternalFragment";
    /**
     * Set by initToolbar and cleared by BaseFragment.onDestroyView, so it only refers to the
     * toolbar of the current view.
     */
    protected Toolbar mToolBar;
    /**
     * Stays white unless initToolbar reads another value from getTitleBarTitleColor; the back-icon
     * choice in setDisplayHomeAsUpEnabled(OnClickListener) compares against it.
     */
    protected int mTitleColor = Color.WHITE;

    /**
     * Only a call made while no toolbar is bound does the lookup; if the layout lacks the toolbar
     * it logs a warning and leaves mToolBar null, so a later call can retry. The title colour goes
     * to the custom toolbar_title TextView when present, otherwise to the Toolbar's built-in
     * title.
     */
    protected void initToolbar(View rootView) {
        if (mToolBar == null) {
            mToolBar = rootView.findViewById(R.id.toolbar_top_view);
            if (mToolBar != null) {
                TextView title = mToolBar.findViewById(R.id.toolbar_title);
                mTitleColor = getTitleBarTitleColor();
                if(title != null){
                    title.setTextColor(mTitleColor);
                } else {
                    mToolBar.setTitleTextColor(mTitleColor);
                }
            } else {
                L.w(TAG, "BaseActivity.getToolbarTopView().Must include ToolbarTopView layout in content view");
            }
        }
    }
    /**
     * Returning false switches title colours, back icons and right-text colours from theme
     * resources to fixed white or non-themed values.
     */
    protected boolean isAdaptTheme(){
        return true;
    }

    /**
     * Read once by initToolbar; overriding it changes mTitleColor and thus the non-themed back
     * icon.
     */
    protected int getTitleBarTitleColor() {
        if(isAdaptTheme()){
            return ContextCompat.getColor(getContext(), R.color.thing_theme_color_b2_n1);
        }
        return Color.WHITE;
    }


    public Toolbar getToolBar() {
        return mToolBar;
    }

    /**
     * Takes the same two paths as initToolbar, the custom title view if present, else
     * Toolbar.setTitle; with no toolbar bound the call is dropped.
     */
    protected void setTitle(String title) {
        if (mToolBar != null) {
            TextView titleView = mToolBar.findViewById(R.id.toolbar_title);
            if(titleView != null){
                titleView.setText(title);
            } else {
                mToolBar.setTitle(title);
            }
        }
    }

    protected void setSubTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setSubtitle(title);
        }
    }

    protected void setLogo(Drawable drawable) {
        if (mToolBar != null) {
            mToolBar.setLogo(drawable);
        }
    }

    protected void setNavigationIcon(Drawable drawable) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(drawable);
        }
    }

    /**
     * Toolbar.inflateMenu adds to the existing menu, so calling this again adds the items a second
     * time; a null listener keeps whatever listener was set before.
     */
    protected void setMenu(int menu, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            mToolBar.inflateMenu(menu);
            if (listener != null) {
                mToolBar.setOnMenuItemClickListener(listener);
            }
        }
    }

    protected void setMenu(int menu) {
        setMenu(menu, null);
    }


    /**
     * The default navigation action is the activity's back press, so getActivity must still return
     * the host when the icon is clicked.
     */
    protected void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Picks the back icon three ways: with theme adaptation, the white icon tinted to the theme's
     * N2 colour; otherwise the white icon when mTitleColor is white, else the dark one. For
     * example, a subclass returning false from isAdaptTheme and black from getTitleBarTitleColor
     * gets the dark icon after initToolbar.
     */
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar != null) {
            if(isAdaptTheme()){
                Drawable icon = ContextCompat.getDrawable(getActivity(), ToolbarIcon.BACK_WHITE.getResId());
                Drawable drawable = DrawableUtils.tintDrawable(icon, ThingTheme.INSTANCE.B2().getN2());
                mToolBar.setNavigationIcon(drawable);
            } else if(mTitleColor == Color.WHITE) {
                mToolBar.setNavigationIcon(ToolbarIcon.BACK_WHITE.getResId());
            } else {
                mToolBar.setNavigationIcon(ToolbarIcon.BACK.getResId());
            }
            mToolBar.setNavigationOnClickListener(listener);
        }
    }


    /**
     * Same as the three-argument form with tinting on.
     */
    protected void setDisplayHomeAsUpEnabled(int resId, View.OnClickListener onClickListener) {
        setDisplayHomeAsUpEnabled(resId, true, onClickListener);
    }

    /**
     * Tints only when the drawable loaded, theme adaptation is on and hasTint is true; otherwise
     * the drawable is set as loaded. A content description from resources is always attached, and
     * a null listener falls back to the activity's back press instead of leaving the icon without
     * an action.
     */
    protected void setDisplayHomeAsUpEnabled(int resId, boolean hasTint, View.OnClickListener onClickListener) {
        if (mToolBar != null) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), resId);
            if(drawable != null && isAdaptTheme() && hasTint){
                Drawable newDrawable = DrawableUtils.tintDrawable(drawable, ThingTheme.INSTANCE.B2().getN2());
                mToolBar.setNavigationIcon(newDrawable);
            } else {
                mToolBar.setNavigationIcon(drawable);
            }
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));
            if (onClickListener != null) {
                mToolBar.setNavigationOnClickListener(onClickListener);
            } else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Only reveals the cancel view; any click handling must already be on it.
     */
    protected void setDisplayHomeAsCancel() {
        mToolBar.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
    }

    /**
     * Returns the cancel view so callers can restyle it; a null listener keeps the earlier one.
     */
    protected TextView setDisplayHomeAsCancel(View.OnClickListener onClickListener) {
        TextView cancelView = mToolBar.findViewById(R.id.tv_cancel);
        cancelView.setVisibility(View.VISIBLE);
        if(onClickListener != null) {
            cancelView.setOnClickListener(onClickListener);
        }
        return cancelView;
    }

    /**
     * tv_right_color is shared with setDisplayRightBlackText and
     * setDisplayRightBlackTextWithReddot, so whichever runs last decides its colour and drawables;
     * this one changes neither and only shows the view and sets the listener.
     */
    protected TextView setDisplayRightRedSave(View.OnClickListener onClickListener) {
        TextView save = mToolBar.findViewById(R.id.tv_right_color);
        save.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            save.setOnClickListener(onClickListener);
        }
        return save;
    }

    protected TextView setDisplayRightBlackText(View.OnClickListener onClickListener) {
        TextView save = mToolBar.findViewById(R.id.tv_right_color);
        // Text colour comes from the theme resource when isAdaptTheme is true, otherwise from a
        // fixed resource.
        if(isAdaptTheme()){
            save.setTextColor(getResources().getColor(R.color.thing_theme_color_b2_n3));
        } else {
            save.setTextColor(getResources().getColor(R.color.toolbar_right_color_black));
        }
        // Clearing all compound drawables removes a red dot left by
        // setDisplayRightBlackTextWithReddot.
        save.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        save.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            save.setOnClickListener(onClickListener);
        }
        return save;
    }

    /**
     * Same colouring as setDisplayRightBlackText, plus a red dot drawn to the right of the text.
     */
    protected TextView setDisplayRightBlackTextWithReddot(View.OnClickListener onClickListener) {
        TextView msg = mToolBar.findViewById(R.id.tv_right_color);
        if(isAdaptTheme()){
            msg.setTextColor(getResources().getColor(R.color.thing_theme_color_b2_n3));
        } else {
            msg.setTextColor(getResources().getColor(R.color.toolbar_right_color_black));
        }
        Drawable dotDrawable = getResources().getDrawable(R.drawable.uispecs_shape_red_dot_8);
        msg.setCompoundDrawablesWithIntrinsicBounds(null, null, dotDrawable, null);
        // The bounds edit must follow setCompoundDrawablesWithIntrinsicBounds, which resets them
        // to (0, 0, width, height). Setting top to -5dp and lowering bottom by 5dp keeps the
        // height and lifts the dot by 5dp: where 5dp is 10px and the dot is 16px tall, bounds go
        // from 0..16 to -10..6.
        dotDrawable.getBounds().top = -Utils.convertDpToPixel(getContext(), 5);
        dotDrawable.getBounds().bottom = dotDrawable.getBounds().bottom - Utils.convertDpToPixel(getContext(), 5);
        msg.setVisibility(View.VISIBLE);

        if (onClickListener != null) {
            msg.setOnClickListener(onClickListener);
        }
        return msg;
    }

    /**
     * Each right-icon helper finds one fixed slot id, sets its image, makes it visible, sets the
     * listener only when non-null and returns the view for further styling; the int and
     * ToolbarIcon overloads differ only in where the image comes from.
     */
    protected ImageView setDisplayToLeftFisrtRightIcon(int resId, View.OnClickListener onClickListener) {
        ImageView setting = mToolBar.findViewById(R.id.iv_menu_ipc);
        setting.setImageResource(resId);
        setting.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            setting.setOnClickListener(onClickListener);
        }
        return setting;
    }

    protected ImageView setDisplayToLeftSecondRightIcon(int resId, View.OnClickListener onClickListener) {
        ImageView setting = mToolBar.findViewById(R.id.iv_menu_security);
        setting.setImageResource(resId);
        setting.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            setting.setOnClickListener(onClickListener);
        }
        return setting;
    }

    protected ImageView setDisplayToLeftSecondRightIcon(ToolbarIcon icon, View.OnClickListener onClickListener) {
        ImageView setting = mToolBar.findViewById(R.id.iv_menu_security);
        setting.setImageResource(icon.getResId());
        setting.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            setting.setOnClickListener(onClickListener);
        }
        return setting;
    }

    /**
     * Uses the iv_menu_energy slot; the ToolbarIcon overload below does the same with
     * icon.getResId().
     */
    protected ImageView setDisplayToLeftThirdRightIcon(int resId, View.OnClickListener onClickListener) {
        ImageView battery = mToolBar.findViewById(R.id.iv_menu_energy);
        battery.setImageResource(resId);
        battery.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            battery.setOnClickListener(onClickListener);
        }
        return battery;
    }

    protected ImageView setDisplayToLeftThirdRightIcon(ToolbarIcon icon, View.OnClickListener onClickListener) {
        ImageView battery = mToolBar.findViewById(R.id.iv_menu_energy);
        battery.setImageResource(icon.getResId());
        battery.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            battery.setOnClickListener(onClickListener);
        }
        return battery;
    }

    /**
     * Uses the iv_menu_election_gateway slot, with the same steps and overload pair as the other
     * slots.
     */
    protected ImageView setDisplayToElectionGatewayIcon(int resId, View.OnClickListener onClickListener) {
        ImageView battery = mToolBar.findViewById(R.id.iv_menu_election_gateway);
        battery.setImageResource(resId);
        battery.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            battery.setOnClickListener(onClickListener);
        }
        return battery;
    }

    protected ImageView setDisplayToElectionGatewayIcon(ToolbarIcon icon, View.OnClickListener onClickListener) {
        ImageView battery = mToolBar.findViewById(R.id.iv_menu_election_gateway);
        battery.setImageResource(icon.getResId());
        battery.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            battery.setOnClickListener(onClickListener);
        }
        return battery;
    }


    /**
     * Only ADD_PRIMARY_COLOR gets a colour filter, from themed_primary_btn_color; other icons
     * leave any earlier filter on the view in place.
     */
    protected ImageView setDisplayRightIconFirst(ToolbarIcon icon, View.OnClickListener onClickListener) {
        ImageView setting = mToolBar.findViewById(R.id.iv_menu_first);
        setting.setImageResource(icon.getResId());
        setting.setVisibility(View.VISIBLE);
        if (icon == ToolbarIcon.ADD_PRIMARY_COLOR) {
            setting.setColorFilter(getResources().getColor(R.color.themed_primary_btn_color));
        }
        if (onClickListener != null) {
            setting.setOnClickListener(onClickListener);
        }
        return setting;
    }

    protected ImageView setDisplayRightIconFirst(int resId, View.OnClickListener onClickListener) {
        ImageView setting = mToolBar.findViewById(R.id.iv_menu_first);
        setting.setImageResource(resId);
        setting.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            setting.setOnClickListener(onClickListener);
        }
        return setting;
    }

    /**
     * Unlike the first slot, the ADD_PRIMARY_COLOR filter colour comes from
     * primary_button_bg_color, and the listener is set unconditionally, so null clears an earlier
     * one.
     */
    protected ImageView setDisplayRightIconSecond(ToolbarIcon icon, View.OnClickListener onClickListener) {
        ImageView setting = mToolBar.findViewById(R.id.iv_menu_second);
        setting.setImageResource(icon.getResId());
        if (icon == ToolbarIcon.ADD_PRIMARY_COLOR) {
            setting.setColorFilter(getResources().getColor(R.color.primary_button_bg_color));
        }
        setting.setVisibility(View.VISIBLE);
        setting.setOnClickListener(onClickListener);
        return setting;
    }

    protected ImageView setDisplayRightIconSecond(int resId, View.OnClickListener onClickListener) {
        ImageView setting = mToolBar.findViewById(R.id.iv_menu_second);
        setting.setImageResource(resId);
        setting.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            setting.setOnClickListener(onClickListener);
        }
        return setting;
    }

    /**
     * Casts the toolbar's layout params to FrameLayout.LayoutParams, so the toolbar must sit in a
     * FrameLayout; the toolbar is shifted right by 10dp.
     */
    protected TextView setDisplayLeftTitle(View.OnClickListener onClickListener) {
        TextView title = mToolBar.findViewById(R.id.toolbar_left_title);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        params.leftMargin = Utils.convertDpToPixel(getContext(), 10);
        mToolBar.setLayoutParams(params);
        title.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            title.setOnClickListener(onClickListener);
        }
        return title;
    }

    /**
     * Adds two steps to setDisplayLeftTitle: the title's compound drawables are tinted to the
     * theme's N1 colour with SRC_IN, which keeps their shape and replaces their colour, and the
     * title gets a 236dp right margin through Toolbar.LayoutParams, so it must be a direct child
     * of the Toolbar.
     */
    protected TextView setDisplayLeftTitleWithMargin(View.OnClickListener onClickListener) {
        TextView title = mToolBar.findViewById(R.id.toolbar_left_title);
        if(null != title) {
            TextViewCompat.setCompoundDrawableTintList(title, ColorStateList.valueOf(ThingTheme.INSTANCE.B2().getN1()));
            TextViewCompat.setCompoundDrawableTintMode(title, PorterDuff.Mode.SRC_IN);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
        params.leftMargin = Utils.convertDpToPixel(getContext(), 10);
        mToolBar.setLayoutParams(params);

        Toolbar.LayoutParams titleParams = (Toolbar.LayoutParams) title.getLayoutParams();
        titleParams.rightMargin = Utils.convertDpToPixel(getContext(),236);
        title.setLayoutParams(titleParams);

        title.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            title.setOnClickListener(onClickListener);
        }
        return title;
    }

    /**
     * Shows the toolbar's PagerTab and binds it to the given ViewPager.
     */
    protected PagerTab setPagerTabShow(ViewPager viewPager){
        PagerTab pagerTab = mToolBar.findViewById(R.id.toolbar_pb);
        pagerTab.setVisibility(View.VISIBLE);
        pagerTab.setViewPager(viewPager);
        return pagerTab;
    }

    /**
     * Shows the left slot without changing its image; the listener is set even when null, which
     * removes an earlier one.
     */
    protected ImageView setDisplayLeftFirstIcon(View.OnClickListener onClickListener) {
        ImageView imageView = mToolBar.findViewById(R.id.iv_menu_left_1);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(onClickListener);
        return imageView;
    }

    protected ImageView setDisplayLeftSecondIcon(View.OnClickListener onClickListener) {
        ImageView imageView = mToolBar.findViewById(R.id.iv_menu_left_2);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(onClickListener);
        return imageView;
    }

    /**
     * Same as the listener-only form, but also sets the image from the ToolbarIcon.
     */
    protected ImageView setDisplayLeftFirstIcon(ToolbarIcon icon, View.OnClickListener onClickListener) {
        ImageView imageView = mToolBar.findViewById(R.id.iv_menu_left_1);
        imageView.setImageResource(icon.getResId());
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(onClickListener);
        return imageView;
    }

    protected ImageView setDisplayLeftSecondIcon(ToolbarIcon icon, View.OnClickListener onClickListener) {
        ImageView imageView = mToolBar.findViewById(R.id.iv_menu_left_2);
        imageView.setImageResource(icon.getResId());
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(onClickListener);
        return imageView;
    }

    protected void setDisplayRightPlaceHolder() {
        mToolBar.findViewById(R.id.iv_menu_placeholder).setVisibility(View.VISIBLE);
    }

    /**
     * isShown also checks every ancestor, so when a parent is hidden this leaves the toolbar as
     * is, and showToolBarView below sets VISIBLE even if the toolbar itself already was.
     */
    protected void hideToolBarView() {
        if (mToolBar != null && mToolBar.isShown()) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    protected void showToolBarView() {
        if (mToolBar != null && !mToolBar.isShown()) {
            mToolBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both toast helpers skip silently when the fragment has no activity; the String form also
     * skips null or empty text.
     */
    public void showToast(int strId) {
        if (getActivity() != null)
            ThingToast.show(getActivity(), getActivity().getString(strId), Toast.LENGTH_LONG);
    }

    public void showToast(String text) {
        if (!TextUtils.isEmpty(text) && getActivity() != null)
            ThingToast.show(getActivity(), text, Toast.LENGTH_LONG);
    }

    /**
     * getString needs the fragment attached and throws otherwise, unlike showToast.
     */
    public void showLoading(int resId) {
        ProgressUtils.showLoadViewInPage(getActivity(), getString(resId));
    }

    public void showLoading() {
        ProgressUtils.showLoadViewInPage(getActivity());
    }

    public void hideLoading() {
        ProgressUtils.hideLoadingViewInPage();
    }

    /**
     * No-op when detached.
     */
    public void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public boolean onBackDown() {
        return true;
    }

    /**
     * Used by BaseFragment to label each lifecycle log line.
     */
    protected abstract String getPageName();



}
