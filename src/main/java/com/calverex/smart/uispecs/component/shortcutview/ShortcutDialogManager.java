/*
 * Builds and shows a dialog made of up to three optional parts: a title, a content area and a
 * footer, each supplied by a manager whose view is put into its own row of one inflated layout. A
 * missing manager hides its row. The nested Builder writes straight into the fields of a single
 * manager instance, and show() reads those fields only when it is called. show() attaches the
 * parts, picks the background, sizes the panel through setDialogSize, sets position, animation and
 * dim, and then shows the dialog. setDialogSize sets width, margins and fixed height, gives the
 * layout weight to one row, and can install a listener that caps the panel at two thirds of the
 * screen height.
 */
package com.calverex.smart.uispecs.component.shortcutview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calverex.basic.pad.ThingPadUtil;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.config.util.ColorUtil;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.dialog.ContentViewpagerManager;
import com.calverex.smart.uispecs.component.dialog.IContentManager;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.dialog.ITitleManager;
import com.calverex.smart.uispecs.component.shortcutview.api.ShortcutDialog;
import com.calverex.smart.uispecs.component.util.DisplayUtil;
import com.calverex.smart.uispecs.component.util.Utils;

/*
 * 对话框实际创建管理类
 */
public class ShortcutDialogManager {
    /**
     * Each manager may be null; show() then hides the matching row. When set, it supplies the view
     * placed in that row.
     */
    protected ITitleManager mTitleManager;
    protected IContentManager mContentManager;
    protected IFooterManager mFooterManager;
    //是否底部
    protected boolean isBottom = false;
    //点击外部是否可关闭
    protected boolean cancleAble = false;
    //返回键关闭
    protected boolean backCancelAble = true;
    //底部时 是否需要留底部边距
    protected boolean hasSpace = true;
    //固定高度,-1 代表自适应
    protected int fixedHeight = -1;

