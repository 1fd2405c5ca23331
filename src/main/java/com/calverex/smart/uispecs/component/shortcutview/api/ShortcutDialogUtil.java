/*
 * Static entry points that show a shortcut panel from a list of page beans. More than one bean
 * gives tabbed pages with a tab title. A single bean gives a plain title and, if allowed, a
 * cancel/save footer. The dialog is built through ShortcutDialogManager, always anchored at the
 * bottom and cancellable by an outside touch or the back key. On dismiss, a ConfirmReturnListener
 * receives the current value of each page. The shorter overloads fill in defaults and call the
 * five-argument version.
 */
package com.calverex.smart.uispecs.component.shortcutview.api;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;

import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.ITitleManager;
import com.calverex.smart.uispecs.component.dialog.TitleManager;
import com.calverex.smart.uispecs.component.dialog.TitleTabManager;
import com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.calverex.smart.uispecs.component.shortcutview.ShortcutContentViewpagerManager;
import com.calverex.smart.uispecs.component.shortcutview.ShortcutDialogManager;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutDialogUtil {
    /**
     * 显示快捷面板
     * @param  mContentViewPagerBeans 快捷面板对象列表
     * @param  formatter 数字选择器的格式化接口
     */
    public static ShortcutDialog showBottomTabDialog(Context mContext, boolean isFromBottom, final List<ContentViewPagerBean> mContentViewPagerBeans, final IDialogListener listener, NumberPicker.Formatter formatter) {
        ContentViewpagerManager mContentViewpagerManager;
        ITitleManager mTitleManager;
        FooterConfirmAndCancelManager mFooterConfirmAndCancelManager = null;
        // Returns null for a context that is neither an Activity nor a Service, and for an empty
        // list. A null list throws at size().
        if (!(mContext instanceof Activity || mContext instanceof Service)) {
            return null;
        }
        if (mContentViewPagerBeans.size() == 0) {
            return null;
        }
        if (mContentViewPagerBeans.size() > 1) {
            mContentViewpagerManager = new ShortcutContentViewpagerManager(mContext, mContentViewPagerBeans, isFromBottom, listener, formatter, true);
            //获取图标字体，获取不到时使用默认字体
            AbsIconFontService fontService = (AbsIconFontService) MicroServiceManager.getInstance().findServiceByInterface(AbsIconFontService.class.getName());
            // If no icon font service is found, the tab titles use the default typeface.
            Typeface typeface = fontService != null ? fontService.loadIconFont() : Typeface.DEFAULT;
            mTitleManager = new TitleTabManager(mContext, mContentViewpagerManager.getViewpager(), mContentViewPagerBeans.size(), false, typeface);
            ((TitleTabManager) mTitleManager).setHasIndicator(false);
        } else {
            mContentViewpagerManager = new ShortcutContentViewpagerManager(mContext, mContentViewPagerBeans, isFromBottom, listener, formatter, false);
            mTitleManager = new TitleManager(mContext, mContentViewPagerBeans.get(0).getTitle(), false);
            // The footer is created only when the single bean asks for it and the listener can
            // take a Boolean confirm or cancel. Otherwise it stays null, and the footer row is
            // hidden.
            if (mContentViewPagerBeans.get(0).isShowFooter() && listener instanceof BooleanConfirmAndCancelListener) {
                mFooterConfirmAndCancelManager = new FooterConfirmAndCancelManager(mContext, mContext.getResources().getString(R.string.thing_cancel), mContext.getResources().getString(R.string.save), (BooleanConfirmAndCancelListener) listener);
            }
        }
        // isFromBottom reaches only the content manager, because the dialog itself is always
        // bottom-anchored. The content is a ContentViewpagerManager subclass, so the two-thirds
        // height cap is not installed.
        final ShortcutDialog mShortcutDialog = ShortcutDialogManager.Builder.create().TitleBuild(mTitleManager)
                .ContentBuild(mContentViewpagerManager)
                .FooterBuild(mFooterConfirmAndCancelManager)
                .isFromBottom(true)
                .CancelBuild(true)
                .BackCancelBuild(true).build()
                .show(mContext);
        if (mShortcutDialog != null) {
            mShortcutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This runs on every dismiss, not only on cancel. Pages whose current value is
                    // null are left out. Pages that share a position keep the value of the last
                    // one in the list.
                    if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        Map<Integer, Object> map = new HashMap<>();
                        for (ContentViewPagerBean mBean : mContentViewPagerBeans) {
                            AbsContentTypeViewBean contentBean = mBean.getContentTypeViewBean();
                            if (contentBean.getCurrentObject() != null) {
                                map.put(contentBean.getPosition(), contentBean.getCurrentObject());
                            }
                        }
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onCancel(map);
                    }
                }
            });
        }
        return mShortcutDialog;
    }

    /**
     * Uses false for isFromBottom and no number formatter.
     */
    public static ShortcutDialog showBottomTabDialog(Context mContext, final List<ContentViewPagerBean> mContentViewPagerBeans, final IDialogListener listener) {
        return showBottomTabDialog(mContext, false, mContentViewPagerBeans, listener);
    }

    /**
     * Passes a null number formatter to the pages.
     */
    public static ShortcutDialog showBottomTabDialog(Context mContext, boolean isFromBottom, final List<ContentViewPagerBean> mContentViewPagerBeans, final IDialogListener listener) {
        return showBottomTabDialog(mContext, isFromBottom, mContentViewPagerBeans, listener, null);
    }
}
