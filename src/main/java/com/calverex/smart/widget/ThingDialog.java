/*
 * Builds a themed, centred alert dialog with a title, a body, an optional header image and a row
 * or column of buttons. The constructor inflates the layout, finds its views and applies a theme
 * config. setThingThemeID stores borderWidth, insideRadius and the button theme ids, which the
 * image sizing and button builders read later. setData reapplies the theme, fills and shows the
 * text or image variant, builds buttons for one, two or more entries, and attaches click listeners
 * that turn a button into its index. A click goes to Callback, whose result decides whether
 * onDismiss closes the dialog and releases its references.
 */
package com.calverex.smart.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.baseuicomponents.R;
import com.calverex.smart.loader.UiConfigLoader;
import com.calverex.smart.widget.api.IThingBaseConfig;
import com.calverex.smart.widget.bean.DialogBtnBean;
import com.calverex.smart.widget.bean.DialogConfigBean;
import com.calverex.smart.widget.bean.DialogConfigSubBean;
import com.calverex.smart.widget.bean.DialogDataBean;
import com.calverex.smart.widget.core.DialogControllerListener;

import java.util.List;

public class ThingDialog extends Dialog implements IThingBaseConfig {

    //view
    private ThingTextView dialog_title;
    private ThingTextView dialog_content;
    private LinearLayout dialog_operate;
    private ThingSimpleDraweeView dialog_title_image;
    private ViewGroup dialog_head_scroll;
    private ThingTextView dialog_head_content;
    private ViewGroup dialog_text_layout;
    private ThingTextView dialog_head_title;
    private CardView cardView;

    /**
     * Last data passed to setData; the view getters and setOperate read it, so they need setData
     * first.
     */
    private DialogDataBean dataBean;
    private Callback callback;
    private String btnDefineThemeId;
    private String btnCancelThemeId;
    /**
     * Pixel stroke width from the theme; 0 means no stroke, and then the button backgrounds keep
     * their default selector.
     */
    private int borderWidth = 0;
    /**
     * Corner radius inside the stroke, used to round the header image and the bottom button
     * corners so they fit within the card's border.
     */
    private float insideRadius = 0;

    public ThingDialog(Context context) {
        this(context, null);
    }


