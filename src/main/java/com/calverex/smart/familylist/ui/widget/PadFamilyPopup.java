/*
 * Shows a supplied content view as a dimming drop-down popup under an anchor view on tablets. The
 * first show restyles that view, adds a divider decoration to its list and builds one PopupWindow,
 * which later calls reuse. Each show adds a PaddingObserver to the container and places the window
 * just below the anchor. It then turns on a 0.3 dim behind the popup. When the popup closes, the
 * dismiss listener clears the dim before passing the event on to the caller's listener.
 */
package com.calverex.smart.familylist.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.familylist.ui.R;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.util.Utils;

public class PadFamilyPopup implements HomeFamilyPopup {

    private Activity mActivity;

    private PopupWindow mPopWindow;

    public PadFamilyPopup(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void show(View view, View anchor, final OnPopDismissListener listener) {
        // Only the first call restyles and wraps the given view; later calls show the window built
        // then.
        if (mPopWindow == null) {
            view.findViewById(R.id.rl_family_manager).setBackground(null);
            addRecyclerDivider(view.findViewById(R.id.rv_func));
            clearDividerPadding(view.findViewById(R.id.divider));
            // Focusable, with outside touch enabled and a transparent background set, so a tap
            // outside the popup dismisses it.
            mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWindow.setOutsideTouchable(true);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View container = mPopWindow.getContentView().findViewById(R.id.container);

        ViewTreeObserver treeObserver = container.getViewTreeObserver();
        // Registered on every show so the container's padding is matched to its background's
        // padding before drawing; see PaddingObserver.
        treeObserver.addOnPreDrawListener(new PaddingObserver(container));

        // An anchor that is null or not laid out yet (zero width or height) stops here, with
        // nothing shown or dimmed.
        if (anchor == null || anchor.getWidth() <= 0 || anchor.getHeight() <= 0) {
            L.e("HomeFuncManager", "can not find anchor view");
            return;
        }

        // The background's left inset is subtracted from x so the visible edge, not the inset,
        // lands at the margin. Example: a 16px margin with 6px left padding gives x = 10.
        Rect paddingRect = new Rect();
        Drawable background = container.getBackground();
        if (background != null) {
            background.getPadding(paddingRect);
        }
        int[] point = new int[2];
        anchor.getLocationInWindow(point);
        int horizontalMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.thing_theme_dimen_p4);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateWindowAlpha(true);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // y is the anchor's top in window coordinates plus its height, which puts the popup's top
        // edge at the anchor's bottom.
        mPopWindow.showAtLocation((View) mActivity.findViewById(android.R.id.content), Gravity.START | Gravity.TOP, horizontalMargin - paddingRect.left, (point[1] + anchor.getHeight()));
        // findDecorView only finds the popup's window view after it is attached, so dimming has to
        // follow showAtLocation.
        animateWindowAlpha(false);
    }

    /**
     * Toggles FLAG_DIM_BEHIND on the popup's own window: false sets the flag with dim 0.3, true
     * clears it. updateViewLayout applies the change immediately; with no window view found, it
     * does nothing.
     */
    private void animateWindowAlpha(boolean hide) {
        View decorView = findDecorView();
        if (decorView == null) {
            return;
        }
        View contentView = mPopWindow.getContentView();
        WindowManager windowManager = (WindowManager) contentView.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        if (hide) {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        } else {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            layoutParams.dimAmount = 0.3f;
        }
        windowManager.updateViewLayout(decorView, layoutParams);
    }

    /**
     * Walks up from the root to the first view holding WindowManager.LayoutParams, which is the
     * view the popup was added with; returns null if there is none.
     */
    private View findDecorView() {
        View view = mPopWindow.getContentView().getRootView();
        for (; view != null; ) {
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams) {
                return view;
            }
            view = (View) view.getParent();
        }
        return null;
    }

    /**
     * Sets a 4dp left margin and no right margin. The divider's layout params must be
     * MarginLayoutParams, or the cast throws.
     */
    private void clearDividerPadding(View divider) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        params.leftMargin = Utils.convertDpToPixel(divider.getContext(), 4);
        params.rightMargin = 0;
        divider.setLayoutParams(params);
    }

    private void addRecyclerDivider(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new ItemDivider());
    }

    @Override
    public void dismiss() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    private static final class ItemDivider extends RecyclerView.ItemDecoration {

        /**
         * Theme color read once, when the decoration is created.
         */
        private final int color = ThingTheme.INSTANCE.B4().getN7();

        private Paint mPaint;

        public ItemDivider() {
            super();
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Stops one child early, so no line is drawn under the last visible row.
            for (int pos = 0; pos < parent.getChildCount() - 1; pos++) {
                View child = parent.getChildAt(pos);
                drawLine(child, parent, c);
            }
        }

        private void drawLine(View child, RecyclerView parent, Canvas c) {
            // The paint is created on the first draw and reused after that.
            if (mPaint == null) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setStrokeWidth(1);
                mPaint.setColor(color);
            }
            View title = child.findViewById(R.id.tv_title);
            // A 1px line on the row's bottom pixel, from the title's left edge to the list's right
            // edge. Every row must contain tv_title.
            c.drawLine(child.getLeft() + title.getLeft(), child.getBottom() - 1, parent.getWidth(), child.getBottom() - 1, mPaint);
        }

    }

    private static class PaddingObserver implements ViewTreeObserver.OnPreDrawListener {

        private View mView;
        private Rect mRect;

        public PaddingObserver(View view) {
            mView = view;
            mRect = new Rect();
        }

        @Override
        public boolean onPreDraw() {
            L.d("PaddingObserver", "onPreDraw -> " + hashCode());
            // Needs a non-null background. If the paddings already match, it returns true and
            // drawing goes ahead. Otherwise it applies the padding and returns false, cancelling
            // this frame; the next pre-draw then matches and draws.
            mView.getBackground().getPadding(mRect);
            if (mRect.left == mView.getPaddingLeft() && mRect.top == mView.getPaddingTop() && mRect.right == mView.getPaddingRight() && mView.getPaddingBottom() == mRect.bottom) {
                return true;
            }
            L.d("PaddingObserver", "adjust padding to -> " + mRect.toShortString());
            mView.setPadding(mRect.left, mRect.top, mRect.right, mRect.bottom);
            return false;
        }
    }
}
