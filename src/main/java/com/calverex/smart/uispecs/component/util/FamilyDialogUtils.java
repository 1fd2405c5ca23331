/*
 * Builds and shows Android dialogs through one FamilyDialog builder chain, picking title, content
 * and footer managers from which strings are empty and which flags are set. Most public methods
 * only fill in defaults such as resource strings, empty strings, flags, a colour or a width
 * factor, then forward to a core method. A core method checks the Context, assembles the managers,
 * calls build() and then show(context), and returns that Dialog, or null when the Context is
 * rejected. There are no fields. The only state is in anonymous BooleanConfirmAndCancelListener
 * adapters, which capture the caller's simpler listener and translate each click into its
 * callbacks. The nested interfaces at the end are the callback shapes that callers implement.
 */
package com.calverex.smart.uispecs.component.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;

import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.ContentCustomManager;
import com.calverex.smart.uispecs.component.dialog.ContentInputManager;
import com.calverex.smart.uispecs.component.dialog.ContentItemClickManger;
import com.calverex.smart.uispecs.component.dialog.ContentMultiChoiceManger;
import com.calverex.smart.uispecs.component.dialog.ContentMultiTextManager;
import com.calverex.smart.uispecs.component.dialog.ContentSingleChoiceManger;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.FooterBottomManager;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmManager;
import com.calverex.smart.uispecs.component.dialog.IDialogListener;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.dialog.ITitleManager;
import com.calverex.smart.uispecs.component.dialog.TitleAndTipManager;
import com.calverex.smart.uispecs.component.dialog.TitleManager;
import com.calverex.smart.uispecs.component.dialog.TitleTabManager;
import com.calverex.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeItemClickBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.calverex.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static dialog factories. Every method is static, and each call starts its
 * own FamilyDialog.Builder chain, so calls share nothing with each other.
 */
public class FamilyDialogUtils {

    /**
     * Holds no state, and none of the static factories below uses an instance.
     */
    public FamilyDialogUtils(){}


    /**
     * Bottom sheet whose only list row is the localized confirm text, shown in a theme colour
     * passed as a resource ID rather than a resolved colour int, with a separate cancel footer. A
     * tap on the row maps to onConfirmClick, and the footer maps to onCancelClick.
     */
    public static Dialog showDeleteConfirmDialog(Context context, String title, String content,
                                                 ConfirmAndCancelListener listener){
        // A null Context, or any Context that is neither an Activity nor a Service, skips the
        // builder entirely and falls through to return null.
        if (context != null){
            if (context instanceof Activity || context instanceof Service){
                // TitleAndTipManager gets title and content plus three flags. The confirm action
                // is the single row of a ContentMultiTextManager, not a footer button, and
                // hasSpace(false) is set.
                Dialog dialog = FamilyDialog.Builder.create()
                        .TitleBuild(new TitleAndTipManager(context, title, content, true,true, false))
                        .ContentBuild(new ContentMultiTextManager(context, new String[]{context.getResources().getString(R.string.thing_confirm)}, R.color.thing_theme_color_b4_n2, new BooleanConfirmAndCancelListener() {
                            // Row taps ignore the data argument, because there is only one row. A
                            // null listener is skipped and true is still returned.
                            @Override
                            public boolean onConfirm(Object data) {
                                if (listener != null){
                                    listener.onConfirmClick();
                                }
                                return true;
                            }

                            // The content's cancel path returns true without notifying the
                            // caller's listener.
                            @Override
                            public boolean onCancel(Object data) {
                                return true;
                            }
                        }))
                        .FooterBuild(new FooterBottomManager(context, context.getResources().getString(R.string.thing_cancel),
                                new BooleanConfirmAndCancelListener() {
                                    // The footer uses its onConfirm slot for the cancel button, so
                                    // a press there is translated into the caller's onCancelClick.
                                    @Override
                                    public boolean onConfirm(Object data) {
                                        if (listener != null) {
                                            listener.onCancelClick();
                                        }
                                        return true;
                                    }

                                    // The footer's own onCancel returns false, unlike the content
                                    // listener above, which returns true.
                                    @Override
                                    public boolean onCancel(Object data) {
                                        return false;
                                    }
                                }))
                        .isFromBottom(true)
                        .CancelBuild(true)
                        .BackCancelBuild(true)
                        .hasSpace(false)
                        .build()
                        .show(context);
                // Whatever show(context) hands back is returned unchanged, so callers get the same
                // Dialog object the builder displayed.
                return dialog;
            }
        }
        return null;

    }


    /**
     * Unlike most factories here, there is no Context type or null check, so the Context is passed
     * straight to the managers. The caller's ItemClickListener goes directly to
     * ContentItemClickManger with no adapter around it.
     */
    public static Dialog showBottomItemClickDialog(Context context, String title, ContentTypeItemClickBean contentBean, ItemClickListener listener){
        // The title is always built with a TitleManager, even if it is empty. Both CancelBuild and
        // BackCancelBuild receive true.
        Dialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(new TitleManager(context, title, false))
                .ContentBuild(new ContentItemClickManger(context, contentBean, listener))
                .isFromBottom(true)
                .CancelBuild(true)
                .BackCancelBuild(true)
                .build()
                .show(context);
        return dialog;
    }