    /**
     * Returns null without building anything when the context is an Activity that is finishing.
     * Any other context skips that check. Otherwise it returns a dialog that has already been
     * shown.
     */
    public ShortcutDialog show(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return null;
            }
        }
        ShortcutDialog shortcutDialog = new ShortcutDialog(context, R.style.FamilyDialog);
        View mView = View.inflate(context, R.layout.uipsecs_layout_family_dialog, null);
        LinearLayout mFlTitle = (LinearLayout) mView.findViewById(R.id.ll_title);
        LinearLayout mFlContent = (LinearLayout) mView.findViewById(R.id.ll_content);
        LinearLayout mFlFooter = (LinearLayout) mView.findViewById(R.id.ll_footer);
        if (mTitleManager != null) {
            View mTileView = mTitleManager.getContentView();
            mFlTitle.addView(mTileView);
            ViewGroup.LayoutParams tileParams = mTileView.getLayoutParams();
            // The title fills the height of its row. This relies on addView having given the child
            // layout params; getLayoutParams is read right after addView for that reason.
            tileParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mTileView.setLayoutParams(tileParams);
        } else {
            mFlTitle.setVisibility(View.GONE);
        }
        if (mContentManager != null) {
            // The content manager gets the dialog before it is shown, and the dialog keeps the
            // manager so that its setData and setCountDownTimer calls can reach it.
            View mContentView = mContentManager.getContentView(shortcutDialog);
            mFlContent.addView(mContentView);
            shortcutDialog.setContentViewPagerManager(mContentManager);
            ViewGroup.LayoutParams contentParams = mContentView.getLayoutParams();
            contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mContentView.setLayoutParams(contentParams);
        } else {
            mFlContent.setVisibility(View.GONE);
        }
        if (mFooterManager != null) {
            mFlFooter.addView(mFooterManager.getContentView(shortcutDialog));
            ViewGroup.LayoutParams footerParams = mFlFooter.getLayoutParams();
            // Unlike the title and content, it is the footer row that is resized here, not the
            // child view.
            footerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mFlFooter.setLayoutParams(footerParams);
            // 把内容管理器传给底部操作栏
            mFooterManager.handleData(mContentManager);
        } else {
            mFlFooter.setVisibility(View.GONE);
        }
        // The background is chosen by hasSpace for both centred and bottom dialogs.
        if (hasSpace) {
            mView.setBackgroundResource(R.drawable.uispecs_bg_dialog_center);
        } else {
            mView.setBackgroundResource(R.drawable.uispecs_bg_dialog_no_space);
        }
        shortcutDialog.setContentView(mView);
        // mView was inflated with no parent, so it has layout params only after setContentView
        // attaches it. setDialogSize reads and casts those params, so it must run after that call.
        setDialogSize(mView, mFlContent, mFlTitle);
        if (isBottom) {
            shortcutDialog.getWindow().setGravity(Gravity.BOTTOM);
            shortcutDialog.getWindow().setWindowAnimations(R.style.dialogBottomAnimation);

        } else {
            shortcutDialog.getWindow().setGravity(Gravity.CENTER);
            shortcutDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnimation);
        }
        // The dim amount is the alpha channel of the theme colour divided by 255; for example, an
        // alpha of 128 gives a dim of about 0.5.
        shortcutDialog.getWindow().setDimAmount(ColorUtil.INSTANCE.alpha(ThingTheme.INSTANCE.B1().getN8()) / 255f);
        // The dialog is told it is centred exactly when it is not bottom-anchored.
        shortcutDialog.setIsCenter(!isBottom);
        shortcutDialog.show();
        shortcutDialog.setCanceledOnTouchOutside(cancleAble);
        shortcutDialog.setCancelable(backCancelAble);
        return shortcutDialog;
    }

    /*
    设置自定义展示样式
     */
    private void setDialogSize(final View mView, LinearLayout mFlContent, LinearLayout mFlTitle) {
        boolean isPad = ThingPadUtil.isPad();
        Context context = mView.getContext();
        LinearLayout.LayoutParams params;
        if (isBottom) {
            // With space, the panel is 30dp narrower than the screen and sits 15dp above the
            // bottom. For example, at density 3 on a 1080px-wide screen, the width is 990px and
            // the bottom margin is 45px.
            ViewGroup.MarginLayoutParams relParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            if (hasSpace) {
                relParams.width = Utils.getScreenDispalyWidth(context) - Utils.convertDpToPixel(context, 30f);
                relParams.bottomMargin = Utils.convertDpToPixel(context, 15f);
            } else {
                relParams.width = Utils.getScreenDispalyWidth(context);
            }
            // isBottom is always true inside this branch, so the minimum height is cleared only
            // when there is no space.
            if (isBottom && !hasSpace) {
                mView.setMinimumHeight(0);
            }
            // The default of -1, and any value of zero or less, leaves the height as the layout
            // gives it. A positive value is used as a pixel height.
            if (fixedHeight > 0) {
                relParams.height = fixedHeight;
            }
            // On a pad in landscape, this overrides the width and bottom margin set above,
            // whatever hasSpace is.
            if (isPad && DisplayUtil.isLandscape(context)) {
                relParams.bottomMargin = Utils.convertDpToPixel(context, 20f);
                int[] sizeSpec = ThingPadUtil.getPadPopupSizeSpec(context);
                relParams.width = sizeSpec[0];
            }
            mView.setLayoutParams(relParams);
        } else {
            // A centred dialog only has its height changed, and only when a fixed height is set.
            ViewGroup.MarginLayoutParams relParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
            if (fixedHeight > 0) {
                relParams.height = fixedHeight;
            }
            mView.setLayoutParams(relParams);
        }
        //调整content和title的权重,优先给content加权重
        if (mContentManager != null) {
            params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
        } else if (mTitleManager != null) {
            params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
            params.weight = 1;
            mFlTitle.setLayoutParams(params);
        } else {
            params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
            params.weight = 1;
            mFlContent.setLayoutParams(params);
            mFlContent.setVisibility(View.VISIBLE);
        }

        //面板高度超过屏幕高度的 2/3 时，限制为屏幕高度的 2/3
        if (!(mContentManager instanceof ContentViewpagerManager)) {
            // The listener stays registered and runs after every layout pass of the panel.
            mView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int currentHeight = mView.getHeight();
                    // For example, a 2400px-high screen gives a maximum of 1600px, so an 1800px
                    // panel is cut to 1600px.
                    int maxHeight = Utils.getScreenDispalyHeight(mView.getContext()) * 2 / 3;
                    if (currentHeight > maxHeight) {
                        //如果大于最大高度，则让高度设置为最大高度
                        ViewGroup.LayoutParams layoutParams =
                                new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        maxHeight
                                );
                        // Once the panel is laid out at maxHeight the check fails, so the resize
                        // is not repeated.
                        mView.setLayoutParams(layoutParams);
                        //从底部显示时，重新设置宽度和底部边距
                        if (isBottom) {
                            ViewGroup.MarginLayoutParams relParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
                            relParams.width = Utils.getScreenDispalyWidth(mView.getContext()) - Utils.convertDpToPixel(mView.getContext(), 30f);
                            relParams.bottomMargin = Utils.convertDpToPixel(mView.getContext(), 15f);
                            mView.setLayoutParams(relParams);
                        }
                        //调整content和title的权重,优先给content加权重
                        if (mContentManager != null) {
                            LinearLayout.LayoutParams params;
                            params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                        } else if (mTitleManager != null) {
                            LinearLayout.LayoutParams params;
                            params = (LinearLayout.LayoutParams) mFlTitle.getLayoutParams();
                            params.weight = 1;
                            mFlTitle.setLayoutParams(params);
                        } else {
                            LinearLayout.LayoutParams params;
                            params = (LinearLayout.LayoutParams) mFlContent.getLayoutParams();
                            params.weight = 1;
                            mFlContent.setLayoutParams(params);
                            mFlContent.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    /**
     * create() makes a fresh manager. Each setter writes one field and returns the same builder,
     * and build() returns that same instance. Setter calls made after build() still change the
     * returned manager.
     */
    public static class Builder {
        private ShortcutDialogManager shortcutDialogManager;

        public static Builder create() {
            ShortcutDialogManager tempDialogManager = new ShortcutDialogManager();
            Builder builder = new Builder();
            builder.init(tempDialogManager);
            return builder;
        }

        private void init(ShortcutDialogManager shortcutDialogManager) {
            this.shortcutDialogManager = shortcutDialogManager;
        }

        //给定标题栏的Manager
        public Builder TitleBuild(ITitleManager titleManager) {
            shortcutDialogManager.mTitleManager = titleManager;
            return this;
        }

        //给定内容的布局
        public Builder ContentBuild(IContentManager contentManager) {
            shortcutDialogManager.mContentManager = contentManager;
            return this;
        }

        //给定底部布局
        public Builder FooterBuild(IFooterManager footerManager) {
            shortcutDialogManager.mFooterManager = footerManager;
            return this;
        }

        //设置从底部显示还是从中间显示
        public Builder isFromBottom(Boolean isBottom) {
            shortcutDialogManager.isBottom = isBottom;
            return this;
        }

        //外部点击是否可以关闭
        public Builder CancelBuild(Boolean cancelable) {
            shortcutDialogManager.cancleAble = cancelable;
            return this;
        }

        //返回键是否可以取消
        public Builder BackCancelBuild(Boolean backCancelable) {
            shortcutDialogManager.backCancelAble = backCancelable;
            return this;
        }


        //设置固定高度
        public Builder setFixedHeight(int fixedHeight) {
            shortcutDialogManager.fixedHeight = fixedHeight;
            return this;
        }

        //设置底部间距
        public Builder hasSpace(boolean hasSpace) {
            shortcutDialogManager.hasSpace = hasSpace;
            return this;
        }

        public ShortcutDialogManager build() {
            return shortcutDialogManager;
        }
    }
}
