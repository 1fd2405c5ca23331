/*
 * Drives the container's navigation bar: title, toolbar visibility, close icon, right-hand menu
 * button and background colour. doAction casts the payload for each action id and calls a private
 * method that works through the container. The mSetTitle field links the title methods: a title
 * set by setTitle or startTitleByPage blocks later page titles from resetTitleByPage.
 */
package com.calverex.smart.jsbridge.core;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.calverex.smart.jsbridge.R;
import com.calverex.smart.jsbridge.base.component.INativeComponent;
import com.calverex.smart.jsbridge.runtime.HybridContext;
import com.calverex.smart.jsbridge.utils.AnonymousUtil;

public class NavigatorBarNativeComponent implements INativeComponent<HybridContext> {

    /**
     * Last title set by setTitle or startTitleByPage; while it is null, resetTitleByPage may put
     * the page's own title in the bar.
     */
    private String mSetTitle;

    @Override
    public Object doAction(HybridContext hybridContext, int i, Object o) {
        if (i == R.id.navigator_set_title_action) {
            setTitle(hybridContext, (String) o);
        } else if (i == R.id.navigator_show_toolbar_action) {
            showToolbar(hybridContext);
        } else if (i == R.id.navigator_hide_toolbar_action) {
            hideToolbar(hybridContext);
        } else if (i == R.id.navigator_rest_title_by_page_action) {
            resetTitleByPage(hybridContext, (String) o);
        } else if (i == R.id.navigator_close_icon_display_action) {
            showOrHideCloseIcon(hybridContext, (Boolean) o);
        } else if (i == R.id.navigator_set_righturl_clickurl_action) {
            // The payload must be Object[]{String title, OnClickListener}; a wrong type or null
            // entry is caught and the call ignored.
            try {
                Object[] objects = (Object[]) o;
                if (objects != null && objects.length == 2) {
                    // This action never shows the red point; only the notification action below
                    // can.
                    setRightTitleWitchClickUrl(hybridContext, (String) objects[0], false, (View.OnClickListener) objects[1]);
                }
            } catch (Exception e) {

            }
        } else if (i == R.id.navigator_set_toolbar_bg_color_action) {
            setToolBarBgColor(hybridContext, (String) o);
        } else if (i == R.id.navigator_start_title_page_action) {
            startTitleByPage(hybridContext, (String) o);
        } else if (i == R.id.navigator_set_righturl_notification_clickurl_action) {
            try {
                Object[] objects = (Object[]) o;
                // The payload must be Object[]{String title, Boolean showRedPoint,
                // OnClickListener}.
                if (objects != null && objects.length == 3) {
                    setRightTitleWitchClickUrl(hybridContext, (String) objects[0], (Boolean) objects[1], (View.OnClickListener) objects[2]);
                }
            } catch (Exception e) {

            }
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.navigator_component;
    }

    /**
     * 显示或隐藏关闭图标
     * @param isShow true显示默认的关闭图标 false不显示关闭图标
     */
    private void showOrHideCloseIcon(final HybridContext hybridContext, boolean isShow) {
        if (hybridContext != null) {
            // When a left menu id is set (not -1) the close icon is always hidden, whatever isShow
            // says.
            if (hybridContext.getContainerInstance().getLeftMenuId() != -1) {
                hybridContext.getContainerInstance().getCloseIcon().setVisibility(View.GONE);
            } else {
                hybridContext.getContainerInstance().getCloseIcon().setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 设置导航栏
     * @param hybridContext 状态
     * @param title            标题
     */
    private void setTitle(HybridContext hybridContext, String title) {
        if (hybridContext != null) {
            // Recorded before it is shown so that resetTitleByPage will no longer replace it.
            mSetTitle = title;
            hybridContext.getContainerInstance().setTitle(title);
        }
    }

    /**
     * 设置导航栏 为当前页面标题
     * @param hybridContext 状态
     * @param  url            url 根据url获取标题展示
     */
    private void startTitleByPage(HybridContext hybridContext, String url) {
        if (hybridContext != null) {
            Uri uri = Uri.parse(url);
            // Only a URL with a non-empty query is read; the parameter name comes from
            // AnonymousUtil.getParamName rather than the literal "navTitle".
            if (uri != null && !TextUtils.isEmpty(uri.getQuery())) {
                String title  = uri.getQueryParameter(AnonymousUtil.getParamName("navTitle"));
                // mSetTitle is overwritten even with null, so a query without the parameter clears
                // an earlier manual title and lets resetTitleByPage work again.
                mSetTitle = title;
                if (mSetTitle != null) {
                    hybridContext.getContainerInstance().setTitle(title);
                }
            }
        }
    }


    /**
     * 未手动设置标题时 使用页面标题
     * @param hybridContext 状态
     * @param title            标题
     */
    private void resetTitleByPage(HybridContext hybridContext, String title) {
        if (hybridContext != null) {
            // Example: after setTitle("Settings"), a page title "Home" is ignored; with no manual
            // title "Home" is shown.
            if (mSetTitle == null) {
                hybridContext.getContainerInstance().setTitle(title);
            }
        }
    }

    /**
     * 显示工具栏
     *
     * @param hybridContext 状态
     */
    private void showToolbar(HybridContext hybridContext) {
        if (hybridContext != null) {

            hybridContext.getContainerInstance().showToolbar();
        }
    }

    /**
     * 隐藏工具栏
     *
     * @param hybridContext 状态
     */
    private void hideToolbar(HybridContext hybridContext) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().hideToolbar();
        }
    }

    /**
     * 设置右侧按钮
     *
     * @param hybridContext 状态
     * @param tile             按钮标题
     * @param listener         点击监听
     */
    private void setRightTitleWitchClickUrl(final HybridContext hybridContext, String tile, boolean showRedPoint, View.OnClickListener listener) {
        if (hybridContext != null) {
            boolean isShow = true;
            // An empty or null title hides the option menu and passes "" instead of null; for
            // example "" gives updateOptionMenu(false, "", ...), while "Save" gives
            // updateOptionMenu(true, "Save", ...).
            if (TextUtils.isEmpty(tile)) {
                isShow = false;
                tile = "";
            }
            hybridContext.getContainerInstance().updateOptionMenu(isShow, tile, showRedPoint, listener);
        }
    }

    /**
     * 设置标题背景颜色
     *
     * @param hybridContext 状态
     */
    private void setToolBarBgColor(final HybridContext hybridContext, final String colorValue) {
        if (hybridContext != null) {
            hybridContext.getContainerInstance().setTitleBgColor(colorValue);
        }
    }

}
