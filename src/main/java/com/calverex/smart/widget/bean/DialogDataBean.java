/*
 * Public fields that start null or zero; imgResId and uri are separate fields, so nothing here
 * stops both from being set at once.
 */
package com.calverex.smart.widget.bean;

import android.net.Uri;

import com.calverex.smart.widget.ThingDialog;

import java.util.List;

/**
 * What a ThingDialog shows: theme, title, content, an optional head image (a drawable id or a
 * uri), its buttons and the callback told of clicks.
 */
public class DialogDataBean {
    public String thingThemeId;
    public String title;
    public String content;
    public ThingDialog.Callback callback;
    public List<DialogBtnBean> operateTextList;
    public int imgResId;
    public Uri uri;
}
