/*
 * Builds a dialog from three optional parts (title, content and footer) supplied by manager
 * objects, then sizes, rounds, positions and shows it. Builder.create() makes one FamilyDialog,
 * and each builder setter writes straight into its fields. build() returns that same object, and
 * show(context) reads the fields. show inflates the shell layout, fills each section from its
 * manager or hides it, sets the rounded background and calls setDialogSize. It then sets gravity,
 * animation, dim and cancel flags. The footer manager receives the content manager through
 * handleData, so footer buttons can read the content's data when clicked.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.util.ColorUtil;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.uispecs.component.util.Utils;

/**
 * Dailog工具类
 * * 1  title
 * * 2  content
 * * 3  footer
 *
 */

public class FamilyDialog {
    /*顶部布局管理器*/
    protected ITitleManager mTitleManager;
    /*内容布局管理器*/
    protected IContentManager mContentManager;
    /*底部布局管理器*/
    protected IFooterManager mFooterManager;
    /*是不是底部弹出样式*/
    protected boolean isBottom = false;
    /*点击外部是否消失，默认不消失*/
    protected boolean cancleAble = false;
    /*是否支持返回主动关闭dailog*/
    protected boolean backCancelAble = true;
    /*是否有边距*/
    protected boolean hasSpace = true;
    /*是否自定义高度*/
    protected int fixedHeight = -1;
    /*是否允许最大高度自由*/
    protected boolean maxHeightFree = false;
    /*Pad横屏下居中显示Dialog时，设置宽度的系数，默认为0.9*/
    private float padCenterDialogWidthFactor = 0.9f;