    /**
     * 底部弹窗，顶部为viewpager，下面为ColorfulTabLayout模式
     * @param context
     * @param beans
     * @param listener
     * @return
     */
    public static Dialog showBottomColorfulTabDialog(Context context, final List<ContentViewPagerBean> beans, final IDialogListener listener){
        // Rejected or null Contexts return null before beans is read at all.
        if (context != null){
            if (context instanceof Activity || context instanceof Service){
                // An empty page list yields no dialog. A null list would throw
                // NullPointerException here, because size() is called without a check.
                if (beans.size() == 0){
                    return null;
                }
                // The content manager must be created first, because the tab title manager needs
                // its ViewPager to bind tabs to pages.
                ContentViewpagerManager contentManager = new ContentViewpagerManager(context, beans, true, listener);
                // The tab count is the number of beans. For example, three ContentViewPagerBean
                // entries give three tabs bound to the three pages.
                TitleTabManager titleManager = new TitleTabManager(context, contentManager.getViewpager(), beans.size(), true);
                Dialog dialog = FamilyDialog.Builder.create()
                        .TitleBuild(titleManager)
                        .ContentBuild(contentManager)
                        .isFromBottom(true)
                        .CancelBuild(true)
                        .BackCancelBuild(true)
                        .hasSpace(false)
                .build()
                .show(context);
                // Guards the listener registration against a null result from show.
                if (dialog != null){
                    // Dialog keeps a single dismiss listener, so registering one after show
                    // replaces any that was set earlier on this dialog.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            // Only a SimpleChooseReturnListener gets the collected values on
                            // dismiss. Any other IDialogListener receives nothing from this step.
                            if (listener instanceof SimpleChooseReturnListener){
                                // A fresh map is built on each dismiss, keyed by each content
                                // bean's own position rather than by the bean's index in the list.
                                Map<Integer, String> map = new HashMap<>();
                                for (ContentViewPagerBean bean : beans){
                                    AbsContentTypeViewBean contentBean = bean.getContentTypeViewBean();
                                    // Example trace: beans at positions 0 and 1 whose current
                                    // objects are 3 and null produce {0:"3", 1:""}. If two beans
                                    // report the same position, the later one in the list
                                    // overwrites the earlier one.
                                    Object value = contentBean.getCurrentObject();
                                    map.put(contentBean.getPosition(), value == null ? "" : String.valueOf(contentBean.getCurrentObject()));
                                }
                                ((SimpleChooseReturnListener)listener).onChange(map);
                            }
                        }
                    });
                }
                // The caller receives the dialog after the dismiss hook is attached.
                return dialog;
            }
        }
        return null;
    }

    /**
     * 带有完成按钮的列表底部弹窗
     * @param context
     * @param title
     * @param tip
     * @param listener
     * @return
     */
    public static Dialog showBottomDoneDialog(final Context context, String title, String tip, final ConfirmAndCancelListener listener){
        // context.getString runs before any Context check, so a null Context throws here instead
        // of returning null. The single confirm row becomes index 0 of a bottom choose list.
        return showBottomChooseDialog(context, title, tip, new String[]{context.getString(R.string.thing_confirm)}, new SingleChooseListener() {
            @Override
            public void onChoose(int index) {
                // Only index 0 exists, but the check keeps any other index from being reported as
                // a confirm.
                if (index == 0){
                    if (listener != null){
                        listener.onConfirmClick();
                    }
                }
            }

            // The footer cancel button of the delegated choose dialog arrives here and is
            // forwarded as onCancelClick.
            @Override
            public void onCancelClick() {
                if (listener != null){
                    listener.onCancelClick();
                }
            }
        });
    }

    /**
     * 选项列表弹窗，可以从底部滑出
     * @param context
     * @param items
     * @param isFromBottom
     * @param listener
     * @return
     */
    public static Dialog showMultiChooseDialog(final Context context, String[] items, boolean isFromBottom, final SingleChooseListener listener){
        // Null or unsupported Contexts return null. Otherwise this builds a title-less,
        // footer-less list, which may or may not slide from the bottom.
        if (context != null){
            if (context instanceof Activity || context instanceof Service){
                // Only CancelBuild(true) is set. BackCancelBuild is never called in this chain, so
                // its value comes from the builder's own default.
                Dialog dialog = FamilyDialog.Builder.create()
                        .ContentBuild(new ContentMultiTextManager(context, items, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object data) {
                                if (listener != null) {
                                    // The row index arrives as an Object and is cast to Integer.
                                    // Any other type would throw ClassCastException, and a null
                                    // would throw on unboxing.
                                    listener.onChoose((Integer) data);
                                }
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                return true;
                            }
                        }))
                        .isFromBottom(isFromBottom)
                        .CancelBuild(true)
                        .hasSpace(false)
                        .build()
                        .show(context);
                return dialog;
            }
        }
        return null;
    }

    /**
     * 从底部滑出的列表（每行没有CheckBox）
     * @param context 使用的Context，必须是Activity 或者 service类型
     * @param title 弹出框标题，可以为null
     * @param tip 弹出窗标题说明，可以为null
     * @param items 选项
     * @param isFromBottom 是否需要从底部划出
     * @param listener 选择的点击Listener
     * @return
     */
    public static Dialog showChooseDialog(final Context context, String title, String tip, String[] items, boolean isFromBottom,  final SingleChooseListener listener){
        // The Context must be a non-null Activity or Service. Otherwise the method returns null
        // and nothing is shown.
        if (context != null){
            if (context instanceof Activity || context instanceof Service){
                // The title stays null unless one of the branches below assigns it. A null manager
                // is still passed to TitleBuild.
                ITitleManager titleManager = null;
                // For bottom sheets, a non-empty title or tip alone is enough to get a combined
                // TitleAndTipManager carrying both strings. If both are empty, there is no title.
                if (isFromBottom){
                    if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                        titleManager = new TitleAndTipManager(context,title,tip,false);
                    }
                }else {
                    // Centered dialogs use the combined manager only when both strings are
                    // non-empty.
                    if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                        titleManager = new TitleAndTipManager(context,title,tip,false);

                    }else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)){
                        // The else-if holds whenever the first test fails, so this branch always
                        // sets a manager. Example: title "" and tip "Pick one" give info "Pick
                        // one". When both are empty, info is the empty or null tip.
                        String info = TextUtils.isEmpty(title) ? tip : title;
                        titleManager = new TitleManager(context, info, false);
                    }
                }
                // ContentMultiTextManager is told whether a title exists through titleManager ==
                // null. CancelBuild receives false here.
                Dialog dialog = FamilyDialog.Builder.create()
                        .TitleBuild(titleManager)
                        .ContentBuild(new ContentMultiTextManager(context, items, titleManager == null, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object data) {
                                if (listener != null) {
                                    // Each row tap passes its Integer index to onChoose. The cast
                                    // fails for non-Integer data.
                                    listener.onChoose((Integer) data);
                                }
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                return true;
                            }
                        }))
                        .FooterBuild(new FooterBottomManager(context, context.getString(R.string.thing_cancel),
                                new BooleanConfirmAndCancelListener() {
                                    // The footer's cancel text is a FooterBottomManager whose
                                    // onConfirm slot is the cancel action, which is forwarded to
                                    // onCancelClick.
                                    @Override
                                    public boolean onConfirm(Object data) {
                                        if (listener != null) {
                                            listener.onCancelClick();
                                        }
                                        return true;
                                    }

                                    // Returns false from the footer's onCancel slot, matching the
                                    // other bottom-footer adapters in this class.
                                    @Override
                                    public boolean onCancel(Object data) {
                                        return false;
                                    }
                                }))
                        .isFromBottom(isFromBottom)
                        .CancelBuild(false)
                        .build()
                        .show(context);

                // Returns the dialog from show(context) without a null check.
                return dialog;
            }
        }
        return null;
    }

    /**
     * 从底部划出的带取消按钮的多选列表
     * @param context
     * @param items
     * @param listener
     * @return
     */
    public static Dialog showBottomChooseDialog(final Context context, String[] items, final SingleChooseListener listener) {

        // Empty title and tip mean the core method builds no title manager.
        return showBottomChooseDialog(context, "", "", items, listener);
    }

    /**
     * 从底部划出的带取消按钮的多选列表
     * @param context
     * @param items
     * @param listener
     * @return
     */
    public static Dialog showBottomChooseDialog(final Context context,String title,String tip, String[] items, final SingleChooseListener listener) {

        // The cancel label is resolved from resources before the core method's Context check, so a
        // null Context throws here.
        return showBottomChooseDialog(context, title, tip, items, context.getString(R.string.thing_cancel), listener);
    }

    /**
     * 从底部划出的带取消按钮的多选列表
     * @param context
     * @param title 弹窗标题，可以为null，
     * @param tip 弹窗标题说明，可以为null，
     * @param items 选项
     * @param listener
     * @return
     */
    public static Dialog showBottomChooseDialog(final Context context,String title,String tip, String[] items, final String cancle, final SingleChooseListener listener) {

        // Resolves the theme colour to a colour int and fixes the footer text size at 16 before
        // reaching the fully parameterized version.
        return showBottomChooseDialog(context, title, tip, items, cancle, context.getResources().getColor(R.color.thing_theme_color_b4_n2), 16, listener);
    }

    /**
     * 从底部划出的带取消按钮的多选列表
     * @param context
     * @param title 弹窗标题，可以为null，
     * @param tip 弹窗标题说明，可以为null，
     * @param items 选项
     * @param listener
     * @return
     */
    public static Dialog showBottomChooseDialog(final Context context, String title, String tip, String[] items, String cancle,
                                                @ColorInt int cancelTextColor, float textSize, final SingleChooseListener listener){
        // Returns null for null, Application or other Context types. Only Activity and Service
        // pass.
        if (context != null){
            if (context instanceof Activity || context instanceof Service){

                TitleAndTipManager titleAndTipManager = null;
                // Either string being non-empty is enough for a combined title and tip header. If
                // both are empty, no title is built.
                if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                    titleAndTipManager = new TitleAndTipManager(context,title,tip,false);
                }

                // The list is told whether it has a header through the null test. The footer gets
                // the caller's cancel text, a false flag, the colour and the text size.
                Dialog dialog = FamilyDialog.Builder.create()
                        .TitleBuild(titleAndTipManager)
                        .ContentBuild(new ContentMultiTextManager(context, items, titleAndTipManager == null,
                                new BooleanConfirmAndCancelListener() {
                                    @Override
                                    public boolean onConfirm(Object data) {
                                        if (listener != null){
                                            // The row index is delivered through a cast of data to
                                            // Integer.
                                            listener.onChoose((Integer) data);
                                        }
                                        return true;
                                    }

                                    @Override
                                    public boolean onCancel(Object data) {
                                        return true;
                                    }
                                }))
                        .FooterBuild(new FooterBottomManager(context, cancle, false, cancelTextColor, textSize,
                                new BooleanConfirmAndCancelListener() {
                                    // A footer press means the user cancelled, so onCancelClick is
                                    // called and true is returned.
                                    @Override
                                    public boolean onConfirm(Object data) {
                                        if (listener != null){
                                            listener.onCancelClick();
                                        }
                                        return true;
                                    }

                                    // Returns false from the footer's onCancel slot, the same as
                                    // the other footer adapters.
                                    @Override
                                    public boolean onCancel(Object data) {
                                        return false;
                                    }
                                }))
                        .isFromBottom(true)
                        .CancelBuild(true)
                        .BackCancelBuild(true)
                        .hasSpace(false)
                        .build()
                        .show(context);
                // The shown dialog is returned to the caller.
                return dialog;

            }
        }
        return null;
    }

    /**
     * 从底部向上弹出的自定义内容弹窗
     * @param context
     * @param title
     * @param tip
     * @param customView
     * @param listener
     * @return
     */
    public static Dialog showBottomCustomDialog(Context context, String title, String tip, View customView, final ConfirmListener listener){
        // Rejected Contexts return null. Otherwise this shows the caller's View between an
        // optional header and a single confirm footer.
        if (context != null){
            if (context instanceof Activity || context instanceof Service){
                TitleAndTipManager manager = null;
                // The header appears if either title or tip is non-empty, and both strings are
                // passed to it.
                if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                    manager = new TitleAndTipManager(context, title, tip,false);
                }
                // The footer label is the localized confirm text, and its press calls
                // onConfirmClick. CancelBuild receives true.
                Dialog dialog = FamilyDialog.Builder.create()
                        .TitleBuild(manager)
                        .ContentBuild(new ContentCustomManager(context, customView))
                        .FooterBuild(new FooterBottomManager(context, context.getString(R.string.thing_confirm), new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object data) {
                                // A null ConfirmListener is tolerated, and the press still returns
                                // true.
                                if (listener != null) {
                                    listener.onConfirmClick();
                                }
                                return true;
                            }

                            // Returns false from the footer's onCancel slot without notifying the
                            // caller.
                            @Override
                            public boolean onCancel(Object data) {
                                return false;
                            }
                        }))
                        .isFromBottom(true)
                        .CancelBuild(true)
                        .build()
                        .show(context);
                // The dialog is returned without a null check.
                return dialog;
            }
        }
        return null;
    }

    /**
     * 从底部向上弹出的自定义内容弹窗
     * @param context
     * @param title
     * @param tip
     * @param customView
     * @param listener
     * @return
     */
    public static Dialog showBottomCustomDialog(Context context, String title, String tip, View customView, final BooleanConfirmAndCancelListener listener){
        // Same layout as the ConfirmListener overload above, but the caller's
        // BooleanConfirmAndCancelListener goes to the footer unwrapped, so its return values reach
        // FooterBottomManager directly.
        if (context != null){
            if (context instanceof Activity || context instanceof Service){
                TitleAndTipManager manager = null;
                // The header is shown when at least one of title or tip has text.
                if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                    manager = new TitleAndTipManager(context, title, tip,false);
                }
                // The footer gets the localized confirm label and the raw listener.
                Dialog dialog = FamilyDialog.Builder.create()
                        .TitleBuild(manager)
                        .ContentBuild(new ContentCustomManager(context, customView))
                        .FooterBuild(new FooterBottomManager(context, context.getString(R.string.thing_confirm), listener))
                        .isFromBottom(true)
                        .CancelBuild(true)
                        .build()
                        .show(context);
                // Returns the shown dialog.
                return dialog;
            }
        }
        return null;
    }



    /**
     * 从底部划出的带确认和取消按钮的弹窗，可以配置按钮的颜色
     * @param context Activity或者service的context，其他类型context不支持
     * @param title 弹窗标题，可以为null
     * @param tip 弹窗内容说明，可以为null
     * @param confirm 确定按钮上的文字
     * @param cancel 取消按钮上的文字
     * @param confirmColor 确定按钮的色值
     * @param cancelColor 取消按钮的色值
     * @param cancelOnBack 点击返回键，对话框是否关闭
     * @param listener 按钮的点击事件的回调
     * @return
     */
    public static Dialog showBottomConfirmAndCancelDialog(Context context, String title, String tip, String confirm, String cancel, @ColorInt int confirmColor, @ColorInt int cancelColor, boolean cancelOnBack,
                                                    final BooleanConfirmAndCancelListener listener){
        // Only Activity passes. A null Context also fails instanceof, so both null and a Service
        // yield null here.
        if (!(context instanceof Activity)){
            return null;
        }

        // The header always uses TitleAndTipManager with the flags true and false whenever either
        // string is present, even if only one is.
        TitleAndTipManager manager = null;
        if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
            manager = new TitleAndTipManager(context,title,tip, true, false);
        }
        IFooterManager footer = null;
        // Builds no footer when both texts are empty. When both are non-empty, the footer gets two
        // buttons with the caller's colours and a bold confirm.
        if (!TextUtils.isEmpty(confirm) || !TextUtils.isEmpty(cancel)){
            if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)){
                footer = new FooterConfirmAndCancelManager(context, cancel, confirm, listener);
                ((FooterConfirmAndCancelManager) footer).setConfirmAndCancelColor(confirmColor, cancelColor);
                ((FooterConfirmAndCancelManager) footer).setConfirmBold(true);
            }else {
                // With exactly one text present, a single-button footer is built from the confirm
                // text, even when that text is the empty one. Colours are not applied on this
                // path.
                footer = new FooterConfirmManager(context, listener, confirm);
            }
        }

        // The same cancelOnBack value feeds both CancelBuild and BackCancelBuild. No content
        // manager is set, and hasSpace receives true.
        Dialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(manager)
                .FooterBuild(footer)
                .CancelBuild(cancelOnBack)
                .BackCancelBuild(cancelOnBack)
                .isFromBottom(true)
                .hasSpace(true)
                .build()
                .show(context);
        return dialog;

    }

    /**
     * 从上到下滑出的弹窗，窗口有确定按钮，取消按钮或者两者都有
     * @param context 不能为null
     * @param title  标题，可以为null
     * @param tip 提示内容，可以为null
     * @param confirm 确定按钮上的文字，不能为null
     * @param cancel 取消按钮的文字，不能为null
     * @param listener 点击事件的回调
     * @return
     */
    public static Dialog showConfirmAndCancelDialog(Context context,String title, String tip, String confirm,String cancel, BooleanConfirmAndCancelListener listener) {
        // Defaults cancelOnBack to false.
        return showConfirmAndCancelDialog(context, title, tip, confirm, cancel, false, listener);
    }

    public static Dialog showConfirmAndCancelDialog(Context context,String title, String tip, String confirm,String cancel, boolean cancelOnBack, BooleanConfirmAndCancelListener listener) {
        // Forwards to the private core with width factor 1.0F.
        return showConfirmAndCancelDialog(context, title, tip, confirm, cancel, cancelOnBack, listener, 1.0F);
    }

    /**
     * Same selection logic as the private core below, but showbord reaches TitleAndTipManager and
     * the width factor is fixed at 0.9F.
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirm,
                                                    String cancel, boolean cancelOnBack, boolean showbord, BooleanConfirmAndCancelListener listener) {
        // Null or unsupported Contexts return null.
        if (context != null &&(context instanceof Activity || context instanceof Service)){
            ITitleManager tipManager = null;
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                // Both strings present gives the combined header, with showbord as its last
                // argument.
                if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    tipManager = new TitleAndTipManager(context, title, tip, true, showbord);
                }else if (!TextUtils.isEmpty(tip) && TextUtils.isEmpty(title) ||TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    // Exactly one string is present here, because the outer test rules out both
                    // being empty. Example: title "Reset", tip "" gives info "Reset".
                    String info = TextUtils.isEmpty(title) ? tip : title;
                    tipManager = new TitleManager(context, info, true);
                }
            }
            IFooterManager footerManager = null;
            // Two non-empty texts give a two-button footer, one non-empty text gives a
            // single-button footer, and none gives no footer.
            if (!TextUtils.isEmpty(confirm) || !TextUtils.isEmpty(cancel)){
                if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)){
                    footerManager = new FooterConfirmAndCancelManager(context, cancel, confirm, listener);
                }else {
                    footerManager = new FooterConfirmManager(context, listener, confirm);
                }
            }

            // Uses CancelBuild(cancelOnBack) and a fixed width factor of 0.9F. BackCancelBuild is
            // not called.
            Dialog dialog = FamilyDialog.Builder.create()
                    .TitleBuild(tipManager)
                    .FooterBuild(footerManager)
                    .CancelBuild(cancelOnBack)
                    .setPadWidthFactor(0.9F)
                    .build()
                    .show(context);
            return dialog;
        }

        return null;
    }

    /**
     * 从上到下滑出的弹窗，窗口有确定按钮，取消按钮或者两者都有
     * @param context 可以为null
     * @param title  标题，可以为null
     * @param tip 提示内容，可以为null
     * @param confirm 确定按钮上的文字，不能为null
     * @param cancel 取消按钮的文字，不能为null
     * @param widthFactor 窗口宽度所占整个屏幕的百分比 。0.0f~1.0f
     * @param listener 点击事件的回调
     * @return
     */
    private static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirm,
                                                    String cancel, boolean cancelOnBack, BooleanConfirmAndCancelListener listener, float widthFactor) {
        // Core of the public confirm and cancel overloads. It returns null for null or unsupported
        // Contexts, and the only thing it adds over the showbord variant is the caller-supplied
        // width factor.
        if (context != null &&(context instanceof Activity || context instanceof Service)){
            ITitleManager tipManager = null;
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                // Uses the four-argument TitleAndTipManager constructor, so no border flag is
                // passed on this path.
                if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    tipManager = new TitleAndTipManager(context, title, tip, true);
                }else if (!TextUtils.isEmpty(tip) && TextUtils.isEmpty(title) ||TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    // Picks whichever of title or tip is non-empty. Example: title null, tip
                    // "Saved" gives info "Saved".
                    String info = TextUtils.isEmpty(title) ? tip : title;
                    tipManager = new TitleManager(context, info, true);
                }
            }
            IFooterManager footerManager = null;
            // Example: confirm "OK" and cancel "" give a FooterConfirmManager. Confirm "OK" and
            // cancel "Back" give a FooterConfirmAndCancelManager with the cancel text first.
            if (!TextUtils.isEmpty(confirm) || !TextUtils.isEmpty(cancel)){
                if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)){
                    footerManager = new FooterConfirmAndCancelManager(context, cancel, confirm, listener);
                }else {
                    footerManager = new FooterConfirmManager(context, listener, confirm);
                }
            }

            // The width factor goes to setPadWidthFactor unchecked. Callers in this class pass
            // 1.0F or 0.9F.
            Dialog dialog = FamilyDialog.Builder.create()
                    .TitleBuild(tipManager)
                    .FooterBuild(footerManager)
                    .CancelBuild(cancelOnBack)
                    .setPadWidthFactor(widthFactor)
                    .build()
                    .show(context);
            return dialog;
        }

        return null;
    }

    /**
     * Adapts the older ConfirmAndCancelListener, treating cancel2 as cancelOnBack. Each button
     * forwards to its callback and returns true.
     */
    @Deprecated
    public static Dialog showConfirmAndCancelDialog(Context context,String title, String tip, String confirm,String cancel, boolean cancel2, final ConfirmAndCancelListener listener){
        return showConfirmAndCancelDialog(context, title, tip, confirm, cancel, cancel2,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null){
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null){
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }

    /**
     * 只有确定按钮的弹窗，点击后不做任何处理
     * @param context
     * @param title
     * @param tip
     * @return
     */
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip){
        // Uses a no-op ConfirmListener, so the confirm button only does whatever the footer itself
        // does.
        return showConfirmAndCancelDialog(context, title, tip, new ConfirmListener() {
            @Override
            public void onConfirmClick() {
            }
        });
    }

    public static Dialog showConfirmAndCancelDialog(Context context,String title, String tip, ConfirmListener listener){
        // Cancel text is empty and cancelOnBack is true, so the core builds a single confirm
        // footer and passes true to CancelBuild.
        return showConfirmAndCancelDialog(context, title, tip, context.getResources().getString(R.string.thing_confirm),"", true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null){
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    // Returns true from onCancel without reaching the caller, because
                    // ConfirmListener has no cancel callback.
                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * 具有左右边距的确定弹窗
     * @param context
     * @param title
     * @param tip
     * @param listener
     * @return
     */
    public static Dialog showConfirmAndCancelDialogWithWidthConstrain(Context context,String title, String tip, ConfirmListener listener){
        // Same as the ConfirmListener overload, but calls the private core directly with width
        // factor 0.9F instead of 1.0F.
        return showConfirmAndCancelDialog(context, title, tip, context.getResources().getString(R.string.thing_confirm),"", true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null){
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                }, 0.9F);
    }

    public static Dialog showConfirmAndCancelDialog(Context context,String title, String tip, final ConfirmAndCancelListener listener){
        // Both labels come from resources, so a two-button footer is built. cancelOnBack is false,
        // and Context must be non-null because getResources runs first.
        return showConfirmAndCancelDialog(context, title, tip, context.getResources().getString(R.string.thing_confirm), context.getResources().getString(R.string.thing_cancel), false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null){
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null){
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }

    /**
     * 带有自定义标题和内容的可输入弹窗，要求输入的内容不能为空，不能为空的情况下确定按钮才可以点击
     * @param context  可以为null
     * @param title 标题，可以为null
     * @param tip 内容提示，可以为null
     * @param hint 输入框的hint提示
     * @param content 输入框中的默认值
     * @param listener 点击事件的回调
     * @return
     */
    public static Dialog showInputNotEmptyDialog(Context context,String title, String tip, String hint, String content, final SaveListener listener){
        // Default labels come from R.string.save and R.string.cancel. getResources runs before the
        // core's Context check, so a null Context throws instead of returning null.
        return showInputNotEmptyDialog(context, title, tip, hint, content, context.getResources().getString(R.string.save), context.getResources().getString(R.string.cancel), listener);

    }

    /**
     * 带有自定义标题和内容的可输入弹窗，要求输入的内容不能为空，不能为空的情况下确定按钮才可以点击
     * @param context 可以为null
     * @param title 标题，可以为null
     * @param tip 内容提示，可以为null
     * @param hint 输入框的hint提示
     * @param content 输入框中的默认值
     * @param saveText 确定按钮的文字
     * @param cancelText 取消按钮的文字
     * @param listener 点击事件的回调
     * @return
     */
    public static Dialog showInputNotEmptyDialog(Context context,String title, String tip, String hint, String content, String saveText, String cancelText, final SaveListener listener) {

        // Null or unsupported Contexts return null.
        if (context != null && (context instanceof Activity || context instanceof Service)){
            ITitleManager tipManager = null;
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                // Two non-empty strings give the combined header, and exactly one gives a plain
                // TitleManager. If both are empty, there is no header.
                if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    tipManager = new TitleAndTipManager(context, title, tip, true);
                }else if (!TextUtils.isEmpty(tip) && TextUtils.isEmpty(title) ||TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    String info = TextUtils.isEmpty(title) ? tip : title;
                    tipManager = new TitleManager(context, info, true);
                }
            }

            // ContentInputManager gets the hint and the default text. Unlike showInputDialog, the
            // footer constructor receives an extra true flag after the labels.
            Dialog dialog = FamilyDialog.Builder.create()
                    .TitleBuild(tipManager)
                    .ContentBuild(new ContentInputManager(context, hint, content))
                    .FooterBuild(new FooterConfirmAndCancelManager(context, cancelText, saveText, true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            if (listener != null){
                                // The footer's data is cast to String and passed as the entered
                                // text. The SaveListener's boolean result is not used here, and
                                // the adapter returns true.
                                listener.onConfirm((String) data);
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            // Cancel forwards to SaveListener.onCancel and returns true.
                            if (listener != null){
                                listener.onCancel();
                            }
                            return true;
                        }
                    }))
                    .build()
                    .show(context);
            return dialog;

        }
        return null;
    }


    /**
     * 带有自定义标题和内容的可输入弹窗。
     * @param context 可以为null
     * @param title 标题，可以为null
     * @param tip 内容提示，可以为null
     * @param hint 输入框的hint提示
     * @param content 输入框中的默认值
     * @param saveText 确定按钮的文字
     * @param cancelText 取消按钮的文字
     * @param listener 点击事件的回调
     * @return
     */
    public static Dialog showInputDialog(Context context, String title, String tip, String hint, String content, String saveText, String cancelText, final SaveListener listener) {

        // Null or unsupported Contexts return null.
        if (context != null && (context instanceof Activity || context instanceof Service)){
            ITitleManager tipManager = null;
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    // The header follows the same rule as the other input dialog: both strings
                    // present, one string present, or none.
                    tipManager = new TitleAndTipManager(context, title, tip, true);
                }else if (!TextUtils.isEmpty(tip) && TextUtils.isEmpty(title) ||TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    String info = TextUtils.isEmpty(title) ? tip : title;
                    tipManager = new TitleManager(context, info, true);
                }
            }

            // The same input content as showInputNotEmptyDialog, but the footer is built without
            // the extra flag.
            Dialog dialog = FamilyDialog.Builder.create()
                    .TitleBuild(tipManager)
                    .ContentBuild(new ContentInputManager(context, hint, content))
                    .FooterBuild(new FooterConfirmAndCancelManager(context, cancelText,saveText,
                            new BooleanConfirmAndCancelListener() {
                                @Override
                                public boolean onConfirm(Object data) {
                                    if (listener != null){
                                        // The input arrives as Object data and is cast to String
                                        // for onConfirm.
                                        listener.onConfirm((String) data);
                                    }
                                    return true;
                                }

                                @Override
                                public boolean onCancel(Object data) {
                                    if (listener != null){
                                        listener.onCancel();
                                    }
                                    return true;
                                }
                            }))
                    .build()
                    .show(context);
            return dialog;

        }
        return null;
    }

    /**
     * 带有自定义标题和内容的可输入弹窗，带有按钮默认的“保存”和“取消”
     * @param context
     * @param title
     * @param tip
     * @param hint
     * @param content
     * @param listener
     * @return
     */
    public static Dialog showInputDialog(Context context,String title, String tip, String hint, String content, final SaveListener listener){
        // Labels default to R.string.save and R.string.cancel. getResources requires a non-null
        // Context at this point.
        return showInputDialog(context, title, tip, hint, content, context.getResources().getString(R.string.save),
                context.getResources().getString(R.string.cancel), listener);
    }

    /**
     * 显示一个居中的自定义弹窗
     * @param context
     * @param customView
     * @return
     */
    public static Dialog showCenterCustomDialog(Context context, View customView, boolean isCancelAble){
        // Null or unsupported Contexts return null. Otherwise the caller's View is shown with no
        // header or footer and isFromBottom(false).
        if (context != null && (context instanceof  Activity|| context instanceof Service)){
            Dialog dialog = FamilyDialog.Builder.create()
                    .ContentBuild(new ContentCustomManager(context, customView))
                    .CancelBuild(isCancelAble)
                    .isFromBottom(false)
                    .build()
                    .show(context);
            return dialog;
        }else {
            return null;
        }
    }

    /**
     * 显示一个自定义弹窗 从底部划入
     * @param context
     * @param title
     * @param customView
     * @param listener
     * @return
     */
    public static Dialog showCustomDialog(Context context, String title, View customView, String cancelText, String confirmText, final BooleanConfirmAndCancelListener listener){

        // Null or unsupported Contexts return null. A header is built only for a non-empty title,
        // and the footer is always two-button, even if either text is empty.
        if (context != null && (context instanceof  Activity|| context instanceof Service)){
            TitleManager titleManager = null;
            if (!TextUtils.isEmpty(title)){
                titleManager = new TitleManager(context, title, false);
            }
            // Sets isFromBottom(true). TitleBuild comes after the other setters in this chain,
            // taking the possibly null title manager.
            Dialog dialog = FamilyDialog.Builder.create()
                    .ContentBuild(new ContentCustomManager(context, customView))
                    .FooterBuild(new FooterConfirmAndCancelManager(context, cancelText, confirmText, listener))
                    .isFromBottom(true)
                    .TitleBuild(titleManager)
                    .build()
                    .show(context);
            return dialog;
        }else {
            return null;
        }
    }


    /**
     * 显示一个自定义弹窗 从底部划入
     * @param context
     * @param title
     * @param customView
     * @param listener
     * @return
     */
    public static Dialog  showBottomCustomDialog(Context context, String title, String cancelText, boolean isFromBottom,
                                                       boolean cancelable, View customView, final CancelListener listener){

        // Null or unsupported Contexts return null. The isFromBottom argument reaches only the
        // title and footer managers, because the builder itself always gets isFromBottom(true).
        if (context != null && (context instanceof  Activity|| context instanceof Service)){
            TitleManager titleManager = null;
            if (!TextUtils.isEmpty(title)){
                // A title is built only when the title text is non-empty.
                titleManager = new TitleManager(context, title, isFromBottom);
            }
            FooterBottomManager footerBottomManager = null;
            // An empty cancelText means no footer at all, so CancelListener can never fire from a
            // button.
            if (!TextUtils.isEmpty(cancelText)){
                // The footer's onConfirm slot is the cancel action and calls onCancleClick.
                footerBottomManager = new FooterBottomManager(context, cancelText, isFromBottom, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null){
                            listener.onCancleClick();
                        }
                        return true;
                    }

                    // Returns true from the footer's onCancel slot without calling the caller.
                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
            }
            // cancelable goes to CancelBuild. hasSpace(false) and isFromBottom(true) are fixed
            // regardless of arguments.
            Dialog dialog = FamilyDialog.Builder.create()
                    .TitleBuild(titleManager)
                    .ContentBuild(new ContentCustomManager(context, customView))
                    .FooterBuild(footerBottomManager)
                    .CancelBuild(cancelable)
                    .hasSpace(false)
                    .isFromBottom(true)
                    .build()
                    .show(context);
            return dialog;
        }else {
            return null;
        }
    }
    /**
     * 自定义确定和取消按钮的颜色，标题和内容的显示
     * @param context
     * @param title
     * @param tip
     * @param confirmText
     * @param cancelText
     * @param confirmColor
     * @param cancelColor
     * @param isConfirmBold
     * @param isCancelBold
     * @param cancleOnBack
     * @param customView
     * @param listener
     * @return
     */
    public static Dialog showCustomDialog(Context context, String title,String tip, boolean isTitleBoldTip, String confirmText, String cancelText, @ColorInt int confirmColor, @ColorInt int cancelColor, boolean isConfirmBold, boolean isCancelBold, boolean cancleOnBack, boolean cancelOnBackDesctop, View customView, BooleanConfirmAndCancelListener listener){
        // Only an Activity is accepted, so a Service or a null Context returns null.
        if(!(context instanceof Activity)){
            return null;
        }
        ITitleManager titleManager = null;
        if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
            if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                // isTitleBoldTip is passed to the combined header only. The single-string header
                // below does not receive it.
                titleManager = new TitleAndTipManager(context,title,tip, true, isTitleBoldTip);
            }else if (!TextUtils.isEmpty(tip) && TextUtils.isEmpty(title) ||TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                // Exactly one of title or tip is non-empty here, and that one is used.
                String info = TextUtils.isEmpty(title) ? tip : title;
                titleManager = new TitleManager(context, info, true);
            }
        }
        IFooterManager footer = null;
        // Colours and both bold flags are applied only to the two-button footer. The single-button
        // footer takes just the confirm text and the listener.
        if (!TextUtils.isEmpty(confirmText) || !TextUtils.isEmpty(cancelText)){
            if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)){
                footer = new FooterConfirmAndCancelManager(context, cancelText, confirmText, listener);
                ((FooterConfirmAndCancelManager) footer).setConfirmAndCancelColor(confirmColor, cancelColor);
                ((FooterConfirmAndCancelManager) footer).setConfirmBold(isConfirmBold);
                ((FooterConfirmAndCancelManager) footer).setCancelBold(isCancelBold);
            }else {
                footer = new FooterConfirmManager(context, listener, confirmText);
            }
        }

        // cancleOnBack feeds CancelBuild and cancelOnBackDesctop feeds BackCancelBuild, so the two
        // can differ. The dialog is centered with hasSpace(true).
        Dialog dialog = FamilyDialog.Builder.create()
                .TitleBuild(titleManager)
                .ContentBuild(new ContentCustomManager(context, customView))
                .FooterBuild(footer)
                .CancelBuild(cancleOnBack)
                .BackCancelBuild(cancelOnBackDesctop)
                .isFromBottom(false)
                .hasSpace(true)
                .build()
                .show(context);
        return dialog;
    }

    /**
     * 对话框中间位置显示的自定义布局
     * @param context
     * @param title
     * @param confirmText
     * @param cancelText
     * @param cancelAble
     * @param customView
     * @param listener
     * @return
     */
    public static Dialog showCustomDialog(Context context, String title,String tip, String confirmText, String cancelText, boolean cancelAble, View customView, final BooleanConfirmAndCancelListener listener){
        // Core of the short showCustomDialog overloads. Null or unsupported Contexts return null.
        if (context != null &&(context instanceof Activity || context instanceof Service)){
            ITitleManager tipManager = null;
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    // Both strings present gives the combined header with the true flag.
                    tipManager = new TitleAndTipManager(context, title, tip, true);
                }else if (!TextUtils.isEmpty(tip) && TextUtils.isEmpty(title) ||TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    // Example: title "", tip "Details" shows "Details" through a TitleManager.
                    String info = TextUtils.isEmpty(title) ? tip : title;
                    tipManager = new TitleManager(context, info, true);
                }
            }
            IFooterManager footerManager = null;
            // Two texts give two buttons and one text gives a single confirm button. Two empty
            // texts leave the footer null, so the listener is not handed to the builder.
            if (!TextUtils.isEmpty(confirmText) || !TextUtils.isEmpty(cancelText)){
                if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)){
                    footerManager = new FooterConfirmAndCancelManager(context, cancelText, confirmText, listener);
                }else {
                    footerManager = new FooterConfirmManager(context, listener, confirmText);
                }
            }
            // cancelAble goes to CancelBuild. isFromBottom and hasSpace are not set, so the
            // builder's defaults apply.
            Dialog dialog = FamilyDialog.Builder.create()
                    .TitleBuild(tipManager)
                    .ContentBuild(new ContentCustomManager(context, customView))
                    .FooterBuild(footerManager)
                    .CancelBuild(cancelAble)
                    .build()
                    .show(context);
            return dialog;
        }
        return null;
    }
    public static Dialog showCustomDialog(Context context, String title,String tip, String confirmText, String cancelText, View customView, final BooleanConfirmAndCancelListener listener){
        // Defaults cancelAble to false.
        return showCustomDialog(context, title, tip, confirmText, cancelText, false, customView, listener);
    }

    public static Dialog showCustomDialog(Context context, String title, View customView){
        // Empty confirm and cancel texts mean no footer is built. cancelAble is true, and both
        // adapter callbacks return false.
        return showCustomDialog(context, title, "", "", "", true, customView, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                return false;
            }

            @Override
            public boolean onCancel(Object data) {
                return false;
            }
        });
    }

    public static Dialog showCustomDialog(Context context, String title, View customView, final ConfirmListener listener){
        // R.string.finish with an empty cancel text gives a single confirm footer that calls
        // onConfirmClick. cancelAble is true.
        return showCustomDialog(context, title, "", context.getResources().getString(R.string.finish), "", true, customView, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null){
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    public static Dialog showCustomDialog(Context context, String title, View customView, final ConfirmAndCancelListener listener){
        // Two labels give two buttons, confirm from R.string.thing_confirm and cancel from
        // R.string.cancel. cancelAble is false.
        return showCustomDialog(context, title, "", context.getResources().getString(R.string.thing_confirm),
                context.getResources().getString(R.string.cancel), false, customView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null){
                            listener.onConfirmClick();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null){
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }

    /**
     * 从底部滑出的带标题的选项列表
     *
     * @param context
     * @param title
     * @param items
     * @param listener
     * @return
     */
    public static Dialog showMultiChooseDialog(Context context, String title, String[] items, final SingleChooseListener listener){
        // Null or unsupported Contexts return null. The title is always wrapped in a TitleManager,
        // even when it is empty.
        if (context != null && (context instanceof Activity || context instanceof Service)){
            Dialog dialog = FamilyDialog.Builder.create()
                    .TitleBuild(new TitleManager(context, title, false))
                    .ContentBuild(new ContentMultiTextManager(context, items, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            if (listener != null){
                                // A row tap reports its index by casting data to Integer.
                                listener.onChoose((Integer) data);
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            return true;
                        }
                    }))
                    .isFromBottom(true)
                    .CancelBuild(true)
                    .hasSpace(false)
                    .build()
                    .show(context);
            return dialog;

        }
        return null;
    }

    /**
     * 显示多选弹窗，选中状态为checked
     *
     * @param context
     * @param title
     * @param tip
     * @param items
     * @param isShowConfirmAndCancel
     * @param checked
     * @return
     */
    public static Dialog showMultiChooseDialog(Context context, String title, String tip, String[] items, boolean[] checked,
                                               String confirmText, String cancelText, boolean isShowConfirmAndCancel, BooleanConfirmAndCancelListener listener){
        // Null or unsupported Contexts return null. ContentMultiChoiceManger is given the item
        // labels and their initial checked states.
        if (context != null && (context instanceof Activity || context instanceof Service)){
            ITitleManager titleManager = null;
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    // Header rules: both strings present, one string present, or no header when
                    // both are empty.
                    titleManager = new TitleAndTipManager(context, title, tip, true);
                }else if (!TextUtils.isEmpty(tip) && TextUtils.isEmpty(title) ||TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    String info = TextUtils.isEmpty(title) ? tip : title;
                    titleManager = new TitleManager(context, info, true);
                }
            }
            IFooterManager footerManager = null;
            if (!TextUtils.isEmpty(confirmText) || !TextUtils.isEmpty(cancelText)){
                // The footer depends only on the two texts. isShowConfirmAndCancel is not
                // consulted here and only reaches CancelBuild.
                if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)){
                    footerManager = new FooterConfirmAndCancelManager(context, cancelText, confirmText, listener);
                }else {
                    footerManager = new FooterConfirmManager(context, listener, confirmText);
                }
            }

            // There is no isFromBottom call, so placement follows the builder default.
            Dialog dialog = FamilyDialog.Builder.create()
                    .TitleBuild(titleManager)
                    .ContentBuild(new ContentMultiChoiceManger(context, items, checked))
                    .FooterBuild(footerManager)
                    .CancelBuild(isShowConfirmAndCancel)
                    .build()
                    .show(context);
            return dialog;

        }
        return null;
    }


    public static Dialog showMultiChooseDialog(Context context, String title, String tip, String[] items, boolean[] checked,
                                               String confirmText, String cancelText, final BooleanConfirmAndCancelListener listener){
        // Defaults isShowConfirmAndCancel, which only feeds CancelBuild, to false.
        return showMultiChooseDialog(context, title, tip, items, checked, confirmText, cancelText, false, listener);
    }

    public static Dialog showMultiChooseDialog(Context context, String title, String[] items, boolean[] checked, final MultiChooseListener listener){

        // R.string.finish with an empty cancel text gives one confirm button. true is passed as
        // isShowConfirmAndCancel.
        return showMultiChooseDialog(context, title, "", items, checked, context.getString(R.string.finish), "", true, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null){
                    // The confirmed selection arrives as data cast to boolean[], one entry per
                    // item.
                    listener.onChoose((boolean[]) data);
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    /**
     * 多选带有确定和取消按钮，默认不能取消
     * @param context
     * @param title
     * @param items
     * @param checked
     * @param listener
     * @return
     */
    public static Dialog showMultiChooseDialog(Context context, String title, String[] items, boolean[] checked, final MultiChooseCACListener listener){
        // Two-button footer using R.string.finish and R.string.cancel. false is passed as
        // isShowConfirmAndCancel.
        return showMultiChooseDialog(context, title, "", items, checked, context.getResources().getString(R.string.finish),
                context.getResources().getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null){
                            // Forwards the boolean[] selection taken from data.
                            listener.onChoose((boolean[]) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // The cancel button forwards to MultiChooseCACListener.onCancel.
                        if (listener != null){
                            listener.onCancel();
                        }
                        return true;
                    }
                });
    }

    @Deprecated
    public static Dialog showSingleChooseDialog(Context context, String title, String tip, String[] items, int chooseItem,
                                                String confirmText, String cancelText, boolean cancelAble, BooleanConfirmAndCancelListener listener){
        // Defaults isFromBottom to false.
        return showSingleChooseDialog(context, title, tip, items, chooseItem, confirmText, cancelText, cancelAble, false, listener);
    }

    /**
     * 单选列表弹窗，chooseItem为默认选中的位置
     */
    @Deprecated
    public static Dialog showSingleChooseDialog(Context context, String title, String tip, String[] items, int chooseItem,
                                                String confirmText, String cancelText, boolean cancelAble, boolean isFromBottom,
                                                BooleanConfirmAndCancelListener listener){
        // Null or unsupported Contexts return null.
        if (context != null && (context instanceof Activity || context instanceof Service)){
            ITitleManager titleManager = null;
            // Bottom sheets show a combined header when either string is present. Centered dialogs
            // use it only when both are present and otherwise fall through to a TitleManager.
            if (isFromBottom){
                if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                    titleManager = new TitleAndTipManager(context, title, tip, true);
                }
            }else {
                if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    titleManager = new TitleAndTipManager(context, title, tip, true);
                }else if (TextUtils.isEmpty(tip) || TextUtils.isEmpty(title)){
                    String info = TextUtils.isEmpty(title) ? tip : title;
                    titleManager = new TitleManager(context, info, true);
                }
            }
            IFooterManager footerManager = null;
            // Two non-empty texts give two buttons and one gives a single confirm button. With
            // both texts empty there is no footer.
            if (!TextUtils.isEmpty(confirmText) || !TextUtils.isEmpty(cancelText)){
                if (!TextUtils.isEmpty(confirmText) && !TextUtils.isEmpty(cancelText)){
                    footerManager = new FooterConfirmAndCancelManager(context, cancelText, confirmText, listener);
                }else {
                    footerManager = new FooterConfirmManager(context, listener, confirmText);
                }
            }
            // The bean carries the labels and the initially chosen index into
            // ContentSingleChoiceManger.
            ContentTypeSingleChooseBean chooseBean = new ContentTypeSingleChooseBean();
            chooseBean.setItems(items);
            chooseBean.setChooseItem(chooseItem);

            Dialog dialog = FamilyDialog.Builder.create()
                    .TitleBuild(titleManager)
                    .ContentBuild(new ContentSingleChoiceManger(context, chooseBean, listener))
                    .FooterBuild(footerManager)
                    .CancelBuild(cancelAble)
                    .isFromBottom(isFromBottom)
                    .build()
                    .show(context);
            return dialog;
        }
        return null;
    }

    @Deprecated
    public static Dialog showSingleChooseDialog(Context context, String title, String tip, String[] items, int chooseItem,
                                                String confirmText, String cancelText, BooleanConfirmAndCancelListener listener){
        // Defaults cancelAble to false, and then the shorter overload defaults isFromBottom to
        // false.
        return showSingleChooseDialog(context, title, tip, items, chooseItem, confirmText, cancelText, false, listener);
    }

    @Deprecated
    public static Dialog showSingleChooseDialog(Context context, String title, String[] items, int chooseItem, final SingleChooseListener listener){
        // R.string.finish with an empty cancel text gives one confirm button. cancelAble is true.
        return showSingleChooseDialog(context, title, "", items, chooseItem, context.getResources().getString(R.string.finish), "", true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null){
                            // The chosen position is read from data as an Integer.
                            listener.onChoose((Integer) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    public static Dialog showSingleChooseDialog(Context context, String title, String[] items, int chooseItem, final SingleChooseCACListener listener){
        // Two buttons use R.string.finish and R.string.cancel. cancelAble is false.
        return showSingleChooseDialog(context, title, "", items, chooseItem, context.getResources().getString(R.string.finish),
                context.getResources().getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null){
                            listener.onChoose((Integer) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // The cancel button calls SingleChooseCACListener.onCancel.
                        if (listener != null){
                            listener.onCancel();
                        }
                        return true;
                    }
                });
    }

    public static Dialog showSingleChooseDialog(Context context, String title, String[] items, int chooseItem, boolean cancelAble, final SingleChooseListener listener){
        // Both button texts are empty, so no footer is built. A choice can reach the listener only
        // through the content manager, which is given the same adapter.
        return showSingleChooseDialog(context, title, "", items, chooseItem, "", "", cancelAble, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null){
                    listener.onChoose((Integer) data);
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    /**
     * 居中显示的选项列表，底部带有取消按钮
     * @param context
     * @param title
     * @param tip
     * @param items
     * @param cancelText
     * @param listener
     * @return
     */
    public static Dialog centerChooseDialog(Context context, String title, String tip, String[] items, String cancelText, final SingleChooseListener listener){
        // Null or unsupported Contexts return null.
        if (context != null && (context instanceof Activity || context instanceof Service)){
            ITitleManager titleManager = null;
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                // The outer test guarantees at least one string, so the else branch runs only when
                // exactly one is non-empty.
                if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    titleManager = new TitleAndTipManager(context, title, tip, false);
                }else {
                    String info = TextUtils.isEmpty(title) ? tip : title;
                    titleManager = new TitleManager(context, info, false);
                }
            }
            // There is no isFromBottom call, and CancelBuild receives false.
            Dialog dialog = FamilyDialog.Builder.create()
                    .TitleBuild(titleManager)
                    .ContentBuild(new ContentMultiTextManager(context, items, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            if (listener != null){
                                // Row taps report the Integer index taken from data.
                                listener.onChoose((Integer) data);
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            return true;
                        }
                    }))
                    .FooterBuild(new FooterBottomManager(context, cancelText, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            if (listener != null){
                                listener.onCancelClick();
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            // Returns false from the footer's onCancel slot.
                            return false;
                        }
                    }))
                    .CancelBuild(false)
                    .build()
                    .show(context);
            return dialog;
        }
        return null;
    }

    @Deprecated
    public static void showMultiButtonDialog(Activity activity, String title, CharSequence message, String[] items, MultiButtonDialogListener listener){
        // The cast selects the Context overload. Without it, overload resolution would pick this
        // Activity method again and recurse until the stack overflows.
        showMultiButtonDialog((Context) activity, title, message, items, listener);
    }

    @Deprecated
    public static void showMultiButtonDialog(Context context, String title, CharSequence message, String[] items, final MultiButtonDialogListener listener){
        // String.valueOf turns a null message into the four-character text "null", which is
        // non-empty, so a header is still built.
        showBottomChooseDialog(context, title, String.valueOf(message), items, new SingleChooseListener() {
            @Override
            public void onChoose(int index) {
                if (listener != null){
                    listener.onButtonClick(index);
                }
            }

            // Cancel presses are dropped, because MultiButtonDialogListener has only
            // onButtonClick.
            @Override
            public void onCancelClick() {
            }
        });
    }

    @Deprecated
    public static void simpleInputDialog(Activity activity, String title, String hint, String content, String cancelText, String confirmText, InputDialogListener listener){
        // The cast picks the Context overload, not this one.
        simpleInputDialog((Context) activity, title, hint, content, cancelText, confirmText, listener);
    }

    @Deprecated
    public static void simpleInputDialog(Context context, String title, String hint, String content, String cancelText, String confirmText, final InputDialogListener listener){
        // The caller passes cancelText before confirmText, but showInputDialog expects the save
        // label before the cancel label, so the order is swapped here. The tip is always empty.
        showInputDialog(context, title, "", hint, content, confirmText, cancelText, new SaveListener() {
            @Override
            public boolean onConfirm(String text) {
                if (listener != null){
                    // Forwards InputDialogListener's boolean. With a null listener the adapter
                    // returns false.
                    return listener.onConfirm(text);
                }
                return false;
            }

            // Cancel is not forwarded to the InputDialogListener.
            @Override
            public void onCancel() {
            }
        });
    }

    @Deprecated
    public static void simpleTipDialog(Activity activity, String title, ConfirmAndCancelListener listener){
        // The cast avoids self-recursion through overload resolution.
        simpleTipDialog((Context) activity, title, listener);
    }

    @Deprecated
    public static void simpleTipDialog(Context context, String title, ConfirmAndCancelListener listener){
        // An empty tip means a title-only header. This resolves to the ConfirmAndCancelListener
        // overload, which builds confirm and cancel buttons from resources.
        showConfirmAndCancelDialog(context, title, "", listener);
    }

    @Deprecated
    public static Dialog showConfirmDialog(Activity activity, String title, String tip, String confirmText, ConfirmAndCancelListener listener){
        // The cast selects the Context overload.
        return showConfirmDialog((Context) activity, title, tip, confirmText, listener);
    }

    @Deprecated
    public static Dialog showConfirmDialog(Context context, String title, String tip, String confirmText, ConfirmAndCancelListener listener){
        // An empty cancel text gives a single confirm button, through the deprecated
        // ConfirmAndCancelListener overload.
        return showConfirmAndCancelDialog(context, title, tip, confirmText, "", listener);
    }

    @Deprecated
    public static Dialog showConfirmDialog(Activity activity, int titleRes, int tipRes, int confirmRes, ConfirmAndCancelListener listener){
        // The cast selects the Context overload.
        return showConfirmDialog((Context) activity, titleRes, tipRes, confirmRes, listener);
    }

    @Deprecated
    public static Dialog showConfirmDialog(Context context, int titleRes, int tipRes, int confirmRes, ConfirmAndCancelListener listener){
        // Each ID is resolved with getString, which throws for an ID that does not exist.
        return showConfirmDialog(context, context.getString(titleRes), context.getString(tipRes), context.getString(confirmRes), listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmDialog(Activity activity, String title, String tip, ConfirmAndCancelListener listener){
        // The cast selects the Context overload.
        return showDefaultConfirmDialog((Context) activity, title, tip, listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmDialog(Context context, String title, String tip, ConfirmAndCancelListener listener){
        // The label is the localized confirm text and the cancel text is empty, giving a single
        // button.
        return showConfirmAndCancelDialog(context, title, tip, context.getString(R.string.thing_confirm), "", listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmDialog(Activity activity, String title, String tip, boolean cancelAble, ConfirmAndCancelListener listener){
        // The cast selects the Context overload.
        return showDefaultConfirmDialog((Context) activity, title, tip, cancelAble, listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmDialog(Context context, String title, String tip, boolean cancelAble, ConfirmAndCancelListener listener){
        // Resolves to the deprecated adapter that treats cancelAble as cancelOnBack.
        return showConfirmAndCancelDialog(context, title, tip, context.getString(R.string.thing_confirm), "", cancelAble, listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmDialog(Activity activity, int titleRes, int tipRes, ConfirmAndCancelListener listener){
        // The cast selects the Context overload.
        return showDefaultConfirmDialog((Context) activity, titleRes, tipRes, listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmDialog(Context context, int titleRes, int tipRes, ConfirmAndCancelListener listener){
        // Resource IDs are resolved here and then handled like plain strings.
        return showDefaultConfirmDialog(context, context.getString(titleRes), context.getString(tipRes), listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmAndCancelDialog(Activity activity, String title, String tip, ConfirmAndCancelListener listener){
        // The cast selects the Context overload.
        return showDefaultConfirmAndCancelDialog((Context) activity, title, tip, listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmAndCancelDialog(Context context, String title, String tip, ConfirmAndCancelListener listener){
        // The cancel label here comes from R.string.cancel, not R.string.thing_cancel, so both
        // buttons appear.
        return showConfirmAndCancelDialog(context, title, tip, context.getString(R.string.thing_confirm),
                context.getString(R.string.cancel), listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmAndCancelDialog(Activity activity, int titleRes, int tipRes, ConfirmAndCancelListener listener){
        // The cast selects the Context overload.
        return showDefaultConfirmAndCancelDialog((Context) activity, titleRes, tipRes, listener);
    }

    @Deprecated
    public static Dialog showDefaultConfirmAndCancelDialog(Context context, int titleRes, int tipRes, ConfirmAndCancelListener listener){
        // getString resolves both IDs before delegating.
        return showDefaultConfirmAndCancelDialog(context, context.getString(titleRes), context.getString(tipRes), listener);
    }

    @Deprecated
    public static Dialog showConfirmAndCancelDialog(Activity activity, String title, String tip, String confirm, String cancel,
                                                    boolean cancelAble, ConfirmAndCancelListener listener){
        // The cast routes to the Context version of this signature, not back to this method.
        return showConfirmAndCancelDialog((Context) activity, title, tip, confirm, cancel, cancelAble, listener);
    }

    @Deprecated
    public static Dialog showConfirmAndCancelDialog(Activity activity, String title, String tip, String confirm, String cancel,
                                                    ConfirmAndCancelListener listener){
        // The cast routes to the Context version of this signature.
        return showConfirmAndCancelDialog((Context) activity, title, tip, confirm, cancel, listener);
    }

    @Deprecated
    public static Dialog showConfirmAndCancelDialog(Context context, String title, String tip, String confirm, String cancel,
                                                    final ConfirmAndCancelListener listener){
        // cancelOnBack is false. Both callbacks forward to the ConfirmAndCancelListener and return
        // true.
        return showConfirmAndCancelDialog(context, title, tip, confirm, cancel, false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null){
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null){
                    listener.onCancelClick();
                }
                return true;
            }
        });
    }

    @Deprecated
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Activity activity, String title, String tip, String confirm,
                                                                  String cancel, boolean cancelAble, ConfirmAndCancelListener listener){
        // The cast selects the Context overload.
        return showConfirmAndCancelDialogWithCancleAble((Context) activity, title, tip, confirm, cancel, cancelAble, listener);
    }

    @Deprecated
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Context context, String title, String tip, String confirm,
                                                                  String cancel, boolean cancelAble, final ConfirmAndCancelListener listener){
        // cancelAble is passed as cancelOnBack, which the core sends to CancelBuild.
        return showConfirmAndCancelDialog(context, title, tip, confirm, cancel, cancelAble, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null){
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null){
                    listener.onCancelClick();
                }
                return true;
            }
        });
    }

    @Deprecated
    public static Dialog showConfirmAndCancelDialogWithCancleAble(Context context, String title, String tip, String confirm,
                                                                  String cancel, boolean cancelAble, boolean cancelOnBack,
                                                                  BooleanConfirmAndCancelListener listener){
        // Null or unsupported Contexts return null. Unlike the core overload, cancelAble and
        // cancelOnBack are passed separately to CancelBuild and BackCancelBuild.
        if (context != null && (context instanceof Activity || context instanceof Service)){
            ITitleManager tipManager = null;
            if (!TextUtils.isEmpty(tip) || !TextUtils.isEmpty(title)){
                // The else covers exactly one non-empty string, because the outer test rules out
                // both being empty.
                if (!TextUtils.isEmpty(tip) && !TextUtils.isEmpty(title)){
                    tipManager = new TitleAndTipManager(context, title, tip, true);
                }else {
                    String info = TextUtils.isEmpty(title) ? tip : title;
                    tipManager = new TitleManager(context, info, true);
                }
            }
            IFooterManager footerManager = null;
            if (!TextUtils.isEmpty(confirm) || !TextUtils.isEmpty(cancel)){
                // The footer choice depends only on which of the two texts are non-empty.
                if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)){
                    footerManager = new FooterConfirmAndCancelManager(context, cancel, confirm, listener);
                }else {
                    footerManager = new FooterConfirmManager(context, listener, confirm);
                }
            }

            // There is no width factor or isFromBottom call, so the builder defaults apply.
            Dialog dialog = FamilyDialog.Builder.create()
                    .TitleBuild(tipManager)
                    .FooterBuild(footerManager)
                    .CancelBuild(cancelAble)
                    .BackCancelBuild(cancelOnBack)
                    .build()
                    .show(context);
            return dialog;
        }
        return null;
    }

    @Deprecated
    public static void singleChoiceDialog(Activity activity, String title, String tip, String[] items, int chooseItem,
                                          SingleChoiceDialogListener listener){
        // The cast selects the Context overload.
        singleChoiceDialog((Context) activity, title, tip, items, chooseItem, listener);
    }

    @Deprecated
    public static void singleChoiceDialog(Context context, String title, String tip, String[] items, int chooseItem,
                                          final SingleChoiceDialogListener listener){
        // Two buttons use R.string.thing_confirm and R.string.cancel. cancelAble is false and
        // chooseItem is the initial selection.
        showSingleChooseDialog(context, title, tip, items, chooseItem, context.getResources().getString(R.string.thing_confirm),
                context.getResources().getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (listener != null){
                            // The confirmed position is cast from data to Integer.
                            listener.onConfirmClick((Integer) data);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        if (listener != null){
                            listener.onCancelClick();
                        }
                        return true;
                    }
                });
    }

    @Deprecated
    public static Dialog showCustomConfirmAndCancleDialog(Activity activity, String title, String tip, View customView, String cancelText,
                                                          String confirmText, boolean cancelAble, ConfirmAndCancelListener listener){
        // The cast selects the Context overload.
        return showCustomConfirmAndCancleDialog((Context) activity, title, tip, customView, cancelText, confirmText, cancelAble, listener);
    }

    @Deprecated
    public static Dialog showCustomConfirmAndCancleDialog(Context context, String title, String tip, View customView, String cancelText,
                                                          String confirmText, boolean cancelAble, final ConfirmAndCancelListener listener){
        // The arguments are reordered to match showCustomDialog, which takes confirmText before
        // cancelText.
        return showCustomDialog(context, title, tip, confirmText, cancelText, cancelAble, customView, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null){
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null){
                    listener.onCancelClick();
                }
                return true;
            }
        });
    }

    @Deprecated
    public static Dialog showCustomConfirmAndCancleDialog(Activity activity, String title, String tip, View customView, String cancelText,
                                                          String confirmText, BooleanConfirmAndCancelListener listener){
        // The cast routes to the BooleanConfirmAndCancelListener version.
        return showCustomConfirmAndCancleDialog((Context) activity, title, tip, customView, cancelText, confirmText, listener);
    }

    @Deprecated
    public static Dialog showCustomConfirmAndCancleDialog(Context context, String title, String tip, View customView, String cancelText,
                                                          String confirmText, BooleanConfirmAndCancelListener listener){
        // cancelAble is fixed to false, and the listener is passed through unwrapped.
        return showCustomDialog(context, title, tip, confirmText, cancelText, false, customView, listener);
    }

    @Deprecated
    public static void showCustomConfirmAndCancleDialog(Activity activity, String title, String tip, View customView, String cancelText,
                                                        String confirmText, ConfirmAndCancelListener listener){
        // The cast selects the Context overload that has the same listener type.
        showCustomConfirmAndCancleDialog((Context) activity, title, tip, customView, cancelText, confirmText, listener);
    }

    @Deprecated
    public static void showCustomConfirmAndCancleDialog(Context context, String title, String tip, View customView, String cancelText,
                                                        String confirmText, final ConfirmAndCancelListener listener){
        // The return value of showCustomDialog is discarded, so this void variant gives callers no
        // handle to the dialog.
        showCustomDialog(context, title, tip, confirmText, cancelText, false, customView, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                if (listener != null){
                    listener.onConfirmClick();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                if (listener != null){
                    listener.onCancelClick();
                }
                return true;
            }
        });
    }

    @Deprecated
    public static Dialog showCustomDialog(Activity activity, String title, String tip, View customView){
        // The cast selects the Context overload.
        return showCustomDialog((Context) activity, title, tip, customView);
    }

    @Deprecated
    public static Dialog showCustomDialog(Context context, String title, String tip, View customView){
        // Both texts are empty, so no footer is built. cancelAble is true.
        return showCustomDialog(context, title, tip, "", "", true, customView, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onCancel(Object data) {
                return true;
            }

            @Override
            public boolean onConfirm(Object data) {
                return true;
            }
        });
    }

    /**
     * Callback shape used by singleChoiceDialog. The confirm button reports the selected position,
     * and the cancel button reports nothing.
     */
    public interface SingleChoiceDialogListener {
        void onCancelClick();

        void onConfirmClick(int position);
    }

    /**
     * Callback shape used by simpleInputDialog. The boolean from onConfirm is passed back through
     * the SaveListener adapter.
     */
    public interface InputDialogListener {
        void onCancel();

        boolean onConfirm(String text);
    }

    /**
     * Receives the tapped row index from showMultiButtonDialog.
     */
    public interface MultiButtonDialogListener {
        void onButtonClick(int index);
    }

    /**
     * Used by the input dialogs. onConfirm receives the field text cast from the footer's data.
     */
    public interface SaveListener {
        void onCancel();

        boolean onConfirm(String text);
    }

    /**
     * Two-callback shape adapted into BooleanConfirmAndCancelListener by most deprecated wrappers.
     * Each callback returns nothing.
     */
    public interface ConfirmAndCancelListener {
        void onCancelClick();

        void onConfirmClick();
    }

    /**
     * Called when the cancel footer of the CancelListener overload of showBottomCustomDialog is
     * pressed.
     */
    public interface CancelListener {
        void onCancleClick();
    }

    /**
     * Single callback for dialogs whose footer has only a confirm action.
     */
    public interface ConfirmListener {
        void onConfirmClick();
    }

    /**
     * Single choice with a separate cancel callback. onChoose gets the position from the footer's
     * data.
     */
    public interface SingleChooseCACListener {
        void onCancel();

        void onChoose(int position);
    }

    /**
     * Used by list and bottom-choice dialogs. onChoose receives a row index, and onCancelClick
     * fires from a cancel footer.
     */
    public interface SingleChooseListener {
        void onCancelClick();

        void onChoose(int position);
    }

    /**
     * Multi choice with cancel. onChoose receives one boolean per item.
     */
    public interface MultiChooseCACListener {
        void onCancel();

        void onChoose(boolean[] checked);
    }

    /**
     * Multi choice without a cancel callback.
     */
    public interface MultiChooseListener {
        void onChoose(boolean[] checked);
    }

    /**
     * Extends BooleanConfirmAndCancelListener with an extra onChoose that takes untyped data.
     */
    public interface SingleChooseConfirmAndCancelListener extends BooleanConfirmAndCancelListener {
        void onChoose(Object data);
    }

    /**
     * An IDialogListener with per-position callbacks. The onCancel variant receives all values
     * keyed by position.
     */
    public interface ConfirmReturnListener extends IDialogListener {
        void onCancel(Map<Integer, Object> values);

        void onChange(int position, Object value);

        void onStartCount(int position, Object value);

        void onStop(int position, Object value);
    }

    /**
     * Checked with instanceof on dismiss in showBottomColorfulTabDialog. It receives position keys
     * mapped to string values, with "" for null.
     */
    public interface SimpleChooseReturnListener extends IDialogListener {
        void onChange(Map<Integer, String> values);
    }

    /**
     * Passed directly to ContentItemClickManger by showBottomItemClickDialog, as an
     * IDialogListener that adds an item-position callback.
     */
    public interface ItemClickListener extends IDialogListener {
        void onItemClick(int position);
    }

}
