/*
 * A dialog that passes data updates and countdown resets on to the content manager held in the
 * inherited mContentManager field. ShortcutDialogManager sets that manager through
 * setContentViewPagerManager. Each method does nothing when the manager is not of the needed type,
 * and that includes null.
 */
package com.calverex.smart.uispecs.component.shortcutview.api;

import android.content.Context;
import android.content.DialogInterface;

import com.calverex.smart.commonbiz.bean.IDpParseBean;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.CustomDialog;
import com.calverex.smart.uispecs.component.shortcutview.ShortcutContentViewpagerManager;

public class ShortcutDialog extends CustomDialog {
    public ShortcutDialog(Context context) {
        super(context);
    }

    public ShortcutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShortcutDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    //设置指定位置的数据
    public void setData(int position, Object data, IDpParseBean bean) {
        // This works only for the shortcut subclass of the pager manager.
        if (mContentManager instanceof ShortcutContentViewpagerManager) {
            ((ShortcutContentViewpagerManager) mContentManager).setData(position, data, bean);
        }
    }

    public void setCountDownTimer(int offSet, int interval) {
        // This works for any ContentViewpagerManager, including the shortcut subclass.
        if (mContentManager instanceof ContentViewpagerManager) {
            ((ContentViewpagerManager) mContentManager).resetCountDown(offSet, interval);
        }
    }
}