    /**
     * 设置宽度 高度
     */
    private void setDialogSize(final Dialog dialog, final View mView, LinearLayout mFlContent, final LinearLayout mFlTitle) {
        boolean isPad = ThingPadUtil.isPad();
        Context context = mView.getContext();
        if (isBottom) {
            // The cast relies on show having already called dialog.setContentView. The root is
            // inflated with a null parent, so it has no layout params until it is attached.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            // Bottom dialogs first stretch the window to the full screen width; the pad landscape
            // branch below may replace that width.
            setMatchWidthDialog(dialog);
            if (hasSpace) {
                // 15dp on the left, right and bottom makes the sheet a floating card instead of an
                // edge-to-edge panel.
                params.leftMargin = Utils.convertDpToPixel(context, 15);
                params.rightMargin = Utils.convertDpToPixel(context, 15);
                params.bottomMargin = Utils.convertDpToPixel(context, 15);

            }
            if (isBottom && !hasSpace) {
                mView.setMinimumHeight(0);
            }
            // fixedHeight starts at -1, so zero or negative values leave the height to the layout.
            if (fixedHeight > 0) {//固定高度
                params.height = fixedHeight;
            }

            //底部弹窗的Dialog在PAD横屏下，先设置最大宽度，然后设置宽度居中显示
            if (isPad && DisplayUtil.isLandscape(context)) {
                // On a landscape pad, the bottom margin grows to 20dp. The window width becomes
                // the first value of the pad popup size, with height still wrapping content.
                params.bottomMargin = Utils.convertDpToPixel(context, 20);
                int[] wh = ThingPadUtil.getPadPopupSizeSpec(context);
                dialog.getWindow().setLayout(wh[0], ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Changing the params object alone does not request a new layout; setting it back
            // does.
            mView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();

            if (fixedHeight > 0) {//固定高度
                params.height = fixedHeight;
            }

            //Dialog在PAD横屏下，先设置最大宽度，然后设置宽度居中显示
            if (isPad && DisplayUtil.isLandscape(context) && padCenterDialogWidthFactor != 1.0f) {//宽度系数是1时不做处理
                int maxWidth = ThingPadUtil.getMaxWidthForDialogOnPad(context);
                // With a pad maximum width of 1000 px and the 0.9 factor, the window becomes 900
                // px wide.
                dialog.getWindow().setLayout((int) (maxWidth * padCenterDialogWidthFactor), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            mView.setLayoutParams(params);
        }
        // Exactly one section gets weight 1 so it takes the leftover space when the height is
        // fixed or capped. That is the content if present, otherwise the title, otherwise an empty
        // content section made visible as a filler. The footer keeps its wrapped size.
        if (mContentManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
        } else if (mTitleManager != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
            params.weight = 1;
            mFlTitle.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
            mFlContent.setVisibility(View.VISIBLE);
        }
        // ViewPager content and dialogs built with maxHeightFree skip the two-thirds height cap.
        if (!(mContentManager instanceof ContentViewpagerManager) && !maxHeightFree) {
            //最大高度不得超过屏幕的2/3
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int vHeight = mView.getHeight();
                    // For a 1920 px display height the cap is 1280 px, so a 1500 px dialog is cut
                    // to 1280 px.
                    int height = Utils.getScreenDispalyHeight(mView.getContext()) * 2 / 3;
                    if (vHeight > height) {
                        //超过高度的时候 需要设置高度
                        mView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                        if (isBottom && hasSpace) {
                            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                            // Width is the screen width minus 30dp, matching the 15dp given back
                            // to each side.
                            marginLayoutParams.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30);
                            marginLayoutParams.leftMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                            marginLayoutParams.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15);
                            mView.setLayoutParams(marginLayoutParams);
                        }

                        if (mContentManager != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                        } else if (mTitleManager != null) {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                            params.weight = 1;
                            mFlTitle.setLayoutParams(params);
                        } else {
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                            mFlContent.setVisibility(View.VISIBLE);
                        }
                        // Gravity is set again for bottom dialogs after their params are replaced.
                        if (isBottom) {
                            dialog.getWindow().setGravity(Gravity.BOTTOM);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置dialog宽度
     */
    private void setMatchWidthDialog(Dialog dialog) {
        // Without a window the width is left unchanged.
        if (dialog.getWindow() == null) return;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = Utils.getScreenWidth(dialog.getContext());
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 生成
     */
    public CustomDialog show(Context context) {
        // Returns null for an Activity that is finishing, so callers must check the result before
        // using the dialog.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) return null;
        }
        // Every call builds a new CustomDialog, so one FamilyDialog can show several dialogs with
        // the same settings.
        CustomDialog dialog = new CustomDialog(context, R.style.FamilyDialog);
        View view = View.inflate(context, R.layout.uipsecs_layout_family_dialog, null);
        LinearLayout flTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        LinearLayout flContent = (LinearLayout) view.findViewById(R.id.ll_content);
        LinearLayout flFooter = (LinearLayout) view.findViewById(R.id.ll_footer);
        if (mTitleManager != null) {
            View contentView = mTitleManager.getContentView();
            flTitle.addView(contentView);
            // addView gives the child default layout params when it has none, so reading them here
            // is not null.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(layoutParams);
        } else {
            flTitle.setVisibility(View.GONE);
        }
        if (mContentManager != null) {
            // The manager stores this dialog so its content can act on it.
            View contentView = mContentManager.getContentView(dialog);
            flContent.addView(contentView);
            dialog.setContentViewPagerManager(mContentManager);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(params);
        } else {
            flContent.setVisibility(View.GONE);
        }
        if (mFooterManager != null) {
            // The footer stores the dialog so its buttons can dismiss it.
            flFooter.addView(mFooterManager.getContentView(dialog));
            ViewGroup.LayoutParams params = flFooter.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            flFooter.setLayoutParams(params);
            // Passes the content manager, possibly null, so footer clicks can send its getData()
            // result to the listener.
            mFooterManager.handleData(mContentManager);
        } else {
            flFooter.setVisibility(View.GONE);
        }
        //设置圆角
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(context, R.color.thing_theme_color_b4));
        int angle = context.getResources().getDimensionPixelSize(R.dimen.thing_theme_dimen_c2);

        // 无边距且非PAD时只切顶部圆角，否则整个弹窗设置圆角
        if (!hasSpace && !ThingPadUtil.isPad()) {
            // The radii pairs run top-left, top-right, bottom-right, bottom-left. Only the top
            // corners are rounded, so a full-width sheet meets the screen edge square.
            gradientDrawable.setCornerRadii(new float[]{angle, angle, angle, angle, 0, 0, 0, 0});
        } else {
            gradientDrawable.setCornerRadius(angle);
        }
        view.setBackground(gradientDrawable);
        dialog.setContentView(view);
        // Sizing runs after setContentView because it reads the params that attachment creates.
        setDialogSize(dialog, view, flContent, flTitle);
        if (isBottom) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation); //添加动画
        } else {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation); //添加动画
        }
        // The theme color's alpha (0–255) becomes the 0–1 dim amount; for example, an alpha of 102
        // gives 0.4.
        dialog.getWindow().setDimAmount(ColorUtil.INSTANCE.alpha(ThingTheme.INSTANCE.B1().getN8()) / 255f);
        dialog.setIsCenter(!isBottom);
        dialog.show();
        // Both cancel flags are applied after show(): tapping outside follows cancleAble, and the
        // back key follows backCancelAble.
        dialog.setCanceledOnTouchOutside(cancleAble);
        dialog.setCancelable(backCancelAble);
        return dialog;
    }

    /**
     * Every setter changes the FamilyDialog made in create(), and build() returns that same
     * instance. Setters called after build() still change it.
     */
    public static class Builder {
        private FamilyDialog mFamilyDialogUtils;

        public static FamilyDialog.Builder create() {
            FamilyDialog familyDialogUtils = new FamilyDialog();
            FamilyDialog.Builder builder = new FamilyDialog.Builder();
            builder.init(familyDialogUtils);
            return builder;
        }

        private void init(FamilyDialog mFamilyDialogUtils) {
            this.mFamilyDialogUtils = mFamilyDialogUtils;
        }

        public FamilyDialog.Builder TitleBuild(ITitleManager titleManager) {
            mFamilyDialogUtils.mTitleManager = titleManager;
            return this;
        }

        public FamilyDialog.Builder ContentBuild(IContentManager contentManager) {
            mFamilyDialogUtils.mContentManager = contentManager;
            return this;
        }

        public FamilyDialog.Builder FooterBuild(IFooterManager footerManager) {
            mFamilyDialogUtils.mFooterManager = footerManager;
            return this;
        }

        /**
         * The boxed Boolean is unboxed on assignment, so passing null throws a
         * NullPointerException; the same holds for CancelBuild and BackCancelBuild.
         */
        public FamilyDialog.Builder isFromBottom(Boolean isBottom) {
            mFamilyDialogUtils.isBottom = isBottom;
            return this;
        }

        public FamilyDialog.Builder CancelBuild(Boolean cancelAble) {
            mFamilyDialogUtils.cancleAble = cancelAble;
            return this;
        }

        public FamilyDialog.Builder BackCancelBuild(Boolean backCancelable) {
            mFamilyDialogUtils.backCancelAble = backCancelable;
            return this;
        }

        /**
         * Height is in pixels; zero or less keeps the layout-driven height.
         */
        public FamilyDialog.Builder setFixedHeight(int height) {
            mFamilyDialogUtils.fixedHeight = height;
            return this;
        }

        public FamilyDialog.Builder hasSpace(boolean hasSpace) {
            mFamilyDialogUtils.hasSpace = hasSpace;
            return this;
        }

        /**
         * true turns off the two-thirds-of-screen height cap that setDialogSize installs.
         */
        public FamilyDialog.Builder maxHeightFree(boolean free) {
            mFamilyDialogUtils.maxHeightFree = free;
            return this;
        }

        public FamilyDialog.Builder setPadWidthFactor(float padCenterDialogWidthFactor) {
            return this;
        }

        public FamilyDialog build() {
            return mFamilyDialogUtils;
        }
    }
}