    /**
     * The views must be found before setThingThemeID, because it styles the card, title image and
     * text views right away.
     */
    public ThingDialog(Context context, String themeId) {
        super(context, R.style.ThingBaseUIDialog);

        LayoutInflater factory = LayoutInflater.from(getContext().getApplicationContext());
        View view = factory.inflate(R.layout.widget_thing_dialog, null);
        setContentView(view);
        dialog_title = (ThingTextView) findViewById(R.id.dialog_title);
        dialog_content = (ThingTextView) findViewById(R.id.dialog_content);
        dialog_operate = (LinearLayout) findViewById(R.id.dialog_operate);
        dialog_title_image = (ThingSimpleDraweeView) findViewById(R.id.dialog_title_image);
        dialog_head_scroll = (ViewGroup) findViewById(R.id.dialog_head_scroll);
        dialog_head_content = (ThingTextView) findViewById(R.id.dialog_head_content);
        dialog_text_layout = (ViewGroup) findViewById(R.id.dialog_text_layout);
        dialog_head_title = (ThingTextView) findViewById(R.id.dialog_head_title);
        cardView = (CardView) findViewById(R.id.card_layout);

        setThingThemeID(themeId);

        //window params
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * 设置皮肤
     */
    public void setThingThemeID(String themeId) {
        DialogConfigBean dialogConfigBean = (DialogConfigBean) UiConfigLoader.getConfig(themeId, DialogConfigBean.class);
        if (null == dialogConfigBean) {
            return;
        }
        int cornerRadius = dialogConfigBean.getCornerRadius(getContext());

        borderWidth = dialogConfigBean.getBorderWidth(getContext());
        if(cornerRadius > (borderWidth/2)){
            insideRadius = cornerRadius - borderWidth/2.0f;
        }else{
            insideRadius = cornerRadius;
        }
        if (cornerRadius > 0) {
            cardView.setRadius(cornerRadius);
        }

        if(borderWidth > 0){
            // Padding equal to the stroke width on every side keeps the content from covering the
            // stroke drawn by the background below.
            cardView.setContentPadding(borderWidth, borderWidth, borderWidth, borderWidth);
            // The stroked background is only built when the theme gives a non-zero border colour;
            // otherwise only the padding applies.
            if(dialogConfigBean.getBorderColor() != 0){
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(cornerRadius);
                // 设置默认色值   @color/list_bg_color
                if(dialogConfigBean.getBackgroundColor() != 0){
                    gradientDrawable.setColor(dialogConfigBean.getBackgroundColor());
                }else{
                    gradientDrawable.setColor(getContext().getResources().getColor(R.color.list_bg_color));
                }
                // 设置描边宽度，描边色值
                gradientDrawable.setStroke(this.borderWidth, dialogConfigBean.getBorderColor());
                cardView.setBackground(gradientDrawable);
            }

            // The first four radius values are insideRadius and the last four are 0, so only the
            // corners in the first two slots of the header image are rounded.
            float[] radii = new float[8];
            radii[0] = this.insideRadius;
            radii[1] = this.insideRadius;
            radii[2] = this.insideRadius;
            radii[3] = this.insideRadius;
            radii[4] = 0.0f;
            radii[5] = 0.0f;
            radii[6] = 0.0f;
            radii[7] = 0.0f;
            dialog_title_image.setCornersRadii(radii);
        }

        DialogConfigSubBean dialogConfigSubBean = dialogConfigBean.subConfig;
        if (null == dialogConfigSubBean) {
            return;
        }
        // Each theme id is applied to both the plain and the image-header views, because setData
        // may show either one. Empty ids keep the previous values.
        if (!TextUtils.isEmpty(dialogConfigSubBean.titleThemeID)) {
            dialog_title.setThemeId(dialogConfigSubBean.titleThemeID);
            dialog_head_title.setThemeId(dialogConfigSubBean.titleThemeID);
        }
        if (!TextUtils.isEmpty(dialogConfigSubBean.bodyThemeID)) {
            dialog_content.setThemeId(dialogConfigSubBean.bodyThemeID);
            dialog_head_content.setThemeId(dialogConfigSubBean.bodyThemeID);
        }
        if (!TextUtils.isEmpty(dialogConfigSubBean.btnCancelThemeID)) {
            btnCancelThemeId = dialogConfigSubBean.btnCancelThemeID;
        }
        if (!TextUtils.isEmpty(dialogConfigSubBean.btnDefineThemeID)) {
            btnDefineThemeId = dialogConfigSubBean.btnDefineThemeID;
        }
    }

    /**
     * 设置数据
     */
    public void setData(final DialogDataBean dataBean) {
        if (null == dataBean) {
            return;
        }

        this.dataBean = dataBean;
        setThingThemeID(dataBean.thingThemeId);
        callback = dataBean.callback;

        if (TextUtils.isEmpty(dataBean.title)) {
            dialog_title.setVisibility(View.GONE);
        } else {
            dialog_title.setVisibility(View.VISIBLE);
            dialog_title.setText(dataBean.title);
        }

        if (TextUtils.isEmpty(dataBean.content)) {
            dialog_content.setVisibility(View.GONE);
        } else {
            dialog_content.setVisibility(View.VISIBLE);
            dialog_content.setText(dataBean.content);
        }

        // The image variant is chosen when a uri or a non-zero imgResId is given; it hides the
        // plain text block and puts title and content into the header views.
        if (dataBean.uri == null && dataBean.imgResId == 0) {
            dialog_text_layout.setVisibility(View.VISIBLE);
            dialog_title_image.setVisibility(View.GONE);
            dialog_head_scroll.setVisibility(View.GONE);
        } else {
            dialog_text_layout.setVisibility(View.GONE);
            dialog_head_scroll.setVisibility(View.VISIBLE);
            dialog_title_image.setVisibility(View.VISIBLE);
            dialog_head_content.setText(dataBean.content);
            dialog_head_title.setText(dataBean.title);

            // imgResId wins over uri. It becomes a "res" scheme URI whose path is the id in
            // decimal, so the image loader can read the resource.
            if (dataBean.imgResId != 0) {
                setImageViewData(new Uri.Builder().scheme("res").path(String.valueOf(dataBean.imgResId)).build());
            } else if (dataBean.uri != null) {
                setImageViewData(dataBean.uri);
            }
        }

        // A null or empty list leaves the existing button children in place. One entry gives a
        // full-width button, two give a side-by-side pair, and more give a stacked column.
        if (dataBean.operateTextList != null) {
            if (dataBean.operateTextList.size() == 1) {
                setSingleView(dataBean.operateTextList);
            } else if (dataBean.operateTextList.size() == 2) {
                setDoubleView(dataBean.operateTextList);
            } else if (dataBean.operateTextList.size() > 2) {
                setMultiView(dataBean.operateTextList);
            }
        }

        // Only LinearLayout children are buttons; the plain divider Views are skipped, so index
        // counts buttons only. Example: the pair row holds [cancel, divider, define], so the
        // clicks report 0 and 1, matching list positions.
        for (int i = 0, index = 0; i < dialog_operate.getChildCount(); i++) {
            View view = dialog_operate.getChildAt(i);
            if (view instanceof LinearLayout) {
                final int finalIndex = index;
                view.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setOperate(finalIndex, v);
                    }
                });
                index++;
            }
        }

    }

    /**
     * 设置图片
     */
    private void setImageViewData(Uri uri) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setControllerListener(new DialogControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, Animatable animatable) {
                        if (null == imageInfo) {
                            return;
                        }
                        int imageWidth = imageInfo.getWidth();
                        int imageHeight = imageInfo.getHeight();

                        int maxWidth = ThingThemeUtil.dp2px(getContext(), 260) - (borderWidth * 2);
                        int maxHeight = ThingThemeUtil.dp2px(getContext(), 128);

                        int width=maxWidth;
                        int height = (int) ((float) (imageHeight * width) / imageWidth);
                        if (height > ThingThemeUtil.dp2px(getContext(), 128)) {
                            height = maxHeight;
                        }

                        dialog_title_image.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                        super.onFinalImageSet(id, imageInfo, animatable);
                    }
                })
                .setAutoPlayAnimations(true).build();
        dialog_title_image.setController(controller);
    }

    /**
     * Picks the shown view, as setData does. dataBean must already be set or this throws.
     */
    public ThingTextView getContentView() {
        if (dataBean.uri != null || dataBean.imgResId != 0) {
            return dialog_head_content;
        } else {
            return dialog_content;
        }
    }

    /**
     * Picks the title view with the same uri/imgResId test as setData, so it returns whichever
     * title view is shown.
     */
    public ThingTextView getTitleView() {
        if (dataBean.uri != null || dataBean.imgResId != 0) {
            return dialog_head_title;
        } else {
            return dialog_title;
        }
    }

    public ThingSimpleDraweeView getTitleImage(){return dialog_title_image;}

    public CardView getCardView() {
        return cardView;
    }

    /**
     * Returns the container that setData made visible for the current data.
     */
    public ViewGroup getLayout() {
        if (dataBean.uri != null || dataBean.imgResId != 0) {
            return dialog_head_scroll;
        } else {
            return dialog_text_layout;
        }
    }

    /**
     * 设置单个操作按钮
     */
    private void setSingleView(List<DialogBtnBean> list) {
        DialogBtnBean bean = new DialogBtnBean();
        bean.isDefine = true;
        if (null != list && list.size() > 0) {
            bean = list.get(0);
        }
        dialog_operate.removeAllViews();
        dialog_operate.setOrientation(LinearLayout.VERTICAL);

        LinearLayout view = itemWrap(bean, false);
        // With a stroke, both bottom corners (values 4 to 7) are rounded to fit inside the card,
        // replacing the selector set in itemWrap.
        if(borderWidth > 0){
            float[] radii = new float[8];
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            radii[4] = insideRadius;
            radii[5] = insideRadius;
            radii[6] = insideRadius;
            radii[7] = insideRadius;
            view.setBackground(getPressedDrawable(radii));
        }
        dialog_operate.addView(view);
    }

    /**
     * The pressed state must be added before the empty state set, because StateListDrawable uses
     * the first matching entry and an empty set matches every state.
     */
    private  StateListDrawable getPressedDrawable(float[] radii){
        GradientDrawable normalGradientDrawable = new GradientDrawable();
        normalGradientDrawable.setColor(getContext().getResources().getColor(android.R.color.transparent));
        normalGradientDrawable.setCornerRadii(radii);
        GradientDrawable pressGradientDrawable = new GradientDrawable();
        pressGradientDrawable.setColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_btn_pressed));
        pressGradientDrawable.setCornerRadii(radii);
        StateListDrawable stateListDrawable = new StateListDrawable();
        int[] statePressed = new int[]{
                android.R.attr.state_pressed,
        };
        stateListDrawable.addState(statePressed, pressGradientDrawable);
        stateListDrawable.addState(new int[]{}, normalGradientDrawable);
        return stateListDrawable;
    }

    /**
     * 设置2个按钮
     */
    private void setDoubleView(List<DialogBtnBean> list) {
        int count = 0;
        if (null != list && list.size() > 0) {
            count = list.size();
        }

        DialogBtnBean define = new DialogBtnBean();
        define.isDefine = true;
        DialogBtnBean cancel = new DialogBtnBean();
        cancel.isDefine = false;
        // 取消，从左数
        if (count > 0) {
            cancel = list.get(0);
        }
        // 确定，为右数
        if (count > 1) {
            define = list.get(1);
        }

        dialog_operate.removeAllViews();
        dialog_operate.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout view = itemWrap(cancel, true);
        // The left button rounds only the bottom-left corner (values 6 and 7); the right one below
        // rounds only the bottom-right corner (values 4 and 5).
        if(borderWidth > 0){
            float[] radii = new float[8];
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            radii[4] = 0;
            radii[5] = 0;
            radii[6] = insideRadius;
            radii[7] = insideRadius;
            view.setBackground(getPressedDrawable(radii));
        }
        dialog_operate.addView(view);
        dialog_operate.addView(verticalLineView());
        view = itemWrap(define, true);
        if(borderWidth > 0){
            float[] radii = new float[8];
            radii[0] = 0;
            radii[1] = 0;
            radii[2] = 0;
            radii[3] = 0;
            radii[4] = insideRadius;
            radii[5] = insideRadius;
            radii[6] = 0;
            radii[7] = 0;
            view.setBackground(getPressedDrawable(radii));
        }
        dialog_operate.addView(view);
    }

    /**
     * 多个按钮的设置
     */
    private void setMultiView(List<DialogBtnBean> list) {
        int count = 0;
        if (null != list && list.size() > 0) {
            count = list.size();
        }
        dialog_operate.removeAllViews();
        dialog_operate.setOrientation(LinearLayout.VERTICAL);
        // Dividers go between items, never before the first. Only the last item gets rounded
        // bottom corners, since only it touches the card's bottom edge.
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                dialog_operate.addView(horizontalLineView());
            }
            LinearLayout view = itemWrap(list.get(i), false);
            if(i == count - 1) {
                if (borderWidth > 0) {
                    float[] radii = new float[8];
                    radii[0] = 0;
                    radii[1] = 0;
                    radii[2] = 0;
                    radii[3] = 0;
                    radii[4] = insideRadius;
                    radii[5] = insideRadius;
                    radii[6] = insideRadius;
                    radii[7] = insideRadius;
                    view.setBackground(getPressedDrawable(radii));
                }
            }
            dialog_operate.addView(view);
        }
    }

    private LinearLayout itemWrap(DialogBtnBean btnBean, boolean hasLayoutWeight) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams;

        // Row buttons get width 0 with weight 1, so two buttons split the width equally. Column
        // buttons fill the width. Both are dp2px(44) tall.
        if (hasLayoutWeight) {
            layoutParams = new LinearLayout.LayoutParams(0, ThingThemeUtil.dp2px(getContext(), 44));
            layoutParams.weight = 1.0f;
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ThingThemeUtil.dp2px(getContext(), 44));
        }

        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundResource(R.drawable.thing_base_ui_widget_btn_select);
        linearLayout.setGravity(Gravity.CENTER);
        //ThingTextView
        ThingTextView thingTextView = itemView(btnBean);
        linearLayout.addView(thingTextView);
        return linearLayout;
    }

    private ThingTextView itemView(DialogBtnBean btnBean) {
        ThingTextView thingTextView = new ThingTextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        thingTextView.setLayoutParams(layoutParams);
        thingTextView.setGravity(Gravity.CENTER);
        thingTextView.setText(btnBean.name);

        // isDefine selects the confirm or cancel theme id. Without one, the text falls back to 16
        // dip and a fixed colour resource, which differs between the two kinds.
        if (btnBean.isDefine) {
            if (TextUtils.isEmpty(btnDefineThemeId)) {
                float dp_16 = 16;
                thingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp_16);
                thingTextView.setTextColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_btn_color));
            } else {
                thingTextView.setThemeId(btnDefineThemeId);
            }
        } else {
            if (TextUtils.isEmpty(btnCancelThemeId)) {
                thingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                thingTextView.setTextColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_text_default));
            } else {
                thingTextView.setThemeId(btnCancelThemeId);
            }
        }
        return thingTextView;
    }

    private View verticalLineView() {
        // A 1 px wide divider that is as tall as a button, separating the pair.
        int width = 1;
        View view = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ThingThemeUtil.dp2px(getContext(), 44));
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_line));
        return view;
    }

    private View horizontalLineView() {
        int height = 1;
        View view = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getContext().getResources().getColor(R.color.thing_base_ui_dialog_line));
        return view;
    }

    /**
     * 按钮点击处理
     */
    private void setOperate(int index, View view) {
        // An index beyond the list gives an empty name. With a callback, the dialog closes only
        // when run returns true; without one, every click closes it.
        String string = "";
        if (null != dataBean.operateTextList && dataBean.operateTextList.size() > index) {
            string = dataBean.operateTextList.get(index).name;
        }
        if (null != callback) {
            boolean onDismiss = callback.run(index, string, view);
            if (onDismiss) {
                onDismiss();
            }
        } else {
            onDismiss();
        }
        L.d("ThingDialog", "index: " + index + ", string:" + string);
    }

    /**
     * 弹窗消失
     */
    public void onDismiss() {
        if (isShowing()) {
            dismiss();
        }
        dataBean = null;
        callback = null;
        dialog_title = null;
        dialog_content = null;
        dialog_operate = null;
        dialog_title_image = null;
        dialog_head_scroll = null;
        dialog_head_content = null;
        dialog_text_layout = null;
        dialog_head_title = null;
        cardView = null;
        btnDefineThemeId = null;
        btnCancelThemeId = null;
    }

    @Override
    public void setThemeId(String themeId) {
        setThingThemeID(themeId);
    }

    /**
     * run receives the button index, its name and the clicked view; returning true closes the
     * dialog.
     */
    public interface Callback {
        boolean run(int index, String string, View view);
    }
}
