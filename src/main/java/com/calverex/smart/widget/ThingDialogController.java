package com.calverex.smart.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.annotation.DrawableRes;

import com.calverex.smart.widget.bean.DialogBtnBean;
import com.calverex.smart.widget.bean.DialogDataBean;

import java.util.List;

/**
 * Builder whose state lives in its own bean, so a second getInstance() leaves the bean of the
 * first controller untouched.
 */
public class ThingDialogController {

    private DialogDataBean bean;

    /**
     * Each call makes a new controller with its own fresh bean.
     */
    public static ThingDialogController getInstance() {
        DialogDataBean dataBean = new DialogDataBean();
        ThingDialogController controller = new ThingDialogController();
        controller.init(dataBean);
        return controller;
    }

    private void init(DialogDataBean dataBean) {
        this.bean = dataBean;
    }

    public ThingDialogController setThingThemeId(String themeId) {

        bean.thingThemeId = themeId;
        return this;
    }

    public ThingDialogController setTitle(String title) {

        bean.title = title;
        return this;
    }

    public ThingDialogController setContent(String content) {

        bean.content = content;
        return this;
    }

    public ThingDialogController setListener(ThingDialog.Callback callback) {

        bean.callback = callback;
        return this;
    }

    public ThingDialogController setOperateTextList(List<DialogBtnBean> operateTextList) {

        bean.operateTextList = operateTextList;
        return this;
    }

    public ThingDialogController setHeadImage(@DrawableRes int imgResId) {

        bean.imgResId = imgResId;
        return this;
    }

    public ThingDialogController setHeadImage(Uri uri) {

        bean.uri = uri;
        return this;
    }

    /**
     * The bean is handed to the dialog and then cleared on dismiss, so calling a setter after
     * dismiss without a new getInstance() throws NullPointerException.
     */
    public void show(Context context) {
        ThingDialog dialog = new ThingDialog(context);
        final DialogDataBean shownBean = bean;
        dialog.setData(bean);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Releases the bean so the callback and images it holds do not outlive the
                // dialog.
                if (bean == shownBean) {
                    bean = null;
                }
            }
        });
        dialog.show();
    }
}
